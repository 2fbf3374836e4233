/*
 * Connects the device to a WPA Wi-Fi network by SSID and passphrase and reports the outcome to
 * registered listeners through onWifiConnected. connectToWPAWiFi records and drops the current
 * network and switches Wi-Fi on. After a two-second delay on the main looper it either files a
 * ConnectivityManager network request (Q and later) or saves and enables a configured profile
 * (earlier versions). Results from both paths, and later ones from the request callback, go out
 * through invokeWifiConnListener. disconnectFromCurrentNetwork releases the request, returns to
 * the recorded SSID or turns Wi-Fi off, and clears the shared instance so getInstance builds a
 * fresh one next time.
 */
package com.torteren.clone.files.sharing.app.helpers

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.app.ActivityCompat

import com.torteren.clone.files.sharing.app.interfaces.WifiConnectionListener
import com.thanosfisherman.wifiutils.WifiUtils
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener

/**
 * Looks up the Wi-Fi and connectivity system services once from the given context; one instance is
 * shared through getInstance, though the constructor is public as well.
 */
class WifiConnection(context: Context) {
    var context: Context
    var wifiConfig: WifiConfiguration? = null
    var wm: android.net.wifi.WifiManager
    var connectivityManager: ConnectivityManager
    /**
     * Quoteless SSID of the network that was active when connectToWPAWiFi started, or null if
     * there was none; disconnectFromCurrentNetwork reads it to decide where to go back to.
     */
    var prevSSid: String? = null
    var wifiConnectionListeners: MutableList<WifiConnectionListener> = ArrayList()
    /**
     * Released, if held, by disconnectFromCurrentNetwork and finalize.
     */
    var mWifiLock: android.net.wifi.WifiManager.WifiLock? = null
    /**
     * Callback of the current Q-and-later network request, kept so releaseNetworkRequest can
     * unregister it before a new request or on disconnect.
     */
    var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Blocks the calling thread for the given milliseconds; an interrupt is logged and the method
     * returns early.
     */
    fun sleepForSec(mills: Long) {
        try {
            Thread.sleep(mills)
        } catch (e: InterruptedException) {
            e.printStackTrace()
            Log.d("sleepforsec", "Thread is paused")
        }
    }

    init {
        this.context = context
        wm = (context.getSystemService(Context.WIFI_SERVICE) as android.net.wifi.WifiManager)
        connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    fun addListener(wifiConnlistener: WifiConnectionListener) {
        wifiConnectionListeners.add(wifiConnlistener)
    }

    /**
     * Calls each registered listener in list order with the same result; a listener added twice is
     * notified twice because the list allows duplicates.
     */
    fun invokeWifiConnListener(isSuccess: Boolean) {
        if (wifiConnectionListeners.size > 0) {
            for (wifiConnectionListener in wifiConnectionListeners) {
                wifiConnectionListener.onWifiConnected(isSuccess)
            }
        }
    }

    /**
     * Maps capability updates to listener results, so an update without NET_CAPABILITY_INTERNET
     * reports false just as a lost network does.
     */
    inner class ConnectivityCallBack : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            val hasInternet = networkCapabilities
                .hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            invokeWifiConnListener(hasInternet)
        }

