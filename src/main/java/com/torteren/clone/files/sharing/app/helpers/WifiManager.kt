/*
 * Controls the device's Wi-Fi hotspot through the platform WifiManager. Hotspot state and
 * switching use the non-public isWifiApEnabled and setWifiApEnabled methods, reached by
 * reflection, and any reflective failure is printed and turned into false. createNewNetwork
 * switches station Wi-Fi off, waits for any running hotspot to stop, then starts a new one with
 * the given SSID and password. The class also opens the system write-settings screen and exposes
 * the BSSID of the current connection.
 */
package com.torteren.clone.files.sharing.app.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiConfiguration
import android.os.Build
import android.provider.Settings
import android.util.Log

/**
 * The platform service has the same simple name as this class, so its type is written fully
 * qualified.
 */
class WifiManager(private val context: Context) {
    private val mWifiManager: android.net.wifi.WifiManager =
        context.getSystemService(Context.WIFI_SERVICE) as android.net.wifi.WifiManager

    /**
     * use #Settings.System.canWrite(context) to check permission
     */
    fun showWritePermissionSettings(force: Boolean) {
        // Opens the screen only on M and later, when force is set or write-settings permission is
        // missing; below M nothing happens, and NEW_TASK lets it start from a non-activity
        // context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (force || !Settings.System
                .canWrite(context))
        ) {
            val intent = Intent( Settings.ACTION_MANAGE_WRITE_SETTINGS )
            intent.data = Uri.parse( "package:" + context.packageName )
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
            context.startActivity( intent )
        }
    }

    /**
     * Reads the hotspot state by reflection; any exception, including a missing method, yields
     * false.
     */
    val isApOn: Boolean
        get() = try {
            val method =
                mWifiManager.javaClass.getDeclaredMethod( "isWifiApEnabled" )
            method.isAccessible = true
            method.invoke( mWifiManager ) as Boolean
        } catch (ignored: Exception) {
            ignored.printStackTrace()
            false
        }

    /**
     * Returns true when the reflective call did not throw, which does not by itself mean the
     * hotspot is on.
     */
    fun turnWifiApOn(): Boolean {
        try {
            val method = mWifiManager.javaClass.getMethod(
                "setWifiApEnabled",
                WifiConfiguration::class.java,
                Boolean::class.javaPrimitiveType
            )
            method.invoke( mWifiManager, null, true )
        } catch (ignored: Exception) {
            ignored.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Makes the same reflective call as turnWifiApOn with false, and its result has the same
     * meaning.
     */
    fun turnWifiApOff(): Boolean {
        try {
            val method = mWifiManager.javaClass.getMethod(
                "setWifiApEnabled",
                WifiConfiguration::class.java,
                Boolean::class.javaPrimitiveType
            )
            method.invoke( mWifiManager, null, false )
        } catch (ignored: Exception) {
            ignored.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Will create a new wifi AP hotspot and turn it ON.
     */
    fun createNewNetwork(ssid: String?, password: String?): Boolean {
        // Station Wi-Fi is switched off before any hotspot change.
        mWifiManager.isWifiEnabled = false
        // if the hotspot is on, turn it off
        if (isApOn) {
            turnWifiApOff()
            // Waits 2000 ms after the off request, then the loop below spins until isApOn reports
            // false.
            try {
                Thread.sleep( 2000 )
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            while (isApOn) {
                // Wait for AP to be turned off
            }
        } else {
            Log.e( TAG, "WifiAp is turned off" )
        }
        // Turning Hotspot on will create a new network SSID on the device
        val wifiConfig = WifiConfiguration()
        // The SSID and key are set as given, without the quotes that WifiConnection adds for
        // client profiles.
        wifiConfig.SSID = ssid
        wifiConfig.preSharedKey = password
        // 4 is KeyMgmt.WPA2_PSK, which is hidden from the public SDK
        wifiConfig.allowedKeyManagement.set( 4 )
        wifiConfig.allowedAuthAlgorithms.set( WifiConfiguration.AuthAlgorithm.OPEN )
        try {
            val method = mWifiManager.javaClass.getMethod(
                "setWifiApEnabled",
                WifiConfiguration::class.java,
                Boolean::class.javaPrimitiveType
            )
            // Unlike turnWifiApOn, this passes back the value setWifiApEnabled itself returns; an
            // exception gives false instead.
            val apOn = method.invoke( mWifiManager, wifiConfig, true ) as Boolean
            return apOn
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * BSSID of the current Wi-Fi connection as reported by connectionInfo, which may be null.
     */
    val bssid: String?
        get() {
            val wifiInfo = mWifiManager.connectionInfo
            return wifiInfo.bssid
        }

    companion object {
        const val TAG = "ApManager"
    }
}
