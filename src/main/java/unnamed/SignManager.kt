package unnamed

import com.google.gson.Gson
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.util.MMKVUtil
import com.jallenia.startover_lib.repository.bean.SignBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The red packet's sign-in record, kept in MMKV, and whether rewards are on for this user. */
object SignManager {
    private const val KEY = "signList"

    fun isRewardEnabled(): Boolean = !SQAdManager.adConfig.adHidden

    fun getSignList(): List<SignBean> =
        Gson().fromJson(MMKVUtil.get(KEY, "[]") as String, Array<SignBean>::class.java).toList()

    fun getLatestSign(list: List<SignBean>): SignBean = list.last()

    /** Signs today in, once a day, and returns today's record. */
    fun signToday(): SignBean {
        val list = getSignList()
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val latest = list.lastOrNull()
        if (latest?.date == today) return latest
        val sign = SignBean(today, (latest?.signCount ?: 0) + 1)
        MMKVUtil.save(KEY, Gson().toJson(list + sign))
        return sign
    }
}
