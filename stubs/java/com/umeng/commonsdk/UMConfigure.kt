// Stand-in for the Umeng SDK's UMConfigure: keeps the app key and channel it is started with and
// hands on the device's OAID (stubs.oaid.DeviceOaid).
package com.umeng.commonsdk

import android.content.Context
import com.umeng.commonsdk.listener.OnGetOaidListener
import stubs.oaid.DeviceOaid

object UMConfigure {
    var appKey: String? = null
    var channel: String? = null

    fun init(context: Context, appKey: String, channel: String) {
        this.appKey = appKey
        this.channel = channel
    }

    fun getOaid(context: Context, listener: OnGetOaidListener) {
        listener.onGetOaid(DeviceOaid.get(context))
    }
}
