/*
 * Counts every interstitial ad request and asks the local config whether this count should load an
 * ad. When it should, a random insert ad is fetched on the IO dispatcher and then shown by
 * launching LocalInsertAdActivity on the main thread. Otherwise, or when the fetch fails, only
 * onClose runs.
 */
package com.jallenia.ad.insert

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.jallenia.ad.SQAdManager
import com.jallenia.ad.config.LocalAdConfig
import com.jallenia.ad.config.LocalAdType
import com.jallenia.ad.net.InsertBean
import com.jallenia.ad.util.AdReportUtil
import com.jallenia.ad.util.LogUtil

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object LocalInsertAdManager {
    private val adCount = AtomicInteger(0)
    fun startInsertAd(activity: FragmentActivity,
                      onLoaded:()->Unit={},
                      onShow:()->Unit={},
                      onClose:()->Unit={}){
        // The counter rises on every call, including skipped ones, so the first call passes 1 to
        // isNeedLoad.
        val count = adCount.incrementAndGet()
        if(LocalAdConfig.isNeedLoad(count, LocalAdType.INSERT)){
            val map = HashMap<String, String>()
            map["projectId"] = SQAdManager.adConfig.projectId
            map["channel"] = SQAdManager.adConfig.channel
            map["version"] = SQAdManager.adConfig.version
            map["appClient"] = SQAdManager.adConfig.appClient
            activity.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // Any failure, including a null body or a cast error on data, falls through to
                    // the catch below.
                    val bean = AdReportUtil.api.randomAdInsert(map).data as InsertBean
                    withContext(Dispatchers.Main) {
                        onLoaded()
                        onShow()
                        // The close handler is registered before launch so the activity already
                        // has it when it opens.
                        LocalInsertAdActivity.setOnAdClose(onClose)
                        LocalInsertAdActivity.launch(activity,bean)
                    }
                }catch (e:Exception){
                    // Loading failed: treat the ad as closed so the caller can continue
                    LogUtil.e("xcy-load_localInsert-error")
                    // The catch runs on the IO dispatcher: onClose is posted to the main thread.
                    activity.runOnUiThread { onClose() }
                }
            }
        }else{
            // Skipped requests call onClose synchronously on the caller's thread, and onLoaded and
            // onShow never run.
            onClose()
        }
    }
}
