/*
 * Tests RedPacketHelper's choice between ads and red packets, its views and animations, and the
 * sign-in count on RedPacketActivity. setUp installs a config provider that reads the channel
 * field on every call, so a test can change the channel partway through. ScaleView records the
 * peak scale because animations complete at once under the looper, and pulses runs 500 ms of the
 * main looper and expects a peak of 1.2. Tests check channel rules, binding, click behaviour
 * around ten sign-ins, the fly-to-target animation, and one sign-in per day.
 */
package unnamed

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.jallenia.ad.AdTestBase
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.util.MMKVUtil
import com.jallenia.startover_lib.R
import com.jallenia.startover_lib.redpacket.RedPacketActivity
import com.jallenia.startover_lib.repository.bean.SignBean
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class RedPacketHelperTest : AdTestBase() {
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * Read on each provider call, so setting "004" takes effect without setting the provider up
     * again.
     */
    private var channel = "001"

    @Before
    fun setUp() {
        AdSdkInitializer.init(app, object : AdSdkConfigProvider {
            override fun getAdConfig(context: Context) = config()
            override fun isAgreed() = true
            override fun getUmKey() = ""
            override fun getProjectId() = ""
            override fun getClient() = ""
            override fun getRealChannel() = channel
            override fun getChannel() = channel
            override fun getVersion() = ""
        })
    }

    /** Keeps the largest scale it was given, as animations here run through at once. */
    private class ScaleView(context: Context) : View(context) {
        var maxScale = 1f
        override fun setScaleX(scaleX: Float) {
            maxScale = maxOf(maxScale, scaleX)
            super.setScaleX(scaleX)
        }
    }

    private fun pulses(view: ScaleView): Boolean {
        looper.idleFor(Duration.ofMillis(500))
        // Only a pulse that reached exactly 1.2 times scale passes.
        return view.maxScale == 1.2f
    }

    /**
     * Gives the started page's class name, or null when nothing was started; each read takes that
     * intent.
     */
    private fun startedPage() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun channelAndRewardFlagDecideAdOrRedPacket() {
        // Channel "001" with ads not hidden allows ads and shows no red packet; once ads are
        // hidden the red packet is shown instead, and channel "004" turns off all three.
        assertTrue(RedPacketHelper.isChannelAllowed() && RedPacketHelper.canShowAd())
        assertFalse(RedPacketHelper.shouldShowRedPacket())
        SQAdManager.updateAdConfig(config(adHidden = true))
        assertFalse(RedPacketHelper.canShowAd())
        assertTrue(RedPacketHelper.shouldShowRedPacket())
        channel = "004"
        assertFalse(RedPacketHelper.isChannelAllowed() || RedPacketHelper.canShowAd() || RedPacketHelper.shouldShowRedPacket())
    }

    @Test
    fun bindRedPacketShowsAndPulsesOnlyWhenAllowed() {
        val view = ScaleView(app)
        // With true as the second argument the view is made INVISIBLE; with false it is shown and
        // starts to pulse.
        RedPacketHelper.bindRedPacket(view, true, activity())
        assertEquals(View.INVISIBLE, view.visibility)
        RedPacketHelper.bindRedPacket(view, false, activity())
        assertEquals(View.VISIBLE, view.visibility)
        assertTrue(pulses(view))
    }

    @Test
    fun clickPlaysRewardVideoBeforeTenSignsAndOpensPageAtOnceAfter() {
        val view = View(app)
        RedPacketHelper.bindRedPacket(view, false, activity())
        // Below ten sign-ins a click plays a reward video first, so the page opens only after the
        // looper runs.
        view.performClick()
        assertNull(startedPage())
        looper.idle()
        assertEquals(RedPacketActivity::class.java.name, startedPage())
        // Stores one sign record with a count of 10, after which a click opens the page at once.
        MMKVUtil.save("signList", Gson().toJson(listOf(SignBean("2000-01-01", 10))))
        view.performClick()
        assertEquals(RedPacketActivity::class.java.name, startedPage())
    }

    @Test
    fun showRedPacketAtMovesViewOntoTargetThenDismissesAndPulsesTarget() {
        val activity = activity()
        val dialogView = FrameLayout(activity)
        val moving = View(activity).apply { id = R.id.a }
        val hidden = View(activity).apply { id = R.id.k }
        // The moving view is 200x200 and the target 50x50 at (300, 400); after 1100 ms it should
        // sit on the target at scale 50/200 = 0.25.
        dialogView.addView(moving, 200, 200)
        dialogView.addView(hidden)
        val target = ScaleView(activity)
        activity.setContentView(FrameLayout(activity).apply {
            addView(dialogView)
            addView(target, FrameLayout.LayoutParams(50, 50).apply { leftMargin = 300; topMargin = 400 })
        })
        val dialog = DialogFragment().apply { show(activity.supportFragmentManager, "d") }
        looper.idle()
        RedPacketHelper.showRedPacketAt(dialogView, dialog, target)
        // The view with id k is hidden at once, before the animation runs.
        assertEquals(View.GONE, hidden.visibility)
        looper.idleFor(Duration.ofMillis(1100))
        assertEquals(300f, moving.x)
        assertEquals(400f, moving.y)
        assertEquals(0.25f, moving.scaleX)
        assertNull(activity.supportFragmentManager.findFragmentByTag("d"))
        assertTrue(pulses(target))
    }

    @Test
    fun redPacketActivitySignsTheDayInOnceAndShowsTheCount() {
        // The first launch signs today in; a second launch on the same day adds nothing, so the
        // count stays 1.
        Robolectric.buildActivity(RedPacketActivity::class.java).setup()
        val page = Robolectric.buildActivity(RedPacketActivity::class.java).setup().get()
        val text = page.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView
        assertEquals("Days signed in: 1", text.text)
        assertEquals(1, SignManager.getSignList().size)
    }
}
