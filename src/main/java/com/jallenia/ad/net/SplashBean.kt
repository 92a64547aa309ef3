package com.jallenia.ad.net

import androidx.annotation.Keep

/** A local splash ad: three images, where a click or a shake jumps to. */
@Keep
data class SplashBean(
    val img1_url: String?,
    val img2_url: String?,
    val img3_url: String?,
    val jump_type: String?,
    val jump_url: String?,
    /** Acceleration (m/s²) past which a shake counts. */
    val trigger: Int,
    /** Tilt angle (degrees) past which a shake counts. */
    val angle: Int,
    /** "1": a shake jumps. */
    val is_shake: String?,
)
