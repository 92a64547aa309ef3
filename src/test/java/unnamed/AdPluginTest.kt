/*
 * Plays Dart's side of AdPlugin on a FlutterEngine to test its method channel, event channel and
 * platform views. The call helper sends a MethodCall, idles the main looper, and collects every
 * reply; reply then insists on exactly one. Events sent on the event channel are recorded in
 * adEvents as "adUUID type.action", so tests can assert their exact order. Tests check initAd's
 * config and defaults, the consent start-up, per-ad event streams, hosts that show nothing, drama
 * queries, small calls, and the views and splash screen.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jallenia.ad.AdTestBase
import com.jallenia.ad.R
import com.jallenia.ad.SQAdManager
import com.zero.flutter_gromore_ads.page.AdSplashActivity
import com.zero.flutter_gromore_ads.page.DrawVideoFullScreenActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.StartoverRoutes

class AdPluginTest : AdTestBase() {
    /**
     * Each map event becomes one string; for example {adUUID: "f", type: "fullType", action:
     * "onLoaded"} is recorded as "f fullType.onLoaded".
     */
    private val adEvents = ArrayList<String>()
    private lateinit var engine: FlutterEngine
    private val sink = object : EventChannel.EventSink {
        // The cast throws if the plugin ever sends an event that is not a map.
        override fun success(event: Any?) { (event as Map<*, *>).let { adEvents += "${it["adUUID"]} ${it["type"]}.${it["action"]}" } }
        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
        override fun endOfStream() {}
    }

    private fun attach(host: Activity = activity(), listen: Boolean = true) {
        // Each call builds a new engine and replaces the old one, and the plugin is attached to
        // the given host activity.
        engine = FlutterEngine(host, AdPlugin()).apply { attachToActivity(host) }
        // With listen false the event channel has no sink, which lets a test check what happens to
        // events sent before anyone listens.
        if (listen) engine.dartExecutor.listen(AdPlugin.eventChannelName, null, sink)
    }

    /** Dart's call: the replies received (the engine throws on a second one). */
    private fun call(method: String, vararg args: Pair<String, Any?>): List<Any?> {
        // Replies go into a list so that no reply, a late reply or more than one reply can all be
        // seen.
        val replies = ArrayList<Any?>()
        engine.dartExecutor.invokeMethod(AdPlugin.methodChannelName, MethodCall(method, mapOf(*args)), object : MethodChannel.Result {
            override fun success(result: Any?) { replies += result }
            // Error codes and "notImplemented" go into the same list as results, so one comparison
            // covers every kind of reply.
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { replies += errorCode }
            override fun notImplemented() { replies += "notImplemented" }
        })
        // Only replies posted to the main looper arrive by this point; replies from background
        // work need waitFor.
        shadowOf(Looper.getMainLooper()).idle()
        return replies
    }

    /**
     * single() throws unless exactly one reply arrived, which catches both a missing reply and a
     * double reply.
     */
    private fun reply(method: String, vararg args: Pair<String, Any?>) = call(method, *args).single()

    /**
     * Collects the text of every TextView depth-first, with "|" after each; a group holding "A"
     * and "B" gives "A|B|".
     */
    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString() + "|"
        is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    @Test
    fun initAdBuildsTheConfigFromArgumentsAndDefaults() {
        attach()
        assertEquals(true, reply("initAd", "appName" to "Demo", "realChannel" to "r1", "preloadTime" to 3, "isAgreement" to true, "feedReqMax" to 4))
        var config = AdConfigManager.get().build(app)
        assertEquals(listOf("Demo", "r1", 3, true, 4), listOf(config.appName, AdSdkInitializer.provider!!.getRealChannel(), config.preloadTime, config.isAgree, config.feedAdConfig.reqMax))
        // A second initAd with no arguments does not keep the earlier values: each setting falls
        // back to its default, such as channel "000" and a splash limit of 3500.
        reply("initAd")
        config = AdConfigManager.get().build(app)
        assertEquals(listOf("", "000", 1, false, 1, 0, 3500, 30000), listOf(config.appName, AdSdkInitializer.provider!!.getRealChannel(),
            config.preloadTime, config.isAgree, config.splashAdConfig.reqMax, config.rewardVideoAdConfig.poolMax,
            config.splashAdConfig.reSplashTimeLimit, config.feedAdConfig.refreshTimeLimit))
    }

    @Test
    fun startUpAsksForPrivacyThenStartsOverOnAgreement() {
        // Registers the start-up routes on the server so the switch requests get answers.
        StartoverRoutes(server)
        // With ADB enabled the device falls under the compliance check, so an unagreed start
        // should ask for privacy; the setting is turned off again at the end.
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 1)
        attach()
        reply("initAd", "isAgreement" to false, "pangleAppId" to "5001")
        assertEquals(true, reply("initAdForApplication"))
        // The splash reply comes from background work, so the test polls until "showYinSi"
        // arrives.
        val replies = call("initAdForSplash")
        waitFor { replies == listOf("showYinSi") }
        assertEquals("startover", reply("acceptedAgreementForSplash"))
        assertTrue(AdConfigManager.get().build(app).isAgree)
        // Each query method should answer with the same value the native side returns directly.
        assertEquals(listOf(StartoverManager.getBusinessId(), true, OaidHelper.getOaid(), OaidHelper.isOaidReady(), false),
            listOf("getBusinessId", "isShowAd", "getOAID", "isOAIDReady", "isBackground").map { reply(it) })
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 0)
    }

    @Test
    fun adsSendTheirEventsForTheAdUUID() {
        attach()
        // The show calls reply true at once, but their events arrive later, which is why the test
        // waits for all seven.
        assertEquals(true, reply("showInterstitialFullAd", "adUUID" to "f"))
        assertEquals(true, reply("showRewardVideoAd", "adUUID" to "r"))
        reply("showInterstitialAd", "adUUID" to "i")
        waitFor { adEvents.size == 7 }
        assertEquals(listOf("f fullType.onLoaded", "f fullType.onShow", "f fullType.onClose", "r rewardType.onShow",
            "r rewardType.onReward", "i interstitialType.onLoaded", "i interstitialType.onShow"), adEvents)
    }

    @Test
    fun otherHostsShowNothingAndEventsWaitForAListener() {
        // A plain Activity host gets true for each show call and false for initVideo, but no page
        // is started and no event is sent.
        attach(Robolectric.buildActivity(Activity::class.java).setup().get())
        assertEquals(listOf(true, true, true, true, true, false), listOf("showInterstitialAd", "showInterstitialFullAd",
            "showRewardVideoAd", "showSplashAd", "startNativeVideo", "initVideo").map { reply(it, "adUUID" to "a") })
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(emptyList<String>(), adEvents)

        // Events for "a" are sent before any listener exists, and "b"'s after the listener is
        // cancelled; neither should reach the sink.
        attach(listen = false)
        reply("showInterstitialFullAd", "adUUID" to "a")
        engine.dartExecutor.listen(AdPlugin.eventChannelName, null, sink)
        engine.dartExecutor.cancel(AdPlugin.eventChannelName, null)
        reply("showRewardVideoAd", "adUUID" to "b")
        assertEquals(emptyList<String>(), adEvents)
    }

    @Test
    fun dramaCallsAnswerFromTheSdkOnceItIsUp() {
        attach()
        // A missing JSON file gives false, and until the SDK is up searchDrama answers with code
        // "-1".
        assertEquals(listOf(false), call("initVideo", "jsonName" to "missing.json"))
        assertEquals("-1", (reply("searchDrama") as Map<*, *>)["code"])
        assertEquals(listOf(false), call("initVideo", "jsonName" to "drama_catalogue.json"))
        // initVideo with no jsonName replies true, and from then on queries answer with code "00".
        assertEquals(true, reply("initVideo"))
        val found = reply("searchDrama", "query" to "人生") as Map<*, *>
        assertEquals("00", found["code"])
        assertTrue(found["data"].toString().contains("\"id\":1002") && found["data"].toString().contains("\"id\":1006"))
        // The unknown id "x" is skipped, so the list starts with drama 1003.
        assertTrue((reply("requestDrama", "dramaIds" to listOf("1003", "x")) as Map<*, *>)["data"].toString().startsWith("[{\"id\":1003,"))
        // With three per page, page 2 skips the first three entries and starts at 1004.
        assertTrue((reply("requestAllDrama", "page" to 2, "count" to 3) as Map<*, *>)["data"].toString().startsWith("[{\"id\":1004,"))
        // Page 0 is refused with code "-3".
        assertEquals("-3", (reply("requestDramaByCategory", "category" to "古装", "page" to 0) as Map<*, *>)["code"])
    }

    @Test
    fun smallCallsAndUnknownMethods() {
        attach()
        // Only the string "1" turns membership on; "yes" turns it off.
        reply("setIsMember", "isMember" to "1")
        assertTrue(SQAdManager.isMember)
        reply("setIsMember", "isMember" to "yes")
        assertFalse(SQAdManager.isMember)
        // An unknown method gets notImplemented rather than an error.
        assertEquals(listOf("V6", true, "notImplemented"), listOf("getAdApiVersion", "requestPermissionIfNecessary", "unknown").map { reply(it) })
    }

    @Test
    fun viewsShowTheFeedAdAndTheDramaWidgets() {
        attach()
        call("initVideo", "jsonName" to "drama_catalogue.json")
        // The feed view sends its onShow event under the adUUID passed in its creation arguments.
        val feed = engine.createView(AdPluginDelegate.feedViewTypeId, 1, mapOf("adUUID" to "d"))
        val home = engine.createView(AdPluginDelegate.dramaHomeViewTypeId, 2, null)
        val play = engine.createView(AdPluginDelegate.dramaPlayViewTypeId, 3, mapOf("dramaId" to "1005"))
        waitFor { adEvents == listOf("d feedType.onShow") }
        assertTrue(texts(feed.view).isNotEmpty())
        assertTrue(texts(home.view).startsWith("归乡之路") && texts(home.view).contains("迷雾侦探"))
        assertTrue(texts(play.view).startsWith("星河之恋"))
        reply("startNativeVideo")
        assertEquals(DrawVideoFullScreenActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashScreenIsStyledAndReportsShowAndClose() {
        attach()
        reply("showSplashAd", "adUUID" to "s", "progressText" to "Loading", "progressTextColor" to "FF0000")
        // The splash page is built from the intent the plugin started, so its extras carry the
        // progress text and the colour "FF0000", which is shown as opaque red.
        val splash = Robolectric.buildActivity(AdSplashActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val text = splash.findViewById<TextView>(R.id.splash_progress_text)
        assertEquals("Loading" to 0xFFFF0000.toInt(), text.text.toString() to text.currentTextColor)
        waitFor { adEvents == listOf("s splashType.onShow") }
        // Skip finishes the page and sends onClose after onShow.
        splash.findViewById<View>(R.id.tv_skip).performClick()
        assertTrue(splash.isFinishing)
        assertEquals(listOf("s splashType.onShow", "s splashType.onClose"), adEvents)
    }
}
