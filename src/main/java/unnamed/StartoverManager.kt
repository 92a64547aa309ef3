/*
 * Runs the start-up through new AdHelper instances and answers the plugin's questions from values
 * kept in MMKV. initForApplication must run first. It stores accessPem, which initForSplash and
 * acceptAgreement pass on, and it reads ApplicationInitializer.application, which throws until
 * ApplicationInitializer.init has run.
 */
package unnamed

import android.app.Application
import com.jallenia.ad.util.MMKVUtil
import com.umeng.commonsdk.UMConfigure

/** The plugin's entry to the start-up flow; the getters answer from the switch values AdHelper stores. */
object StartoverManager {
    private var accessPem = ""

    fun initForApplication(accessPem: String) {
        this.accessPem = accessPem
        AdHelper(ApplicationInitializer.application).initOaidSecurity()
    }

    fun initForSplash(application: Application, listener: StartoverListener) {
        AdHelper(application).initWhenConnected(application, accessPem, listener.toAdInitListener())
    }

    fun acceptAgreement(application: Application, listener: StartoverListener) {
        AdHelper(application).init(application, accessPem, listener.toAdInitListener())
    }

    fun getBusinessId(): String = stored("businessId", "")

    /**
     * Missing keys fall back to the defaults, so with nothing stored, ads count as not hidden, not
     * limited and checked, and the tag is "0".
     */
    fun isAdHidden(): Boolean = stored("isBlack", "0") == "1"

    fun isAdLimited(): Boolean = stored("blackType", "0") != "0"

    fun isAdChecked(): Boolean = stored("compliantAdInit", "1") == "1"

    fun getAdTag(): String = stored("blackType", "0")

    fun getAdGroupId(): String = getBusinessId()

    fun getAdExtra(): String = stored("isCompliant", "0")

    private fun stored(key: String, default: String) = MMKVUtil.get(key, default) as String

    private fun StartoverListener.toAdInitListener() = object : AdInitListener {
        // The receiver label is needed because a plain onAdInit() here would call this object's
        // own method and recurse. onStartover needs no label, since the object has no method of
        // that name.
        override fun onAdInit() = this@toAdInitListener.onAdInit()
        override fun onUmengInit() = this@toAdInitListener.onUmengInit()
        override fun onShowPrivacy() = this@toAdInitListener.onShowPrivacy()
        override fun onInitDone() = onStartover()
    }
}

object OaidHelper {
    fun getOaid(): String = SdkNative.getCachedOaid()

    /**
     * Ready once a non-empty OAID is stored under appOaid.
     */
    fun isOaidReady(): Boolean = getOaid().isNotEmpty()
}

/** The start-up's state and the values it keeps. */
object SdkNative {
    var isInit = false
    var isReady = false

    fun init() {
        isInit = true
    }

    fun markReady() {
        isReady = true
    }

    fun getBusinessId(): String = StartoverManager.getBusinessId()

    fun getCachedOaid(): String = MMKVUtil.get("appOaid", "") as String
}

object UmengHelper {
    fun init(application: Application) {
        // Needs AdSdkInitializer.init to have run first, because AdConfigManager.get() requires
        // the provider.
        val config = AdConfigManager.get()
        UMConfigure.init(application, config.umKey, config.channel)
    }
}
