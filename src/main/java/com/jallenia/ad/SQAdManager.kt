package com.jallenia.ad

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.bytedance.sdk.openadsdk.mediation.MediationSdk
import com.jallenia.ad.config.AdConfig

/** Holds the ad library's config and the app's foreground state. */
object SQAdManager {
    lateinit var adConfig: AdConfig

    var isMember = false

    private var backgroundSince = 0L
    private var fromBack = false
    private var observing = false

    fun init(application: Application, config: AdConfig) {
        adConfig = config
        MediationSdk.start(config.appId)
        if (!observing) {
            observing = true
            ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_STOP -> backgroundSince = SystemClock.elapsedRealtime()
                    Lifecycle.Event.ON_START -> fromBack = backgroundSince > 0 &&
                        SystemClock.elapsedRealtime() - backgroundSince >= adConfig.splashAdConfig.reSplashTimeLimit
                    else -> {}
                }
            })
        }
    }

    fun updateAdConfig(config: AdConfig) {
        adConfig = config
    }

    fun onOAIDReady(oaid: String) {
        adConfig.oaid = oaid
    }

    /** True when the app last came to the foreground after at least the splash re-show limit in the background. */
    fun isFromBack(): Boolean = fromBack
}
