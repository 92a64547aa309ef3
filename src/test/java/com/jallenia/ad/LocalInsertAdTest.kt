package com.jallenia.ad

import android.os.Parcel
import android.view.View
import android.widget.TextView
import com.jallenia.ad.config.LocalAdConfig
import com.jallenia.ad.config.LocalAdType
import com.jallenia.ad.insert.LocalInsertAdActivity
import com.jallenia.ad.insert.LocalInsertAdManager
import com.jallenia.ad.net.InsertBean
import com.jallenia.ad.util.AdReportUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LocalInsertAdTest : AdTestBase() {

    @Test
    fun showsTheServedAdInItsTemplateAndClosesOnce() {
        LocalInsertAdManager.startInsertAd(activity(), event("loaded"), event("show"), event("close"))
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LocalInsertAdActivity::class.java.name, intent.component!!.className)
        assertEquals(listOf("loaded", "show"), events)

        val insert = Robolectric.buildActivity(LocalInsertAdActivity::class.java, intent).setup().get()
        val bean = intent.getParcelableExtra<InsertBean>("insert_bean")!!
        assertEquals(bean.title, insert.findViewById<TextView>(R.id.ad_title).text.toString())
        assertEquals(bean.buttonText, insert.findViewById<TextView>(R.id.button_link).text.toString())
        val video = insert.findViewById<View>(R.id.video_ad)
        assertEquals(bean.isVideo(), video.visibility == View.VISIBLE)
        assertEquals(bean.logoUrl.isNullOrEmpty(), insert.findViewById<View>(R.id.image_ad_logo).visibility == View.GONE)

        insert.findViewById<View>(R.id.tv_close).performClick()
        insert.finish()
        assertTrue(insert.isFinishing)
        assertEquals(listOf("loaded", "show", "close"), events)
    }

    @Test
    fun notDueOrAServerErrorCallsOnClose() {
        LocalAdConfig.setEveryNth(LocalAdType.INSERT, 0)
        LocalInsertAdManager.startInsertAd(activity(), event("loaded"), event("show"), event("close"))
        assertEquals(listOf("close"), events)
        LocalAdConfig.setEveryNth(LocalAdType.INSERT, 1)
        AdReportUtil.baseUrl = server.baseUrl + "down/"
        LocalInsertAdManager.startInsertAd(activity(), event("loaded"), event("show"), event("close"))
        waitFor { events.size == 2 }
        assertEquals(listOf("close", "close"), events)
    }

    @Test
    fun insertBeanParcelsAndPicksItsLayout() {
        val bean = InsertBean(null, "1", "https://example.com/a", "top", "down", "title", "intro", "9",
            null, "Go", "#FFFFFF", "#000000", "#111111", "3")
        val parcel = Parcel.obtain().apply { bean.writeToParcel(this, 0); setDataPosition(0) }
        assertEquals(bean, InsertBean.createFromParcel(parcel))

        val layouts = listOf("8", "9", "10", "11", "12", null).map { bean.copy(templateId = it).getLayoutRes() }
        assertEquals(listOf(R.layout.layout_template_insert_1, R.layout.layout_template_insert_2,
            R.layout.layout_template_insert_3, R.layout.layout_template_insert_4,
            R.layout.layout_template_insert_1, R.layout.layout_template_insert_1), layouts)
        assertFalse(bean.isVideo() || bean.copy(videoUrl = "").isVideo())
        assertTrue(bean.copy(videoUrl = "https://example.com/v.mp4").isVideo())
    }
}
