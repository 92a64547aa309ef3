package com.jallenia.ad.config

/** Everything the ad library is started with; the oaid is filled in once it is known. */
class AdConfig(
    val appId: String,
    val appName: String,
    val channel: String,
    val version: String,
    val appClient: String,
    val isAgree: Boolean,
    val adCfgInject: AdCfgInject,
    val projectId: String,
    var oaid: String?,
    val preloadTime: Int,
    val splashAdConfig: SplashAdConfig<*>,
    val rewardVideoAdConfig: RewardVideoAdConfig,
    val interstitialAdConfig: InterstitialAdConfig,
    val feedAdConfig: FeedAdConfig,
    val fullAdConfig: FullAdConfig,
    val adHidden: Boolean,
    val adLimited: Boolean,
    val adChecked: Boolean,
    val adTag: String,
    val adGroupId: String,
    val adExtra: String,
)
