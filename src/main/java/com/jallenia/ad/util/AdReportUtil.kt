package com.jallenia.ad.util

import com.jallenia.ad.net.FeedBean
import com.jallenia.ad.net.InsertBean
import com.jallenia.ad.net.SplashBean
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The ad server's answer. */
class AdResponse<T>(val code: Int, val msg: String?, val data: T)

interface AdApi {
    @GET("ad/randomAdSplash")
    suspend fun randomAdSplash(@QueryMap map: Map<String, String>): AdResponse<SplashBean>

    @GET("ad/randomAdInsert")
    suspend fun randomAdInsert(@QueryMap map: Map<String, String>): AdResponse<InsertBean>

    @GET("ad/randomAdFeed")
    suspend fun randomAdFeed(@QueryMap map: Map<String, String>): AdResponse<FeedBean>
}

/** The ad server's service, and the eCPMs of the ads shown today. */
object AdReportUtil {
    /** The API server's base URL, the one setting every service of the app is built from. */
    var baseUrl = ""

    private var retrofit: Retrofit? = null
    private var retrofitUrl = ""
    private val services = HashMap<Class<*>, Any>()

    /** A service of the API server at [baseUrl], built again once the setting has changed. */
    @Synchronized
    fun <T : Any> service(type: Class<T>): T {
        if (retrofit == null || retrofitUrl != baseUrl) {
            retrofit = Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
            retrofitUrl = baseUrl
            services.clear()
        }
        return type.cast(services.getOrPut(type) { retrofit!!.create(type) })
    }

    val api: AdApi get() = service(AdApi::class.java)

    private fun today() = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    /** Sum of the eCPMs of the ads shown today. */
    fun getTodayCpm(): Double = (MMKVUtil.get("todayCpm_${today()}", "0") as String).toDouble()

    /** eCPM of the last reward video shown today; 0 when none was. */
    fun getTodayLastRewardVideoCpm(): Double =
        (MMKVUtil.get("todayRewardVideoCpm_${today()}", "0") as String).toDouble()

    /** Records an ad shown now with its eCPM. */
    fun recordCpm(ecpm: Double, isRewardVideo: Boolean) {
        MMKVUtil.save("todayCpm_${today()}", (getTodayCpm() + ecpm).toString())
        if (isRewardVideo) MMKVUtil.save("todayRewardVideoCpm_${today()}", ecpm.toString())
    }
}
