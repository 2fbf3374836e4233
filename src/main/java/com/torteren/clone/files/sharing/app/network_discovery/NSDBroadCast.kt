package com.torteren.clone.files.sharing.app.network_discovery

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.widget.Toast
import com.torteren.clone.files.sharing.app.ui.activities.WifiTask

/**
 * Advertises this device over DNS-SD so that NSDDiscovery on a peer can find it and learn its
 * message port.
 */
class NSDBroadCast(val context: Context) {
    private var SERVICE_NAME = "Server device"
    private val SERVICE_TYPE = "_http._tcp."
    lateinit var mNsdManager: NsdManager

    var mRegistrationListener: NsdManager.RegistrationListener? = object : NsdManager.RegistrationListener {
        override fun onServiceRegistered(serviceInfo: NsdServiceInfo) {
            // Save the service name. Android may have changed it in order to
            // resolve a conflict, so update the name you initially requested
            // with the name Android actually used
            SERVICE_NAME = serviceInfo.serviceName
            println("Listening Registered name : $SERVICE_NAME")
            Toast.makeText(
                context,
                "Registered Service" + serviceInfo.serviceName,
                Toast.LENGTH_SHORT
            ).show()
            (context as WifiTask).serviceRegistered(ranPort)
        }

        override fun onRegistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
            println("Listening Registered failed : $errorCode")
            // Nothing is registered, so the next registerService asks again
            isRegistered = false
        }

        override fun onServiceUnregistered(serviceInfo: NsdServiceInfo) {
            println("Listening Service Unregistered : " + serviceInfo.serviceName)
        }

        override fun onUnregistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
            // Marks the service as registered again so that unRegisterHost will retry. Retries
            // stop after three attempts.
            isRegistered = true
            if (tryUnregister < 3) {
                unRegisterHost()
                tryUnregister++
            }
            println("Listening Unregistration failed : $errorCode")
        }
    }
    var ranPort = 0
    var isRegistered = false
    var tryUnregister = 0
    fun registerService() {
        // Set on every call, so registerService must run before unRegisterHost can use the
        // manager.
        mNsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager //Init NsdManager
        if (!isRegistered) {
            // Gives a number from 3450 to 6999. For example, 0.5 * 3550 + 3450 = 5225.
            ranPort = (Math.random() * 3550).toInt() + 3450
            // The peer reads the message port back from this name. If the name is changed to
            // settle a conflict and no longer parses as a number, the peer skips the service.
            val name = ranPort.toString()
            val serviceInfo: NsdServiceInfo = NsdServiceInfo().apply {
                // The name is subject to change based on conflicts
                // with other services advertised on the same network.
                serviceName = name
                serviceType = SERVICE_TYPE
                port = 9000
            }
            mNsdManager.registerService(
                serviceInfo,
                NsdManager.PROTOCOL_DNS_SD,
                mRegistrationListener
            )
            // Set as soon as the request is made, not when registration succeeds, so a second call
            // while the first is pending does not register twice.
            isRegistered = true
        }
    }

    fun unRegisterHost() {
        if (isRegistered) {
            if (isRegistered && mRegistrationListener != null) {
                mNsdManager.unregisterService(mRegistrationListener)
            }
            isRegistered = false
        }
    }
}
