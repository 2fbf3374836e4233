// Replacement for the WifiUtils library, which no registry here serves: the calls the app makes,
// done through Android's WifiManager and ConnectivityManager.
package com.thanosfisherman.wifiutils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener

class WifiUtils private constructor(private val context: Context) {
    private val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    fun enableWifi() {
        wifiManager.isWifiEnabled = true
    }

    fun disableWifi() {
        wifiManager.isWifiEnabled = false
    }

    fun connectWith(ssid: String, password: String) = Connection(ssid, password)

    inner class Connection(private val ssid: String, private val password: String) {
        private var listener: ConnectionSuccessListener? = null

        fun onConnectionResult(listener: ConnectionSuccessListener): Connection {
            this.listener = listener
            return this
        }

        /**
         * From Q on, asks the platform for a network matching the SSID and passphrase, and reports
         * what it answers; before Q, saves a WPA profile and reports whether it could be enabled.
         */
        fun start() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val request = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .setNetworkSpecifier(WifiNetworkSpecifier.Builder().setSsid(ssid).setWpa2Passphrase(password).build())
                    .build()
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager.requestNetwork(request, object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        listener?.success()
                    }

                    override fun onUnavailable() {
                        listener?.failed(ConnectionErrorCode.COULD_NOT_CONNECT)
                    }
                }, TIMEOUT_MS)
            } else {
                val config = WifiConfiguration()
                config.SSID = "\"" + ssid + "\""
                config.preSharedKey = "\"" + password + "\""
                val id = wifiManager.addNetwork(config)
                if (id != -1 && wifiManager.enableNetwork(id, true)) listener?.success()
                else listener?.failed(ConnectionErrorCode.COULD_NOT_CONNECT)
            }
        }
    }

    companion object {
        /**
         * The timeout here is fixed at 30 seconds and applies only to the Android Q and later
         * request; the WifiUtils library instead lets a caller choose it with setTimeout on the
         * connection.
         */
        const val TIMEOUT_MS = 30000

        @JvmStatic
        fun withContext(context: Context) = WifiUtils(context)
    }
}
