/*
 * Keeps one process-wide handle on Android's local-only hotspot. turnOnOreoHotspot asks
 * WifiManager to start it. When the system reports the start, the callback stores the reservation
 * first and then tells each registered listener, so a listener can read isEnabled and
 * configuration from inside onHotspotCreated. Turning off closes and drops the reservation, so
 * repeating it does nothing.
 */
package com.torteren.clone.files.sharing.app.helpers

import android.content.Context
import android.net.wifi.WifiConfiguration
import com.torteren.clone.files.sharing.app.interfaces.HotspotCreationListener

/**
 * The API 26+ hotspot: a local-only hotspot whose SSID and passphrase Android chooses. One
 * instance; the reservation is kept until the hotspot is turned off.
 */
class HotspotCreator private constructor(context: Context) {
    private val wifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as android.net.wifi.WifiManager
    private val listeners: MutableList<HotspotCreationListener> = ArrayList()
    /**
     * Non-null from onStarted until turnHotspotOff; isEnabled and configuration both read it.
     */
    private var reservation: android.net.wifi.WifiManager.LocalOnlyHotspotReservation? = null

    val isEnabled: Boolean
        get() = reservation != null

    val configuration: WifiConfiguration?
        get() = reservation?.wifiConfiguration

    fun addHotspotCreationListener(listener: HotspotCreationListener) {
        listeners.add(listener)
    }

    fun turnOnOreoHotspot(context: Context) {
        // A null handler delivers the callback on the main thread. Only onStarted is overridden,
        // so listeners are told nothing when a start fails.
        wifiManager.startLocalOnlyHotspot(object : android.net.wifi.WifiManager.LocalOnlyHotspotCallback() {
            override fun onStarted(reservation: android.net.wifi.WifiManager.LocalOnlyHotspotReservation) {
                this@HotspotCreator.reservation = reservation
                for (listener in listeners) listener.onHotspotCreated()
            }
        }, null)
    }

    fun turnHotspotOff() {
        reservation?.close()
        reservation = null
    }

    fun disable() {
        turnHotspotOff()
    }

    public fun finalize() {
        turnHotspotOff()
    }

    companion object {
        private var instance: HotspotCreator? = null
        fun getInstance(context: Context): HotspotCreator? {
            if (instance == null) instance = HotspotCreator(context)
            return instance
        }
    }
}
