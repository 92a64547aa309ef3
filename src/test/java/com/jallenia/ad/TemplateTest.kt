/*
 * Checks how the local feed ad template fills its inflated layout, and the helper rules behind it.
 * The bind helper inflates the feed layout and binds a FeedBean onto it. The text and buttonColor
 * helpers read back the shown text and the link button's fill colour. The first test binds an ad
 * fetched from the report API and follows a click to the started activity. The second test
 * compares missing or bad values against an all-null bean's defaults. The third test covers
 * parseColorInt, setContentText and the every-nth load rule.
 */
package com.jallenia.ad

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.jallenia.ad.config.LocalAdConfig
import com.jallenia.ad.config.LocalAdType.INSERT
import com.jallenia.ad.config.LocalAdType.SPLASH
import com.jallenia.ad.net.FeedBean
import com.jallenia.ad.template.*
import com.jallenia.ad.util.AdReportUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TemplateTest : AdTestBase() {
    /**
     * createView runs first and bindTemplate second inside also, so the helper returns the
     * inflated view rather than whatever bindTemplate returns.
     */
    private fun bind(bean: FeedBean) = LocalFeedAdTemplate().run {
        createView(LayoutInflater.from(app), R.layout.layout_template_feed).also { bindTemplate(app, bean) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads the fill colour of the button's GradientDrawable background; the cast throws if the
     * background is another drawable type, and the !! throws if no colour was set.
     */
    private fun View.buttonColor() = (findViewById<View>(R.id.button_link).background as GradientDrawable).color!!.defaultColor

    @Test
    fun feedTemplateBindsTheServedAd() {
        // runBlocking waits for the suspend call; the bean is whatever the server returns for
        // project p1, so every later expectation is derived from it rather than fixed.
        val bean = runBlocking { AdReportUtil.api.randomAdFeed(mapOf("projectId" to "p1")).data }
        val view = bind(bean)
        assertEquals(listOf(bean.title, bean.intro, bean.buttonText),
            listOf(view.text(R.id.text_ad_owner), view.text(R.id.text_ad_content), view.text(R.id.button_link)))
        assertEquals(parseColorInt(bean.buttonColor), view.buttonColor())
        val logo = view.findViewById<TextView>(R.id.adn_logo).compoundDrawablesRelative[0]
        // An adPlatform of "1" expects one logo and any other value expects the other.
        val expected = if (bean.adPlatform == "1") R.drawable.ic_adn_csj else R.drawable.ic_adn_ks
        // Drawables are not compared by value, so the shadow's source resource id is what
        // identifies the logo.
        assertEquals(expected, shadowOf(logo).createdFromResId)
        view.findViewById<View>(R.id.button_link).performClick()
        assertEquals(bean.jumpUrl, shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun feedTemplateKeepsDefaultsForMissingValues() {
        // An all-null bean gives the template's own defaults, which serve as the baseline for the
        // next bean.
        val defaults = bind(FeedBean(null, null, null, null, null, null, null, null, null))
        // Empty strings, "not a colour" and the other unusable values should leave the button text
        // and colour at their defaults, hide the logo, and make a click start nothing.
        val view = bind(FeedBean("", "intro", "", "zz", "not a colour", null, "", "1", "9"))
        assertEquals(defaults.text(R.id.button_link), view.text(R.id.button_link))
        assertEquals(defaults.buttonColor(), view.buttonColor())
        assertEquals(View.GONE, view.findViewById<View>(R.id.adn_logo).visibility)
        view.findViewById<View>(R.id.button_link).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun colourTextAndDueRules() {
        // Six hex digits are accepted with or without '#', and "FF0000" gains full alpha to equal
        // Color.RED; null, empty and non-hex input all give null.
        assertEquals(listOf(Color.RED, Color.RED, null, null, null), listOf("FF0000", "#FF0000", null, "", "red!").map { parseColorInt(it) })
        val text = TextView(app).apply { text = "kept" }
        // Neither an empty nor a null text replaces what the view already shows.
        listOf("", null).forEach { text.setContentText(it) }
        assertEquals("kept", text.text.toString())

        // With every-nth set to 3, only calls 3 and 6 out of 1..6 load; a setting of 0 turns
        // loading off for that type.
        LocalAdConfig.setEveryNth(INSERT, 3)
        LocalAdConfig.setEveryNth(SPLASH, 0)
        assertEquals(listOf(3, 6), (1..6).filter { LocalAdConfig.isNeedLoad(it, INSERT) })
        assertFalse((1..6).any { LocalAdConfig.isNeedLoad(it, SPLASH) })
    }
}
