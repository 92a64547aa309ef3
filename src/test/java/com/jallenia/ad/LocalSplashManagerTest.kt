package com.jallenia.ad

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.jallenia.ad.config.LocalAdConfig
import com.jallenia.ad.config.LocalAdType
import com.jallenia.ad.splash.LocalSplashManager
import com.jallenia.ad.util.AdReportUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

class LocalSplashManagerTest : AdTestBase() {
    private val finished get() = events.count { it == "finished" }

    private fun showSplash(): FrameLayout {
        val activity = activity()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        LocalSplashManager.startSplash(activity, container, event("show"), event("finished"))
        waitFor { container.childCount == 1 }
        return container
    }

    private fun assertJumped() {
        val jump = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, jump.action)
        assertTrue(jump.dataString!!.startsWith("https://example.com/splash/"))
    }

    @Test
    fun showsTheServedAdAndTheCountdownEndsItOnce() {
        val container = showSplash()
        assertEquals(listOf("show"), events)
        waitFor { container.findViewById<ImageView>(R.id.iv1).drawable != null }
        val paths = server.requests.map { it.first }
        assertTrue(paths.containsAll(listOf("/ad/randomAdSplash", "/ad/img/splash_bg.png", "/ad/img/splash_shake.png")))
        waitFor { finished == 1 }
        Thread.sleep(1500)
        waitFor { true }
        assertEquals(1, finished)
    }

    @Test
    fun skipClickAndShakeEndIt() {
        showSplash().findViewById<android.view.View>(R.id.tv_skip).performClick()
        assertEquals(1, finished)

        showSplash().findViewById<ImageView>(R.id.iv2).performClick()
        assertEquals(2, finished)
        assertJumped()
        showSplash().findViewById<ImageView>(R.id.iv3).performClick()
        assertEquals(3, finished)
        assertJumped()

        val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { sensors.addSensor(it) }
        val shake = { x: Float, y: Float -> SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(x, y, 0f)).build() }
        showSplash()
        sensors.sendSensorEventToListeners(shake(45f, 0f))
        assertEquals(3, finished) // strong enough, but not tilted past the angle
        sensors.sendSensorEventToListeners(shake(30f, 30f))
        assertEquals(4, finished)
        assertJumped()
    }

    @Test
    fun noAdDueOrAServerErrorEndsItAtOnce() {
        val activity = activity()
        val container = FrameLayout(activity)
        LocalAdConfig.setEveryNth(LocalAdType.SPLASH, 0)
        LocalSplashManager.startSplash(activity, container, event("show"), event("finished"))
        assertEquals(listOf("finished"), events)

        LocalAdConfig.setEveryNth(LocalAdType.SPLASH, 1)
        AdReportUtil.baseUrl = server.baseUrl + "down/"
        LocalSplashManager.startSplash(activity, container, event("show"), event("finished"))
        waitFor { finished == 2 }
        assertEquals(0, container.childCount)
        assertNotNull(server.requests.single { it.first == "/down/ad/randomAdSplash" })
    }
}
