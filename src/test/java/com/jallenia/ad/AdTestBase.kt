/*
 * Base for the Robolectric ad tests. Before each test it points AdReportUtil at a new StubServer,
 * sets up MMKV and initializes SQAdManager. After each test it stops the server, tears down Glide
 * and resets the every-nth setting of every local ad type. Callbacks from event() are recorded by
 * name into events, and waitFor drives the paused main looper until a condition holds.
 */
package com.jallenia.ad

import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.jallenia.ad.config.*
import com.jallenia.ad.util.AdReportUtil
import com.tencent.mmkv.*
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
abstract class AdTestBase {
    /**
     * JUnit makes a new instance for each test, so each test starts its own server and stop()
     * shuts it down.
     */
    val server = StubServer().ads().start()
    val app get() = RuntimeEnvironment.getApplication()
    val events = ArrayList<String>()

    fun config(adHidden: Boolean = false) = AdConfig("app1", "Demo", "ch1", "1.0", "android", true,
        object : AdCfgInject { override fun getUserId(context: Context) = "u1" }, "p1", null, 0,
        SplashAdConfig("s", 1, 1, 1, FragmentActivity::class.java, FragmentActivity::class.java, 3000),
        RewardVideoAdConfig("r", 1, 1), InterstitialAdConfig("i", 1, 1), FeedAdConfig("f", 1, 1, 0),
        FullAdConfig("v", 1, 1), adHidden, false, false, "", "", "")

    @Before
    fun start() {
        AdReportUtil.baseUrl = server.baseUrl
        MMKV.initialize(app, MMKVLogLevel.LevelError)
        SQAdManager.init(app, config())
    }

    @After
    fun stop() {
        server.stop()
        Glide.tearDown()
        // Tests set 0 to make an ad not due, so every type goes back to 1 before the next test.
        LocalAdType.values().forEach { LocalAdConfig.setEveryNth(it, 1) }
    }

    fun activity(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** Records [name], marked when it comes off the main thread, where callers touch views. */
    fun event(name: String): () -> Unit = {
        val onMain = Looper.myLooper() == Looper.getMainLooper()
        synchronized(events) { events.add(if (onMain) name else "$name off main") }
    }

    /** Runs the main looper until [done] holds, 10 s at most. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // A condition that already holds returns at once, without idling the looper. The sleep
        // gives server and worker threads time to run between idles.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Fails the test if the condition still does not hold after 10 s.
        assertTrue(done())
    }
}
