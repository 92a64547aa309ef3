/*
 * Tests the local insert ad. A served ad starts LocalInsertAdActivity with the ad bean in the
 * intent, and the activity shows the bean's title, video and logo. Callbacks arrive in order, with
 * exactly one close. An ad that is not due, or a server error, gives only close. InsertBean
 * survives a parcel round trip and maps template ids to layouts.
 */
package com.jallenia.ad

import android.os.Parcel
import android.view.View
import android.widget.TextView
import com.jallenia.ad.R.layout.*
import com.jallenia.ad.config.*
import com.jallenia.ad.insert.LocalInsertAdActivity
import com.jallenia.ad.insert.LocalInsertAdManager
import com.jallenia.ad.net.InsertBean
import com.jallenia.ad.util.AdReportUtil
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LocalInsertAdTest : AdTestBase() {
    private fun insertAd() = LocalInsertAdManager.startInsertAd(activity(), event("loaded"), event("show"), event("close"))

    @Test
    fun showsTheServedAdInItsTemplateAndClosesOnce() {
        insertAd()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        // Loaded and show are expected before the insert activity has been created.
        assertEquals(listOf("loaded", "show"), events)
        val insert = Robolectric.buildActivity(LocalInsertAdActivity::class.java, intent).setup().get()
        val bean = intent.getParcelableExtra<InsertBean>("insert_bean")!!
        assertEquals(bean.title, insert.findViewById<TextView>(R.id.ad_title).text.toString())
        assertEquals(bean.isVideo(), insert.findViewById<View>(R.id.video_ad).visibility == View.VISIBLE)
        assertEquals(bean.logoUrl.isNullOrEmpty(), insert.findViewById<View>(R.id.image_ad_logo).visibility == View.GONE)
        // Both the close click and finish run, yet the list must end with a single close.
        insert.findViewById<View>(R.id.tv_close).performClick()
        insert.finish()
        assertEquals(listOf("loaded", "show", "close"), events)
    }

    @Test
    fun notDueOrAServerErrorCallsOnClose() {
        LocalAdConfig.setEveryNth(LocalAdType.INSERT, 0)
        insertAd()
        // With every-nth set to 0 the ad is not due, and close arrives before insertAd returns, so
        // no wait is needed. The server-error path closes later, hence the waitFor.
        assertEquals(listOf("close"), events)
        LocalAdConfig.setEveryNth(LocalAdType.INSERT, 1)
        AdReportUtil.baseUrl = server.baseUrl + "down/"
        insertAd()
        waitFor { events == listOf("close", "close") }
    }

    @Test
    fun insertBeanParcelsAndPicksItsLayout() {
        val bean = InsertBean(null, "1", "https://example.com/a", "top", "down", "title", "intro", "9",
            null, "Go", "#FFFFFF", "#000000", "#111111", "3")
        // Rewinding to position 0 lets createFromParcel read from the start of what writeToParcel
        // wrote.
        val parcel = Parcel.obtain().apply { bean.writeToParcel(this, 0); setDataPosition(0) }
        assertEquals(bean, InsertBean.createFromParcel(parcel))
        // Ids 8 to 11 pick templates 1 to 4, while 12 and null fall back to template 1.
        assertEquals(listOf(layout_template_insert_1, layout_template_insert_2, layout_template_insert_3,
            layout_template_insert_4, layout_template_insert_1, layout_template_insert_1),
            listOf("8", "9", "10", "11", "12", null).map { bean.copy(templateId = it).getLayoutRes() })
        assertFalse(bean.isVideo() || bean.copy(videoUrl = "").isVideo())
        assertTrue(bean.copy(videoUrl = "v.mp4").isVideo())
    }
}
