package com.jallenia.ad

import android.os.Looper
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.bytedance.sdk.openadsdk.mediation.MediationSdk
import com.jallenia.ad.insert.LocalInsertAdActivity
import com.jallenia.ad.util.AdReportUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class SQAdBridgeTest : AdTestBase() {
    private val idle get() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun videosCallBackInOrderAndRecordTheirCpm() {
        val activity = activity()
        val bridge = SQAdBridge(activity)
        assertEquals(0.0, AdReportUtil.getTodayCpm() + AdReportUtil.getTodayLastRewardVideoCpm(), 0.0)
        MediationSdk.ecpm = 12.5
        bridge.startFull(activity, event("loaded"), event("show"), event("close"))
        idle
        MediationSdk.ecpm = 30.0
        bridge.startRewardVideo(activity, event("rewardShow"), event("invalid"), event("reward"), false)
        idle
        assertEquals(listOf("loaded", "show", "close", "rewardShow", "reward"), events)
        assertEquals(42.5, AdReportUtil.getTodayCpm(), 0.0)
        assertEquals(30.0, AdReportUtil.getTodayLastRewardVideoCpm(), 0.0)

        events.clear()
        bridge.startInterstitial(activity, event("loaded"), event("show"), event("close"))
        waitFor { events.size == 2 }
        assertEquals(LocalInsertAdActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun membersAndHiddenUsersGetNoAdsButForcedRewardVideos() {
        val activity = activity()
        val bridge = SQAdBridge(activity)
        SQAdManager.isMember = true
        bridge.startInterstitial(activity, event("loaded"), event("show"), event("close"))
        bridge.startFull(activity, event("loaded"), event("show"), event("close"))
        assertEquals(listOf("close", "close"), events)

        SQAdManager.isMember = false
        SQAdManager.updateAdConfig(config(adHidden = true))
        bridge.startFull(activity, event("loaded"), event("show"), event("close"))
        bridge.startRewardVideo(activity, event("show"), event("invalid"), event("reward"), false)
        bridge.startRewardVideo(activity, event("show"), event("invalid"), event("reward"), true)
        idle
        assertEquals(listOf("close", "close", "close", "invalid", "show", "reward"), events)
    }

    @Test
    fun managerKeepsConfigAndTellsAReturnFromTheBackground() {
        assertEquals("app1", MediationSdk.appId)
        SQAdManager.onOAIDReady("oaid-1")
        assertEquals("oaid-1", SQAdManager.adConfig.oaid)

        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val backFor = { ms: Long ->
            process.handleLifecycleEvent(Event.ON_START)
            process.handleLifecycleEvent(Event.ON_STOP)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
            process.handleLifecycleEvent(Event.ON_START)
            SQAdManager.isFromBack()
        }
        assertTrue(backFor(3000))
        assertFalse(backFor(2000))
    }
}
