/*
 * Builds a feed ad view and fills it from a FeedBean. createView inflates the layout and stores
 * its button, platform label and two text views in fields. bindTemplate then writes texts, button
 * colors, a click action and a platform icon through those fields. createView must run first;
 * until then each field is null and every binding step is skipped.
 */
package com.jallenia.ad.template

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.allen.library.shape.ShapeButton
import com.jallenia.ad.R
import com.jallenia.ad.localfeed.JumpHelper
import com.jallenia.ad.net.FeedBean
import com.jallenia.ad.net.InsertBean

class LocalFeedAdTemplate : AdTemplateView<FeedBean> {

    private var linkButton: ShapeButton? = null

    private var adnLogo: TextView? = null


    private var adContent: TextView? = null

    private var adOwner: TextView? = null

    override fun createView(
        inflater: LayoutInflater,
        @LayoutRes layoutRes: Int
    ): View {
        // The view is inflated with no parent, so the caller must attach the returned view. Any id
        // missing from the layout leaves its field null.
        val view = inflater.inflate(layoutRes, null)
        linkButton = view.findViewById(R.id.button_link)
        adnLogo = view.findViewById(R.id.adn_logo)
        adContent = view.findViewById(R.id.text_ad_content)
        adOwner = view.findViewById(R.id.text_ad_owner)
        return view
    }

    override fun bindTemplate(
        context: Context,
        data: FeedBean
    ) {

        // A null or empty title keeps whatever text the view already shows.
        adOwner?.let {
            it.setContentText(data.title)
        }
        adContent?.let {
            it.setContentText(data.intro)
        }

        linkButton?.let {
            it.setContentText(data.buttonText)
            it.setContentTextColor(data.buttonTextColor)
            it.customStyle {
                // A color that is empty or fails to parse leaves that part of the button style
                // unchanged.
                parseColorInt(data.buttonColor)?.let { color ->
                    s0(color)

                }
                parseColorInt(data.buttonBorderColor)?.let { color ->
                    t0(color)
                }
            }
            it.setOnClickListener {
                // A click does nothing unless jumpUrl is non-empty. A missing jumpType is passed
                // as an empty string.
                data.jumpUrl?.takeIf { it.isNotEmpty() }?.let {
                    val jumpType = data.jumpType.orEmpty()
                    JumpHelper.jump(context, jumpType, data.jumpUrl.orEmpty())
                }
            }
        }

        // A null or unknown platform maps to -1, which hides the label instead of showing an icon.
        val adnImage = when (data.adPlatform) {
            InsertBean.ADN_CSJ -> R.drawable.ic_adn_csj
            InsertBean.ADN_GDT -> R.drawable.ic_adn_gdt
            InsertBean.ADN_BAIDU -> R.drawable.ic_adn_baidu
            InsertBean.ADN_KS -> R.drawable.ic_adn_ks
            else -> -1
        }

        if (adnImage != -1) {
            adnLogo?.visibility = View.VISIBLE
            adnLogo?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                adnImage,
                0,
                0,
                0
            )
        } else {
            adnLogo?.visibility = View.GONE
        }
    }

}
