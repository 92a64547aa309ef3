package com.jallenia.ad

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.jallenia.ad.config.*
import com.jallenia.ad.util.AdReportUtil
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** Starts the ad server stand-in with its ad data and the ad library against it. */
@RunWith(RobolectricTestRunner::class)
abstract class AdTestBase {
    lateinit var server: StubServer
    val app: Application get() = RuntimeEnvironment.getApplication()
    val events = ArrayList<String>()

    fun config(adHidden: Boolean = false) = AdConfig(
        "app1", "Demo", "ch1", "1.0", "android", true,
        object : AdCfgInject { override fun getUserId(context: Context) = "u1" }, "p1", null, 0,
        SplashAdConfig("splash", 1, 1, 1, FragmentActivity::class.java, FragmentActivity::class.java, 3000),
        RewardVideoAdConfig("reward", 1, 1), InterstitialAdConfig("insert", 1, 1),
        FeedAdConfig("feed", 1, 1, 0), FullAdConfig("full", 1, 1), adHidden, false, false, "", "", "")

    @Before
    fun startAdLibrary() {
        server = StubServer().ads().start()
        AdReportUtil.baseUrl = server.baseUrl
        MMKV.initialize(app, MMKVLogLevel.LevelError)
        SQAdManager.init(app, config())
    }

    @After
    fun stopAdLibrary() {
        server.stop()
        Glide.tearDown()
        LocalAdType.values().forEach { LocalAdConfig.setEveryNth(it, 1) }
        SQAdManager.isMember = false
    }

    fun activity(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    fun event(name: String): () -> Unit = { synchronized(events) { events.add(name) } }

    /** Runs the main looper until [done] holds (10 s at most). */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }
}
