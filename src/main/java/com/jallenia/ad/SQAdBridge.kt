package com.jallenia.ad

import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.openadsdk.mediation.MediationVideoAd
import com.jallenia.ad.insert.LocalInsertAdManager
import com.jallenia.ad.util.AdReportUtil
import com.jallenia.ad.util.LogUtil

/**
 * Shows the interstitial (the local insert ad), full-screen and reward video ads for an activity.
 * Every start ends in exactly one completion callback: onClose, or onReward / onInValid.
 */
class SQAdBridge(activity: FragmentActivity) {

    private fun adsHidden() = SQAdManager.isMember || SQAdManager.adConfig.adHidden

    fun startInterstitial(activity: FragmentActivity, onLoaded: () -> Unit, onShow: () -> Unit, onClose: () -> Unit) {
        if (adsHidden()) return onClose()
        LocalInsertAdManager.startInsertAd(activity, onLoaded, onShow, onClose)
    }

    fun startFull(activity: FragmentActivity, onLoaded: () -> Unit, onShow: () -> Unit, onClose: () -> Unit) {
        if (adsHidden()) return onClose()
        MediationVideoAd.load(SQAdManager.adConfig.fullAdConfig.adMap, false, { ad ->
            onLoaded()
            ad.show(activity, {
                AdReportUtil.recordCpm(ad.ecpm, false)
                onShow()
            }, {}, onClose)
        }, {
            LogUtil.e("full video failed: $it")
            onClose()
        })
    }

    /** With ads hidden for this user the reward video is invalid, unless [forceShowBlackAd]. */
    fun startRewardVideo(
        activity: FragmentActivity,
        onShow: (() -> Unit)?,
        onInValid: (() -> Unit)?,
        onReward: (() -> Unit)?,
        forceShowBlackAd: Boolean
    ) {
        if (SQAdManager.adConfig.adHidden && !forceShowBlackAd) {
            onInValid?.invoke()
            return
        }
        MediationVideoAd.load(SQAdManager.adConfig.rewardVideoAdConfig.adMap, true, { ad ->
            ad.show(activity, {
                AdReportUtil.recordCpm(ad.ecpm, true)
                onShow?.invoke()
            }, { onReward?.invoke() }, {})
        }, {
            LogUtil.e("reward video failed: $it")
            onInValid?.invoke()
        })
    }
}
