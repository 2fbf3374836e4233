/*
 * Sorts incoming Wi-Fi Direct broadcasts by action into four cases: the P2P on/off state change,
 * the peer-list change, the connection change and a change to this device's own details. For a
 * state change it reads the Wi-Fi state extra, taking -1 when the extra is absent. For a
 * connection change it reads the NetworkInfo extra and branches on whether the link is up.
 */
package com.torteren.clone.files.sharing.app.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.p2p.WifiP2pManager

import com.torteren.clone.files.sharing.app.interfaces.CancelListener

class WifiReceiver : BroadcastReceiver() {

    var cancelListener: MutableList<CancelListener> = mutableListOf()
    var client: String? = null


    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION == action) {
            val state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1)
            
        } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION == action) {

        } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION == action) {
            val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiP2pManager.EXTRA_NETWORK_INFO)

            if (networkInfo!!.isConnected) {


            } else {

            }
        } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION == action) {

        }
    }
}
