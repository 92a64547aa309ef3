/*
 * Reads device facts from files, system settings and system services, with a fresh read on each
 * call. BatteryInfo.from takes one snapshot of the battery state. toText writes a flag as "1" or
 * "0".
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.provider.Settings
import android.telephony.TelephonyManager
import java.io.File

/** The device facts the switch server is told about. */
object DeviceInfo {
    fun isRooted(): Boolean = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() }

    /**
     * A missing setting reads as 0, so ADB counts as off.
     */
    fun isAdbEnabled(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1

    /**
     * Only the ready state counts: an absent, locked or otherwise unready SIM gives false.
     */
    fun hasSimCard(context: Context): Boolean =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simState == TelephonyManager.SIM_STATE_READY

    fun hasVpn(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A network whose capabilities come back null counts as not a VPN.
        return manager.allNetworks.any { manager.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true }
    }

    fun hasProxy(context: Context): Boolean = !System.getProperty("http.proxyHost").isNullOrEmpty()
}

class BatteryInfo(private val status: Int, private val plugged: Int) {
    /**
     * A full battery also counts as charging.
     */
    fun isCharging(): Boolean = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL

    /** How it is plugged in: BatteryManager's BATTERY_PLUGGED_* value, 0 when on battery. */
    fun chargingType(): Int = plugged

    companion object {
        fun from(context: Context): BatteryInfo {
            // With a null receiver, registerReceiver only returns the sticky battery intent. If
            // that intent is null, both values are 0, so isCharging is false and chargingType is
            // 0.
            val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            return BatteryInfo(intent?.getIntExtra(BatteryManager.EXTRA_STATUS, 0) ?: 0, intent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0)
        }
    }
}

fun Boolean.toText(): String = if (this) "1" else "0"
