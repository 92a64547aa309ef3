/*
 * Runs StartoverManager's start-up against a local HTTP server whose start-up routes answer the
 * switch, black-list and report requests. The listener records callbacks in events, so their order
 * can be checked. The provider rebuilds AdConfig from StartoverManager's stored switch values, so
 * stored results show up in the config. waitFor pumps the main looper while background work
 * finishes. Tests cover waiting for the network, the consent branches, the special channel, a
 * failed switch request and cancelling the timers.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.config.*
import com.jallenia.ad.util.AdReportUtil
import com.jallenia.ad.util.MMKVUtil
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import com.umeng.commonsdk.UMConfigure
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.oaid.DeviceOaid
import stubs.server.StartoverRoutes
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class StartoverManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started when the test instance is built and stopped in tearDown.
     */
    private val server = StubServer().start()
    private val routes = StartoverRoutes(server)
    private val events = mutableListOf<String>()
    private var channel = "001"
    private var agreed = true

    private val listener = object : StartoverListener {
        override fun onAdInit() { events += "adInit" }
        override fun onUmengInit() { events += "umengInit" }
        override fun onShowPrivacy() { events += "privacy" }
        override fun onStartover() { events += "startover" }
    }

    // Builds the config from the stored switch, as the plugin's provider does.
    private val provider = object : AdSdkConfigProvider {
        // The last six arguments read StartoverManager's stored switch values on every call, so a
        // switch result changes the next config built.
        override fun getAdConfig(context: Context) = AdConfig("app", "App", channel, "1.0", "client", agreed,
            object : AdCfgInject { override fun getUserId(context: Context) = "u1" }, "p1", null, 1,
            SplashAdConfig("", 1, 0, 1, Activity::class.java, Activity::class.java, 3500), RewardVideoAdConfig("", 1, 0),
            InterstitialAdConfig("", 1, 0), FeedAdConfig("", 1, 0, 30000), FullAdConfig("", 1, 0),
            StartoverManager.isAdHidden(), StartoverManager.isAdLimited(), StartoverManager.isAdChecked(),
            StartoverManager.getAdTag(), StartoverManager.getAdGroupId(), StartoverManager.getAdExtra())
        override fun isAgreed() = agreed
        override fun getUmKey() = "umKey"
        override fun getProjectId() = "p1"
        override fun getClient() = "client"
        override fun getRealChannel() = channel
        override fun getChannel() = channel
        override fun getVersion() = "1.0"
    }

    @Before
    fun setUp() {
        // Reports are pointed at the local server before any initializer runs.
        AdReportUtil.baseUrl = server.baseUrl
        MMKV.initialize(app, MMKVLogLevel.LevelError)
        ApplicationInitializer.init(app)
        AdSdkInitializer.init(app, provider)
    }

    @After
    fun tearDown() {
        server.stop()
        // limitTracking is static, so it is reset here to keep it from carrying into later tests.
        DeviceOaid.limitTracking = false
    }

    /**
     * Fails after 10 s; each pass idles the main looper and then sleeps 10 ms so background
     * threads can progress.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun setNetwork(connected: Boolean) = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        .setActiveNetworkInfo(if (connected) ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)

    /**
     * Each request is a pair of path and parameter map.
     */
    private fun calls(path: String) = server.requests.filter { it.first == path }

    private fun startSplash() {
        events.clear()
        StartoverManager.initForSplash(app, listener)
        // Returns once either the start-over or the privacy callback has arrived.
        waitFor { "startover" in events || "privacy" in events }
    }

    @Test
    fun initForApplicationLoadsTheSecurityLibrary() {
        StartoverManager.initForApplication("pem")
        assertTrue(SdkNative.isInit)
    }

    @Test
    fun splashWaitsForNetworkThenSwitchInitAndOaid() {
        val deviceOaid = DeviceOaid.get(app)
        // The device's OAID is black-listed, so the later black-list check should hide the ads.
        routes.blackOaids += deviceOaid
        setNetwork(false)
        StartoverManager.initForSplash(app, listener)
        // While offline, 300 ms pass without any request being sent.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(server.requests.isEmpty())
        setNetwork(true)
        waitFor { "startover" in events }
        assertEquals(listOf("adInit", "umengInit", "startover"), events)
        // No OAID is stored yet, so the switch request carries an empty one.
        assertEquals("", calls("/adSwitchV4").single().second["oaid"])
        assertEquals("B100", StartoverManager.getBusinessId())
        assertEquals("umKey" to "001", UMConfigure.appKey to UMConfigure.channel)
        // Umeng's OAID is stored, reported and checked against the black list, which hides the ads.
        assertEquals(deviceOaid, OaidHelper.getOaid())
        assertTrue(OaidHelper.isOaidReady())
        // Hiding follows the black-list reply in the background, so the test waits for it.
        waitFor { SQAdManager.adConfig.adHidden }
        assertTrue(StartoverManager.isAdHidden())
        assertEquals(deviceOaid, calls("/blackId").single().second["oaid"])
        waitFor { calls("/reportSysInfo").isNotEmpty() }
    }

    @Test
    fun consentBranchesAndAcceptAgreement() {
        // Not agreed, with ADB on, leads to the privacy screen; the switch request is still sent
        // with the stored OAID.
        agreed = false
        MMKVUtil.save("appOaid", "stored-oaid")
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 1)
        startSplash()
        assertEquals(listOf("privacy"), events)
        assertTrue(StartoverManager.isAdChecked())
        assertEquals("stored-oaid", calls("/adSwitchV4").single().second["oaid"])

        events.clear()
        // Acceptance runs the rest of start-up synchronously, so the events are there without
        // waiting; it uses the stored OAID and skips the black-list check.
        StartoverManager.acceptAgreement(app, listener)
        assertEquals(listOf("adInit", "umengInit", "startover"), events)
        assertEquals("stored-oaid", SQAdManager.adConfig.oaid)
        assertTrue(calls("/blackId").isEmpty())

        // A user outside the compliance check starts without the privacy screen.
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 0)
        startSplash()
        assertEquals(listOf("adInit", "umengInit", "startover"), events)
        assertFalse(StartoverManager.isAdChecked())
    }

    @Test
    fun specialChannelAsksV5WithUmengOaidAndReportsOnce() {
        // Channel "004" asks the V5 switch with the Umeng OAID instead of V4, and that OAID ends
        // up in the config.
        channel = "004"
        startSplash()
        val oaid = DeviceOaid.get(app)
        assertEquals(oaid, calls("/adSwitchV5").single().second["oaid"])
        assertTrue(calls("/adSwitchV4").isEmpty())
        assertEquals(oaid, SQAdManager.adConfig.oaid)
        // Once a report has gone through, no later start sends another.
        waitFor { AdHelper(app).isSysInfoReported() }
        // Waiting and idling give any extra report time to go out, so the later count is a fair
        // comparison.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        val reports = calls("/reportSysInfo").size
        startSplash()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(reports, calls("/reportSysInfo").size)
    }

    @Test
    fun switchFailureStoresDefaultsAndRefusedOaidStopsThere() {
        // The switch answers 500, yet start-up still completes; the stored business id and black
        // flag go back to defaults and the ads count as checked.
        server.raw("/adSwitchV4") { server.jsonReply(500, mapOf("code" to 500)) }
        MMKVUtil.save("businessId", "old")
        MMKVUtil.save("isBlack", "1")
        // Tracking is limited, so no OAID is found and neither the black-list check nor the report
        // is sent.
        DeviceOaid.limitTracking = true
        startSplash()
        assertEquals(listOf("adInit", "umengInit", "startover"), events)
        assertEquals("", StartoverManager.getBusinessId())
        assertFalse(StartoverManager.isAdHidden())
        assertTrue(StartoverManager.isAdChecked())
        // Neither Umeng nor the OAID SDK, whose certificate check refuses, gives an OAID.
        assertFalse(OaidHelper.isOaidReady())
        assertTrue(calls("/blackId").isEmpty() && calls("/reportSysInfo").isEmpty())
    }

    @Test
    fun cancelTimersStopsWaitingForNetwork() {
        setNetwork(false)
        val helper = AdHelper(app)
        helper.initWhenConnected(app, "", object : AdInitListener {
            override fun onAdInit() {}
            override fun onUmengInit() {}
            override fun onShowPrivacy() {}
            override fun onInitDone() { events += "done" }
        })
        // Timers are cancelled while offline, so reconnecting sends nothing and onInitDone never
        // runs.
        helper.cancelTimers()
        setNetwork(true)
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(server.requests.isEmpty() && events.isEmpty())
    }
}
