package com.jallenia.startover_lib

import android.content.Context
import com.jallenia.ad.util.LogUtil
import stubs.oaid.OaidSdk

/** Asks the OAID SDK for the device's OAID; [callback] gets null when the SDK gives none. */
class OaidHelper(private val callback: (String?) -> Unit) {
    fun getDeviceIds(context: Context, accessPem: String) {
        OaidSdk.getDeviceIds(context, accessPem) { code, oaid ->
            if (oaid == null) LogUtil.d("OaidHelper", "OAID SDK error $code")
            callback(oaid)
        }
    }
}
