/*
 * Displays one InsertBean taken from the launching intent. The template's view goes into the
 * container, and then either a video plays in place of the top image or Glide loads the top image.
 * The close callback lives in a static companion field set by setOnAdClose, so it is shared by all
 * instances. finish runs that callback once and then clears it.
 */
package com.jallenia.ad.insert

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.jallenia.ad.R
import com.jallenia.ad.net.InsertBean
import com.jallenia.ad.template.LocalInsertAdTemplate

/** Shows one local insert ad in the layout of its template; closing it calls the close callback once. */
class LocalInsertAdActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_insert_ad)
        // With no bean in the intent the activity finishes at once, which still fires the close
        // callback.
        val bean = intent.getParcelableExtra<InsertBean>(KEY_BEAN) ?: return finish()
        val template = LocalInsertAdTemplate()
        val adView = template.createView(layoutInflater, bean.getLayoutRes())
        findViewById<ViewGroup>(R.id.fl_insert).addView(adView, 0)
        template.bindTemplate(this, bean)
        val top = adView.findViewById<ImageView>(R.id.iv_top)
        if (bean.isVideo()) {
            top.visibility = View.GONE
            adView.findViewById<VideoView>(R.id.video_ad).apply {
                visibility = View.VISIBLE
                setVideoURI(Uri.parse(bean.videoUrl))
                start()
            }
        } else {
            Glide.with(this).load(bean.topUrl).into(top)
        }
        Glide.with(this).load(bean.bottomUrl).into(adView.findViewById(R.id.iv_bottom))
        findViewById<View>(R.id.tv_close).setOnClickListener { finish() }
    }

    override fun finish() {
        super.finish()
        // Invoked and then cleared, so a second finish call does not report the close again.
        onAdClose?.invoke()
        onAdClose = null
    }

    companion object {
        private const val KEY_BEAN = "insert_bean"
        /**
         * Static, so a later setOnAdClose replaces a callback that has not fired yet.
         */
        private var onAdClose: (() -> Unit)? = null

        fun setOnAdClose(onClose: () -> Unit) {
            onAdClose = onClose
        }

        fun launch(activity: Activity, bean: InsertBean) {
            activity.startActivity(Intent(activity, LocalInsertAdActivity::class.java).putExtra(KEY_BEAN, bean))
        }
    }
}
