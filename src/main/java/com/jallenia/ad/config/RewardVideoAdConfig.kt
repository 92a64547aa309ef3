package com.jallenia.ad.config

/**
 * SQAdBridge.startRewardVideo passes adMap to MediationVideoAd.load for reward videos.
 */
class RewardVideoAdConfig(val adMap: String, val reqMax: Int, val poolMax: Int)
