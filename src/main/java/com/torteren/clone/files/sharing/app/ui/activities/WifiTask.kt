/*
 * Joins the Wi-Fi network whose name and password arrive as the "s" and "p" extras, then registers
 * a network service and opens SelectionActivity. onCreate adds a listener to the shared
 * WifiConnection instance and starts a background thread that waits 500 ms and then tries to
 * connect. The listener either registers the NSDBroadCast service or tries connecting again.
 * serviceRegistered opens the next screen with the port and removes the registration ten seconds
 * later. A second onResume finishes the activity, and onDestroy disconnects from the current
 * network.
 */
package com.torteren.clone.files.sharing.app.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import com.torteren.clone.files.sharing.app.abstract_class.BaseActivity
import com.torteren.clone.files.sharing.app.databinding.ActivityWifiBinding
import com.torteren.clone.files.sharing.app.helpers.WifiConnection
import com.torteren.clone.files.sharing.app.interfaces.WifiConnectionListener
import com.torteren.clone.files.sharing.app.network_discovery.NSDBroadCast

class WifiTask : BaseActivity() {
    lateinit var binding: ActivityWifiBinding
    var ssid: String? = null
    var pass: String? = null

    var wifiConnection: WifiConnection? = null
    lateinit var nsdBroadcast: NSDBroadCast
    /**
     * Stays true only until the first onResume, so any later resume, such as after returning from
     * SelectionActivity, finishes this screen.
     */
    var isFirstTime = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWifiBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ssid = intent.getStringExtra("s")
        pass = intent.getStringExtra("p")
        nsdBroadcast = NSDBroadCast(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        wifiConnection = WifiConnection.getInstance(this)
        wifiConnection!!.addListener(object : WifiConnectionListener {
            // The isSuccess flag is not read; the choice rests on isConnectedTo, so each callback
            // that finds a different network starts another connect attempt.
            override fun onWifiConnected(isSuccess: Boolean) {
                if (wifiConnection!!.isConnectedTo(ssid!!)) {
                    nsdBroadcast.registerService()
                } else {
                    try {
                        wifiConnection!!.connectToWPAWiFi(ssid!!, pass!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
        val thread = Thread {
            try {
                Thread.sleep(500)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            try {
                wifiConnection!!.connectToWPAWiFi(ssid!!, pass!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        thread.start()
    }

    /**
     * Must be called on a thread with a Looper, because the Handler below is built from
     * Looper.myLooper()!!.
     */
    fun serviceRegistered(messagePort: Int) {
        this.startActivity(
            Intent(this, SelectionActivity::class.java)
                .putExtra("ssid", ssid)
                .putExtra("port", messagePort)
        )
        Handler(Looper.myLooper()!!).postDelayed({ nsdBroadcast.unRegisterHost() }, 10000)
    }

    override fun onResume() {
        if (isFirstTime)
            isFirstTime = false
        else finish()
        super.onResume()
    }

    override fun onDestroy() {
        try {
            wifiConnection!!.disconnectFromCurrentNetwork()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }


}
