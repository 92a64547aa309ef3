// Stand-in for the device's OAID service: one random id kept for each install of the app. A device
// whose user limits ad tracking (limitTracking) gives none.
package stubs.oaid

import android.content.Context
import java.util.UUID

object DeviceOaid {
    var limitTracking = false

    fun get(context: Context): String {
        if (limitTracking) return ""
        val prefs = context.getSharedPreferences("device_oaid", Context.MODE_PRIVATE)
        return prefs.getString("oaid", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("oaid", it).apply() }
    }
}
