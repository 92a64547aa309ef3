package com.jallenia.ad.net

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A local feed ad, under the same JSON names as InsertBean. */
@Keep
data class FeedBean(
    var title: String?,
    var intro: String?,
    @SerializedName("button_text") var buttonText: String?,
    @SerializedName("button_text_color") var buttonTextColor: String?,
    @SerializedName("button_color") var buttonColor: String?,
    @SerializedName("button_border_color") var buttonBorderColor: String?,
    @SerializedName("jump_url") var jumpUrl: String?,
    @SerializedName("jump_type") var jumpType: String?,
    @SerializedName("ad_network") var adPlatform: String?,
)
