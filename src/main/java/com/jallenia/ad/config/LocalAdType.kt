package com.jallenia.ad.config

/** The kinds of ad that the ad server itself serves. */
enum class LocalAdType {
    SPLASH, INSERT
}
