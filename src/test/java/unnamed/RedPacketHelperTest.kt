package unnamed

import android.view.ViewGroup
import android.widget.TextView
import com.jallenia.startover_lib.redpacket.RedPacketActivity
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RedPacketHelperTest {
    @Before
    fun setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication(), MMKVLogLevel.LevelError)
    }

    @Test
    fun redPacketActivitySignsTheDayInOnceAndShowsTheCount() {
        Robolectric.buildActivity(RedPacketActivity::class.java).setup()
        val page = Robolectric.buildActivity(RedPacketActivity::class.java).setup().get()
        val text = page.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView
        assertEquals("Days signed in: 1", text.text)
        assertEquals(1, SignManager.getSignList().size)
    }
}