        override fun onLost(network: Network) {
            invokeWifiConnListener(false)
        }
    }

    /**
     * The result arrives later through the listeners rather than as a return value; the passphrase
     * goes into a WPA2 specifier on Q and later, and into a WPA-PSK profile before that.
     */
    fun connectToWPAWiFi(
        ssid: String,
        pass: String
    ) {
        // When the device is already on the target SSID, it is dropped first, so a fresh
        // connection attempt is still made below.
        if (isConnectedTo(ssid)) {
            wm.disconnect()
        }
        if (isConnected) {
            // Records the current SSID, without the quotes connectionInfo adds, so
            // disconnectFromCurrentNetwork can return to it; null means it turns Wi-Fi off instead.
            prevSSid = connectedSSID.removeSurrounding("\"")
            wm.disconnect()
        } else {
            prevSSid = null
        }
        // Both connection paths need Wi-Fi switched on; the 2000 ms delay below runs them only
        // after this request has been made.
        if (!wm.isWifiEnabled) {
            wm.isWifiEnabled = true
        }
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            // Q and above uses a network request, replacing the previous one; its callback notifies
            // true when the network is available and false when it is unavailable or lost.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val specifier = WifiNetworkSpecifier.Builder()
                    .setSsid(ssid)
                    .setWpa2Passphrase(pass)
                    .build()
                val request = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .setNetworkSpecifier(specifier)
                    .build()
                // Unregisters any earlier request so that only one request callback is live and
                // results from an older request stop reaching listeners.
                releaseNetworkRequest()
                networkCallback = object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        invokeWifiConnListener(true)
                        super.onAvailable(network)
                    }

                    override fun onUnavailable() {
                        invokeWifiConnListener(false)
                    }

                    override fun onLost(network: Network) {
                        invokeWifiConnListener(false)
                    }
                }
                connectivityManager.requestNetwork(request, networkCallback!!)
            } else {
                // If no saved profile matches, createWPAProfile adds one. The lookup is then
                // repeated, and a found profile's networkId replaces the addNetwork result. For
                // example, addNetwork might return 5, and then the new entry's own ID is used if
                // getWiFiConfig finds it.
                var networkId = 0
                if (getWiFiConfig(ssid) == null) {
                    networkId = createWPAProfile(ssid, pass)
                }
                wifiConfig = getWiFiConfig(ssid)
                if (wifiConfig != null) {
                    networkId = wifiConfig!!.networkId
                }
                wm.enableNetwork(
                    networkId,
                    true
                )
                // Pauses between enabling the network and reconnecting; since this runs on the
                // main looper, the main thread is blocked for the 500 ms.
                try {
                    Thread.sleep(500)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // The result only says whether the reconnect request was accepted; listeners get
                // it 3000 ms later, not the final link state.
                val result = wm.reconnect()
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    Log.d(
                        "R_Activity",
                        "intiated connection to SSID$ssid"
                    )
                    invokeWifiConnListener(result)
                }, 3000)
            }
        }, 2000)
    }

    /**
     * Switches to a network that is already saved: it looks up the ID, drops the current link,
     * enables that network exclusively and reconnects; an unknown SSID passes -1 to enableNetwork.
     */
    fun connectWiFi(networkSSID: String) {
        val networkId = getNetworkId(networkSSID)
        wm.disconnect()
        wm.enableNetwork(networkId, true)
        wm.reconnect()
    }

    /**
     * Saved configurations store the SSID in double quotes, so the name is wrapped before
     * comparing; returns -1 when nothing matches.
     */
    fun getNetworkId(ssid: String): Int {
        ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        val list = wm.configuredNetworks
        for (i in list) {
            if (i.SSID != null && i.SSID == "\"" + ssid + "\"") {
                return i.networkId
            }
        }
        return -1
    }

    /**
     * connectionInfo reports the SSID in quotes, so a plain Home is compared as "Home" with the
     * quotes included.
     */
    fun isConnectedTo(ssid: String): Boolean {
        val info = wm.connectionInfo
        val connectedssid = info.ssid
        return connectedssid == "\"$ssid\""
    }

    val connectedSSID: String
        get() {
            val info = wm.connectionInfo
            return info.ssid
        }
    /**
     * connectionInfo gives networkId -1 when there is no current network.
     */
    val isConnected: Boolean
        get() {
            val info = wm.connectionInfo
            return info.networkId != -1
        }

    /**
     * Uses the same quoted-SSID match as getNetworkId but returns the whole configuration, and
     * null when nothing matches or there is no saved list.
     */
    fun getWiFiConfig(ssid: String): WifiConfiguration? {
        ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        val list = wm.configuredNetworks
        if (list != null) {
            for (i in list) {
                if (i.SSID != null && i.SSID == "\"" + ssid + "\"") {
                    return i
                }
            }
        }
        return null
    }

    /**
     * Builds a WPA/WPA2-PSK profile that allows CCMP and TKIP, with the SSID and passphrase quoted
     * as WifiConfiguration expects. It then adds the profile and returns the ID from addNetwork,
     * and it also overwrites the shared wifiConfig field.
     */
    fun createWPAProfile(ssid: String, pass: String): Int {
        Log.d("R_Activity", "Saving SSID :$ssid")
        var netId = 0
        wifiConfig = WifiConfiguration()
        wifiConfig!!.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
        wifiConfig!!.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
        wifiConfig!!.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
        wifiConfig!!.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
        wifiConfig!!.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
        wifiConfig!!.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
        wifiConfig!!.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
        wifiConfig!!.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
        wifiConfig!!.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
        wifiConfig!!.SSID = "\"" + ssid + "\""
        wifiConfig!!.preSharedKey = "\"" + pass + "\""
        wm = context.getSystemService(Context.WIFI_SERVICE) as android.net.wifi.WifiManager
        netId = wm.addNetwork(wifiConfig)
        val handler = Handler(Looper.getMainLooper())
        // On Q and later, a WifiUtils connection is also started on the main looper, and its
        // success or failure reaches the same listeners.
        handler.post {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                WifiUtils.withContext(context).connectWith(ssid, pass)
                    .onConnectionResult(object : ConnectionSuccessListener {
                        override fun success() {
                            invokeWifiConnListener(true)
                        }

                        override fun failed(errorCode: ConnectionErrorCode) {
                            invokeWifiConnListener(false)
                        }
                    }).start()
            }
        }
        Log.d("R_Activity", "saved SSID to WiFiManger")
        return netId
    }

    /**
     * Releases the network request, then restores the network recorded by connectToWPAWiFi if there
     * is one, otherwise turns Wi-Fi off or disconnects. It then releases the lock and clears the
     * shared instance.
     */
    fun disconnectFromCurrentNetwork() {
        releaseNetworkRequest()
        if (prevSSid == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                WifiUtils.withContext(context).disableWifi()
            } else {
                wm.disconnect()
            }
        } else {
            // The non-null assertion holds because the null case is handled in the branch above.
            connectWiFi(prevSSid!!)
        }

        //Handling Wi-Fi Lock
        if (mWifiLock != null) {
            if (mWifiLock!!.isHeld) {
                mWifiLock!!.release()
            }
        }
        // Clearing the companion singleton makes the next getInstance create a new object; this
        // one keeps its listeners but is no longer handed out.
        instance = null
    }

    /**
     * Any exception from unregistering, such as for a callback that is not registered, is printed
     * and ignored, and the field is cleared either way, so calling this twice does no harm.
     */
    fun releaseNetworkRequest() {
        try {
            networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        networkCallback = null
    }

    /**
     * Releases a still-held lock when the object is garbage collected.
     */
    protected fun finalize() {
        if (mWifiLock != null) {
            if (mWifiLock!!.isHeld) {
                mWifiLock!!.release()
            }
        }
    }

    companion object {
        private var instance: WifiConnection? = null
        /**
         * Creates the shared instance lazily from the first context it is given; later contexts
         * are ignored until disconnectFromCurrentNetwork clears the instance.
         */
        fun getInstance(context: Context): WifiConnection? {
            if (instance == null) {
                instance = WifiConnection(context)
            }
            return instance
        }

        /**
         * Routes all of this process's traffic over the given network, using bindProcessToNetwork
         * on M and later and the older static call before that.
         */
        private fun createNetworkRoute(
            network: Network,
            connectivityManager: ConnectivityManager
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectivityManager.bindProcessToNetwork(network)
            } else {
                ConnectivityManager.setProcessDefaultNetwork(network)
            }
        }
    }
}
