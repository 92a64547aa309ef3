/*
 * Builds an insert ad view and fills it from an InsertBean, using the same inflate-then-bind order
 * as the feed template plus a remote logo image. createView caches the title, content, button,
 * platform label and image views. bindTemplate writes text, button styling, a click jump, the
 * platform icon and the logo into them. A field that is still null, because createView has not run
 * or the id is absent, turns its binding step into a no-op.
 */
package com.jallenia.ad.template

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.allen.library.shape.ShapeButton
import com.bumptech.glide.Glide
import com.jallenia.ad.R
import com.jallenia.ad.localfeed.JumpHelper
import com.jallenia.ad.net.InsertBean

class LocalInsertAdTemplate : AdTemplateView<InsertBean> {

    private var linkButton: ShapeButton? = null

    private var adTitle: TextView? = null

    private var adnLogo: TextView? = null

    private var adImage: ImageView? = null

    private var adContent: TextView? = null

    override fun createView(
        inflater: LayoutInflater,
        @LayoutRes layoutRes: Int
    ): View {
        val view = inflater.inflate(layoutRes, null)
        linkButton = view.findViewById(R.id.button_link)
        adnLogo = view.findViewById(R.id.adn_logo)
        adContent = view.findViewById(R.id.ad_content)
        adTitle = view.findViewById(R.id.ad_title)
        adImage = view.findViewById(R.id.image_ad_logo)
        return view
    }

    override fun bindTemplate(
        context: Context,
        data: InsertBean
    ) {

        // A null or empty title or intro keeps the text already in the view.
        adTitle?.let {
            it.setContentText(data.title)
        }
        adContent?.let {
            it.setContentText(data.intro)
        }

        linkButton?.let {
            it.setContentText(data.buttonText)
            it.setContentTextColor(data.buttonTextColor)
            // Fill and border colors are applied only when they parse. For example, FF6600 works
            // because the helper adds the leading #.
            it.customStyle {
                parseColorInt(data.buttonColor)?.let { color ->
                    s0(color)

                }
                parseColorInt(data.buttonBorderColor)?.let { color ->
                    t0(color)
                }
            }
            // Rebinding replaces this listener, so a click uses the bean from the latest bind.
            it.setOnClickListener {
                data.jumpUrl?.takeIf { it.isNotEmpty() }?.let {
                    val jumpType = data.jumpType.orEmpty()
                    JumpHelper.jump(context, jumpType, data.jumpUrl.orEmpty())
                }
            }
        }

        val adnImage = when (data.adPlatform) {
            InsertBean.ADN_CSJ -> R.drawable.ic_adn_csj
            InsertBean.ADN_GDT -> R.drawable.ic_adn_gdt
            InsertBean.ADN_BAIDU -> R.drawable.ic_adn_baidu
            InsertBean.ADN_KS -> R.drawable.ic_adn_ks
            else -> -1
        }

        if (adnImage != -1) {
            adnLogo?.visibility = View.VISIBLE
            // Places the icon at the start side of the label at its own size, with no other
            // drawables.
            adnLogo?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                adnImage,
                0,
                0,
                0
            )
        } else {
            adnLogo?.visibility = View.GONE
        }

        // With no logo URL the image is hidden. Otherwise Glide loads the URL into the view,
        // cropped to fill its bounds.
        if (data.logoUrl.isNullOrEmpty()) {
            adImage?.visibility = View.GONE
        } else {
            adImage?.visibility = View.VISIBLE
            adImage?.apply {
                Glide.with(this)
                    .load(data.logoUrl)
                    .centerCrop()
                    .into(this)
            }
        }
    }

}
