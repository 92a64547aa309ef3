package com.jallenia.ad

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.jallenia.ad.config.LocalAdConfig
import com.jallenia.ad.config.LocalAdType
import com.jallenia.ad.net.FeedBean
import com.jallenia.ad.template.LocalFeedAdTemplate
import com.jallenia.ad.template.parseColorInt
import com.jallenia.ad.template.setContentText
import com.jallenia.ad.util.AdReportUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TemplateTest : AdTestBase() {
    private fun bind(bean: FeedBean): View {
        val template = LocalFeedAdTemplate()
        return template.createView(LayoutInflater.from(app), R.layout.layout_template_feed).also { template.bindTemplate(app, bean) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.buttonColor() = (findViewById<View>(R.id.button_link).background as GradientDrawable).color!!.defaultColor

    @Test
    fun feedTemplateBindsTheServedAd() {
        val bean = runBlocking { AdReportUtil.api.randomAdFeed(mapOf("projectId" to "p1")).data }
        val view = bind(bean)
        assertEquals(listOf(bean.title, bean.intro, bean.buttonText),
            listOf(view.text(R.id.text_ad_owner), view.text(R.id.text_ad_content), view.text(R.id.button_link)))
        assertEquals(parseColorInt(bean.buttonColor), view.buttonColor())
        val logo = view.findViewById<TextView>(R.id.adn_logo)
        assertEquals(View.VISIBLE, logo.visibility)
        val expected = if (bean.adPlatform == "1") R.drawable.ic_adn_csj else R.drawable.ic_adn_ks
        assertEquals(expected, shadowOf(logo.compoundDrawablesRelative[0]).createdFromResId)

        view.findViewById<View>(R.id.button_link).performClick()
        assertEquals(bean.jumpUrl, shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun feedTemplateKeepsDefaultsForMissingValues() {
        val defaults = bind(FeedBean(null, null, null, null, null, null, null, null, null))
        val view = bind(FeedBean("", "intro", "", "zz", "not a colour", null, "", "1", "9"))
        assertEquals(defaults.text(R.id.button_link), view.text(R.id.button_link))
        assertEquals(defaults.buttonColor(), view.buttonColor())
        assertEquals(View.GONE, view.findViewById<View>(R.id.adn_logo).visibility)
        view.findViewById<View>(R.id.button_link).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun colourAndTextRules() {
        assertEquals(Color.RED, parseColorInt("FF0000"))
        assertEquals(Color.RED, parseColorInt("#FF0000"))
        assertEquals(listOf(null, null, null), listOf(parseColorInt(null), parseColorInt(""), parseColorInt("red!")))
        val text = TextView(app).apply { text = "kept" }
        text.setContentText("")
        text.setContentText(null)
        assertEquals("kept", text.text.toString())
        text.setContentText("new")
        assertEquals("new", text.text.toString())
    }

    @Test
    fun localAdsAreDueOnEveryNthRequestOfTheirType() {
        LocalAdConfig.setEveryNth(LocalAdType.INSERT, 3)
        LocalAdConfig.setEveryNth(LocalAdType.SPLASH, 0)
        val due = { type: LocalAdType -> (1..6).filter { LocalAdConfig.isNeedLoad(it, type) } }
        assertEquals(listOf(3, 6), due(LocalAdType.INSERT))
        assertEquals(emptyList<Int>(), due(LocalAdType.SPLASH))
        LocalAdConfig.setEveryNth(LocalAdType.SPLASH, 1)
        assertEquals((1..6).toList(), due(LocalAdType.SPLASH))
    }
}
