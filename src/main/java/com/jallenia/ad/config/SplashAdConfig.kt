package com.jallenia.ad.config

import android.app.Activity

/** Splash ads: the cold-start and hot-start screens, and how long the app must stay in the background before a hot splash. */
class SplashAdConfig<T : Activity>(
    val adMap: String,
    val reqMax: Int,
    val poolMax: Int,
    val coldSplashAdMax: Int,
    val splashActivity: Class<T>,
    val hotSplashActivity: Class<T>,
    val reSplashTimeLimit: Int,
)
