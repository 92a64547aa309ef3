/*
 * Holds one interstitial ad's material, whose field names match the JSON keys Gson maps, and lets
 * it travel between Android components as a Parcelable. The Parcel constructor reads the fourteen
 * strings in the same order writeToParcel writes them, so the two must change together.
 * getLayoutRes picks a layout from templateId, and isVideo decides whether the ad is treated as
 * video.
 */
package com.jallenia.ad.net

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.annotation.LayoutRes
import com.jallenia.ad.R
import com.google.gson.annotations.SerializedName

/**
描述：插屏图片
 */

@Keep
data class InsertBean(
    /**
     * 视频地址
     */
    @SerializedName("video_url")
    var videoUrl:String?,

    /**
     * 跳转类型
     */
    @SerializedName("jump_type")
    var jumpType: String?,

    /**
     * 跳转url
     * 类型：字符串
     */
    @SerializedName("jump_url")
    var jumpUrl: String?,

    /**
     * 类型：字符串      素材图片地址1
     */
    @SerializedName("top_url")
    var topUrl: String?,


    /**
     * 类型：字符串      素材图片地址2
     */
    @SerializedName("down_url")
    var bottomUrl: String?,


    var title: String?,
    var intro: String?,

    /** 模板类型 */
    @SerializedName("template_id")
    var templateId: String?,

    /** logo图地址 */
    @SerializedName("logo_url")
    var logoUrl: String?,


    @SerializedName("button_text")
    var buttonText: String?,

    @SerializedName("button_text_color")
    var buttonTextColor: String?,

    @SerializedName("button_color")
    var buttonColor: String?,

    /** 按钮边框颜色 */
    @SerializedName("button_border_color")
    var buttonBorderColor: String?,

    /**
     * 广告平台
     * 1:穿山甲
     * 3：广点通
     * 5: 百度
     * 7: 快手
     */
    @SerializedName("ad_network")
    var adPlatform: String?

) : Parcelable {

    /**
     * Reads values by position only, so adding, removing or reordering a property without changing
     * writeToParcel the same way shifts every later value into the wrong field; null strings come
     * back as null.
     */
    constructor(parcel: Parcel) : this(
         parcel.readString(), parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),
        parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),
        parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),) {
    }


    @LayoutRes
    fun getLayoutRes(): Int {
        // Only the exact strings "8" to "11" pick their own layouts; null, empty or any other id,
        // for example "12", falls back to the first template, the same one as "8".
        return when (templateId) {
            "8" -> R.layout.layout_template_insert_1
            "9" -> R.layout.layout_template_insert_2
            "10" -> R.layout.layout_template_insert_3
            "11" -> R.layout.layout_template_insert_4
            else -> R.layout.layout_template_insert_1
        }
    }

    /**
     * This order sets the layout the Parcel constructor expects; flags are ignored.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoUrl)
        parcel.writeString(jumpType)
        parcel.writeString(jumpUrl)
        parcel.writeString(topUrl)
        parcel.writeString(bottomUrl)
        parcel.writeString(title)
        parcel.writeString(intro)
        parcel.writeString(templateId)
        parcel.writeString(logoUrl)
        parcel.writeString(buttonText)
        parcel.writeString(buttonTextColor)
        parcel.writeString(buttonColor)
        parcel.writeString(buttonBorderColor)
        parcel.writeString(adPlatform)
    }

    /**
     * No field holds a file descriptor, so no special contents are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    fun isVideo(): Boolean {
        // Any non-empty string counts, even whitespace; null or "" means an image ad.
        return !videoUrl.isNullOrEmpty()
    }


    /**
     * Android looks up a static field named CREATOR to rebuild instances, which is why the
     * companion carries that name.
     */
    companion object CREATOR : Parcelable.Creator<InsertBean> {

        // 穿山甲 广点通  百度  快手

        const val ADN_CSJ = "1"
        const val ADN_GDT = "3"
        const val ADN_BAIDU = "5"
        const val ADN_KS = "7"

        /**
         * Delegates to the positional Parcel constructor.
         */
        override fun createFromParcel(parcel: Parcel): InsertBean {
            return InsertBean(parcel)
        }

        /**
         * Entries start as null for the caller to fill.
         */
        override fun newArray(size: Int): Array<InsertBean?> {
            return arrayOfNulls(size)
        }
    }




}
