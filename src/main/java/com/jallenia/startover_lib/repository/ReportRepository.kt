/*
 * Wraps four POST endpoints of the API server. Each public call goes through call, which turns a
 * code 200 envelope into Success with its data. Any other code becomes Failure with msg, and a
 * thrown exception becomes Failure with its message.
 */
package com.jallenia.startover_lib.repository

import com.jallenia.ad.util.AdReportUtil
import com.jallenia.startover_lib.net.BaseResponse
import com.jallenia.startover_lib.net.NetResult
import com.jallenia.startover_lib.repository.bean.AdSwitchBean
import com.jallenia.startover_lib.repository.bean.BlackIdBean
import retrofit2.http.Body
import retrofit2.http.POST

/** The start-up calls to the API server at AdReportUtil.baseUrl. */
object ReportRepository {
    interface Api {
        @POST("adSwitchV4")
        suspend fun adSwitchV4(@Body params: Map<String, String>): BaseResponse<AdSwitchBean>

        @POST("adSwitchV5")
        suspend fun adSwitchV5(@Body params: Map<String, String>): BaseResponse<AdSwitchBean>

        /**
         * JvmSuppressWildcards keeps the Java type Map<String, Object>, since Retrofit rejects
         * wildcard parameter types.
         */
        @POST("blackId")
        suspend fun blackId(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<BlackIdBean>

        @POST("reportSysInfo")
        suspend fun reportSysInfo(@Body params: Map<String, String>): BaseResponse<Any?>
    }

    /**
     * A getter, so each use asks AdReportUtil.service, which rebuilds the client once baseUrl has
     * changed.
     */
    private val service: Api get() = AdReportUtil.service(Api::class.java)

    private suspend fun <T> call(request: suspend Api.() -> BaseResponse<T>): NetResult<T> = try {
        val response = service.request()
        if (response.code == 200) NetResult.Success(response.data) else NetResult.Failure(response.msg)
    } catch (e: Exception) {
        NetResult.Failure(e.message)
    }

    suspend fun getAdSwitchV4(params: Map<String, String>) = call { adSwitchV4(params) }

    suspend fun getAdSwitchV5(params: Map<String, String>) = call { adSwitchV5(params) }

    suspend fun getBlackId(params: Map<String, Any>) = call { blackId(params) }

    suspend fun reportSysInfo(params: Map<String, String>) = call { reportSysInfo(params) }
}
