package com.jallenia.ad.config

/**
 * SQAdBridge.startFull passes adMap to MediationVideoAd.load for full-screen video ads.
 */
class FullAdConfig(val adMap: String, val reqMax: Int, val poolMax: Int)
