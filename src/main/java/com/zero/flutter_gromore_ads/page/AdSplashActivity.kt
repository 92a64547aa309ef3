package com.zero.flutter_gromore_ads.page

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jallenia.ad.R
import com.jallenia.ad.splash.LocalSplashManager
import com.jallenia.ad.template.parseColorInt
import unnamed.AdEvent
import unnamed.AdPluginDelegate

/**
 * The splash screen: a background and a progress bar with its text, styled by the intent's extras
 * (empty ones, and colours that can't be read, keep the layout's look), while the local splash ad
 * loads and shows. Sends the current delegate "splashType" onShow and onClose events for the
 * intent's adUUID, and finishes on close.
 */
class AdSplashActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_splash)
        extra("backgroundResource")?.let { name ->
            val id = resources.getIdentifier(name, "drawable", packageName)
            if (id != 0) findViewById<ViewGroup>(R.id.splash_root).setBackgroundResource(id)
        }
        extra("progressMarginBottom")?.toFloatOrNull()?.let {
            val area = findViewById<ViewGroup>(R.id.splash_progress_area)
            (area.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = (it * resources.displayMetrics.density).toInt()
        }
        val progress = findViewById<ProgressBar>(R.id.splash_progress)
        color("progressColor")?.let { progress.indeterminateTintList = ColorStateList.valueOf(it) }
        color("progressBackgroundColor")?.let { progress.progressBackgroundTintList = ColorStateList.valueOf(it) }
        val text = findViewById<TextView>(R.id.splash_progress_text)
        extra("progressText")?.let { text.text = it }
        color("progressTextColor")?.let { text.setTextColor(it) }

        val adUUID = intent.getStringExtra("adUUID").orEmpty()
        LocalSplashManager.startSplash(this, findViewById(R.id.splash_ad_container), {
            sendEvent("onShow", adUUID)
        }) {
            // The ad can report its end more than once (skip, then the countdown): close once.
            if (!isFinishing) {
                sendEvent("onClose", adUUID)
                finish()
            }
        }
    }

    private fun extra(key: String) = intent.getStringExtra(key)?.takeIf { it.isNotEmpty() }

    private fun color(key: String) = parseColorInt(extra(key))

    private fun sendEvent(action: String, adUUID: String) {
        AdPluginDelegate.instance?.get()?.addEvent(AdEvent("splashType", action, adUUID, HashMap()))
    }
}
