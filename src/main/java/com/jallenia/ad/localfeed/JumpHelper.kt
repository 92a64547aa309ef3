package com.jallenia.ad.localfeed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.jallenia.ad.util.LogUtil

object JumpHelper {
    /** Opens [jumpUrl] in the app that views it; an empty url opens nothing. */
    fun jump(context: Context, jumpType: String, jumpUrl: String) {
        if (jumpUrl.isEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtil.e("jump $jumpType failed: $jumpUrl")
        }
    }
}
