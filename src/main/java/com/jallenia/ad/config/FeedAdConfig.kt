package com.jallenia.ad.config

/**
 * Immutable feed settings: ad map string with request, pool and refresh limits.
 */
class FeedAdConfig(val adMap: String, val reqMax: Int, val poolMax: Int, val refreshTimeLimit: Int)
