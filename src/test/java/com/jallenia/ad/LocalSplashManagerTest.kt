/*
 * Tests the local splash. The served ad is drawn into a container set as the activity's content,
 * and the show and finished callbacks are counted. Skip, an ad click, a shake and the countdown
 * each end a splash, with exactly one finished per splash. A click or a shake also opens the ad's
 * link. A splash that was ended before its host was destroyed does not finish again, and no shake
 * listener is left. A not-due setting or a server error finishes at once with nothing drawn.
 */
package com.jallenia.ad

import android.content.Context
import android.hardware.*
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.jallenia.ad.config.*
import com.jallenia.ad.splash.LocalSplashManager
import com.jallenia.ad.util.AdReportUtil
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import stubs.server.StubServer

class LocalSplashManagerTest : AdTestBase() {
    private val finished get() = events.count { it == "finished" }

    private fun showSplash(wait: Boolean = true, activity: FragmentActivity = activity()): FrameLayout {
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        LocalSplashManager.startSplash(activity, container, event("show"), event("finished"))
        // One child means the ad view is in place. Callers that expect no ad pass wait = false.
        if (wait) waitFor { container.childCount == 1 }
        return container
    }

    private fun assertJumped() =
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.startsWith("https://example.com/splash/"))

    @Test
    fun showsTheServedAdAndTheCountdownEndsItOnce() {
        server.raw("/ad/img/splash_shake.png") { StubServer.Reply(404, ByteArray(0), "image/png") }
        val container = showSplash() // shown even though one image fails to load
        assertEquals(listOf("show"), events)
        waitFor { container.findViewById<ImageView>(R.id.iv1).drawable != null }
        Glide.with(app).onDestroy() // clears the finished downloads: they must not answer again
        waitFor { finished == 1 }
        // Gives the countdown time to end the splash a second time; the count must stay at 1.
        Thread.sleep(1500)
        waitFor { true }
        assertEquals(1, finished)
    }

    @Test
    fun skipClickAndShakeEndIt() {
        showSplash().findViewById<View>(R.id.tv_skip).performClick()
        assertEquals(1, finished)
        showSplash().findViewById<View>(R.id.iv2).performClick()
        assertEquals(2, finished)
        assertJumped()

        val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { sensors.addSensor(it) }
        val shake = { x: Float, y: Float ->
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(x, y, 0f)).build())
        }
        showSplash()
        shake(45f, 0f) // strong enough, but not tilted past the angle; the clicked ad ignores it
        assertEquals(2, finished)
        // This shake is weaker than the first, about 42.4 against 45, yet it ends the splash, so
        // tilt and not strength alone decides.
        shake(30f, 30f)
        assertEquals(3, finished)
        assertJumped()

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        showSplash(activity = host.get()).findViewById<View>(R.id.iv2).performClick()
        // The host is destroyed while its countdown would still run. The 7 s wait outlasts the
        // countdowns of every splash shown in this test.
        host.destroy() // before its countdown ends
        val countdownsOver = System.currentTimeMillis() + 7000
        waitFor { System.currentTimeMillis() > countdownsOver }
        assertEquals(4, finished) // the skipped one's countdown did not end it again
        // Every splash's shake listener must have been unregistered by now.
        assertEquals(emptyList<SensorEventListener>(), sensors.listeners)
    }

    @Test
    fun noAdDueOrAServerErrorEndsItAtOnce() {
        LocalAdConfig.setEveryNth(LocalAdType.SPLASH, 0)
        // With every-nth set to 0 the splash finishes before showSplash returns. The server-error
        // case finishes later and leaves the container empty.
        showSplash(wait = false)
        assertEquals(listOf("finished"), events)
        LocalAdConfig.setEveryNth(LocalAdType.SPLASH, 1)
        AdReportUtil.baseUrl = server.baseUrl + "down/"
        val container = showSplash(wait = false)
        waitFor { finished == 2 }
        assertEquals(0, container.childCount)
    }
}
