package com.jallenia.ad.config

/**
 * How often the app asks the ad server for a local ad: every n-th request of a type, n set per
 * type (1 by default, so every request; 0 never).
 */
object LocalAdConfig {
    private val everyNth = HashMap<LocalAdType, Int>()

    fun setEveryNth(type: LocalAdType, n: Int) {
        everyNth[type] = n
    }

    fun isNeedLoad(count: Int, type: LocalAdType): Boolean {
        val n = everyNth[type] ?: 1
        return n > 0 && count % n == 0
    }
}
