// Stand-in for the mediation SDK's start and its full-screen and reward video ads. No ad service
// is rebuilt: once the SDK is started with an app id, an ad loads for any ad map that is set, and
// showing it plays at once on the main thread: shown (with its eCPM), rewarded for a reward video,
// closed.
package com.bytedance.sdk.openadsdk.mediation

import android.app.Activity
import android.os.Handler
import android.os.Looper

object MediationSdk {
    var appId: String? = null
        private set

    /** The eCPM that the ads loaded from now on report. */
    var ecpm = 0.0

    fun start(appId: String) {
        this.appId = appId
    }
}

class MediationVideoAd private constructor(val ecpm: Double, private val isReward: Boolean) {

    fun show(activity: Activity, onShow: () -> Unit, onReward: () -> Unit, onClose: () -> Unit) {
        activity.runOnUiThread {
            onShow()
            if (isReward) onReward()
            onClose()
        }
    }

    companion object {
        /** Answers on the main thread with the loaded ad, or with the reason none loaded. */
        fun load(adMap: String, isReward: Boolean, onLoaded: (MediationVideoAd) -> Unit, onError: (String) -> Unit) {
            Handler(Looper.getMainLooper()).post {
                when {
                    MediationSdk.appId.isNullOrEmpty() -> onError("the SDK is not started")
                    adMap.isEmpty() -> onError("no ad map")
                    else -> onLoaded(MediationVideoAd(MediationSdk.ecpm, isReward))
                }
            }
        }
    }
}
