package com.jallenia.ad.config

/**
 * Immutable interstitial settings: an ad map string plus request and pool limits.
 */
class InterstitialAdConfig(val adMap: String, val reqMax: Int, val poolMax: Int)
