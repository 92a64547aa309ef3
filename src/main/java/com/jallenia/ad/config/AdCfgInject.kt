package com.jallenia.ad.config

import android.content.Context

/** Hands the ad library values that only the host app knows. */
interface AdCfgInject {
    fun getUserId(context: Context): String
}
