package com.zero.flutter_gromore_ads.page

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.dp.DPSdk

/** Full screen holding the drama SDK's draw widget; startNativeVideo opens it. */
class DrawVideoFullScreenActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, DPSdk.factory().createDraw()).commit()
        }
    }
}
