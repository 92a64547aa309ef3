// Stand-in for the OAID SDK. Before it reads the device's OAID the SDK checks the app's
// certificate, which is a licence check: this stand-in always refuses it and gives no OAID.
package stubs.oaid

import android.content.Context

object OaidSdk {
    const val CERT_REFUSED = 1

    fun getDeviceIds(context: Context, certificate: String, listener: (code: Int, oaid: String?) -> Unit) {
        listener(CERT_REFUSED, null)
    }
}
