/*
 * Tests SQAdBridge and SQAdManager. Full and reward video ads call back in order and add
 * MediationSdk's ecpm to today's totals. Members and ad-hidden users get close or invalid instead
 * of an ad, except for a forced reward video. The manager hands the app id to MediationSdk, stores
 * the OAID and reports a long enough stay in the background.
 */
package com.jallenia.ad

import android.os.Looper
import androidx.lifecycle.*
import androidx.lifecycle.Lifecycle.Event
import com.bytedance.sdk.openadsdk.mediation.MediationSdk
import com.jallenia.ad.util.AdReportUtil
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class SQAdBridgeTest : AdTestBase() {
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val activity by lazy { activity() }
    /**
     * Lazy, so the activity and the bridge are built inside a test, after start() has initialized
     * SQAdManager.
     */
    private val bridge by lazy { SQAdBridge(activity) }
    private fun full() = bridge.startFull(activity, event("loaded"), event("show"), event("close"))
    private fun reward(force: Boolean) = bridge.startRewardVideo(activity, event("show"), event("invalid"), event("reward"), force)

    @Test
    fun adsCallBackInOrderAndRecordTheirCpm() {
        assertEquals(0.0, AdReportUtil.getTodayCpm() + AdReportUtil.getTodayLastRewardVideoCpm(), 0.0)
        MediationSdk.ecpm = 12.5
        full()
        looper.idle()
        MediationSdk.ecpm = 30.0
        reward(false)
        looper.idle()
        assertEquals(listOf("loaded", "show", "close", "show", "reward"), events)
        // Today's CPM sums both ads, 12.5 + 30 = 42.5, while the last reward video CPM keeps only
        // 30.
        assertEquals(42.5, AdReportUtil.getTodayCpm(), 0.0)
        assertEquals(30.0, AdReportUtil.getTodayLastRewardVideoCpm(), 0.0)

        bridge.startInterstitial(activity, event("loaded"), event("show"), event("close"))
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
    }

    @Test
    fun membersAndHiddenUsersGetNoAdsButForcedRewardVideos() {
        SQAdManager.isMember = true
        bridge.startInterstitial(activity, event("loaded"), event("show"), event("close"))
        full()
        SQAdManager.isMember = false
        SQAdManager.updateAdConfig(config(adHidden = true))
        full()
        reward(false)
        reward(true)
        looper.idle()
        // Two closes come from the member's ads and one from the hidden user's full ad. Invalid
        // comes from the unforced reward video, and show and reward come from the forced one.
        assertEquals(listOf("close", "close", "close", "invalid", "show", "reward"), events)
    }

    @Test
    fun managerKeepsConfigAndTellsAReturnFromTheBackground() {
        assertEquals("app1", MediationSdk.appId)
        SQAdManager.onOAIDReady("oaid-1")
        assertEquals("oaid-1", SQAdManager.adConfig.oaid)
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Each call sends the process to the background, idles the main looper for ms, brings the
        // process back and asks isFromBack. A stay of 3000 ms counts as a return from the
        // background, while 2000 ms does not.
        val backFor = { ms: Long ->
            listOf(Event.ON_START, Event.ON_STOP).forEach { process.handleLifecycleEvent(it) }
            looper.idleFor(Duration.ofMillis(ms))
            process.handleLifecycleEvent(Event.ON_START)
            SQAdManager.isFromBack()
        }
        assertTrue(backFor(3000))
        assertFalse(backFor(2000))
    }
}
