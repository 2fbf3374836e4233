/*
 * Finds peers on the local network through Android's NsdManager. Discovery reports each service of
 * the requested type, and every service not named "Client Device" is resolved. A resolved service
 * whose name parses as an integer is then passed on, as its host address plus that integer, to
 * every registered DeviceConnectionCallBack. addConnectionListener must run before
 * discoverServices or stopdiscoverService, since it is the only place that initializes the
 * lateinit mNsdManager. The isDiscoveryStarted flag keeps start and stop calls paired, and
 * hostAddress and hostPort hold the most recently resolved peer.
 */
package com.torteren.clone.files.sharing.app.network_discovery

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Log
import android.widget.Toast
import com.torteren.clone.files.sharing.app.interfaces.DeviceConnectionCallBack
import java.net.InetAddress
import java.util.ArrayList

class NSDDiscovery(var mContext: Context) {
    var isDiscoveryStarted = false

    private val SERVICE_NAME = "Client Device"
    private val SERVICE_TYPE = "_http._tcp."

    private var hostAddress: InetAddress? = null
    private var hostPort: Int = 0
    lateinit var mNsdManager: NsdManager

    /**
     * Besides queuing the callback, this fetches the NSD system service, so calling discovery
     * before it throws UninitializedPropertyAccessException.
     */
    fun addConnectionListener(listner: DeviceConnectionCallBack) {
        mNsdManager = mContext.getSystemService(Context.NSD_SERVICE) as NsdManager
        //Init NsdManager
        listeners?.add(listner)
    }

    /**
     * Callbacks are invoked in insertion order, and a listener added twice is notified twice.
     */
    var listeners: MutableList<DeviceConnectionCallBack>? = ArrayList()
    fun informConnectionListeners(ip: String, messagePort: Int) {
        for (back: DeviceConnectionCallBack in listeners!!) {
            back.onDeviceConnectedToHotspot(ip, messagePort)
            Log.d("Custom TEST", "Just Inside")
        }
    }

    fun discoverServices() {
        Log.d("Custom TEST","In Discover Service")
        if (!isDiscoveryStarted) {
            Log.d("Custom TEST","In Is  Discover Service Started Check")
            // The flag is set before the asynchronous start, so a second call is ignored until a
            // stop or a start failure clears it.
            isDiscoveryStarted = true
            mNsdManager.discoverServices(SERVICE_TYPE, 1, mDiscoveryListener)
        }
    }

    /**
     * The same listener instance is passed to stopServiceDiscovery, which NsdManager needs in
     * order to identify the discovery to stop.
     */
    var mDiscoveryListener: NsdManager.DiscoveryListener = object : NsdManager.DiscoveryListener {
        override fun onDiscoveryStarted(regType: String) {
            Log.d("Custom TEST", "onDiscoveryStarted ")
            println("Listening Service discovery started")
        }

        override fun onServiceFound(service: NsdServiceInfo) {
            Log.d("Custom TEST", "onServiceFound ")
            println("Listening Service discovery success : $service")
            println("Listening Host = " + service.serviceName)
            println("Listening port = " + service.port)
            when {
                // Services whose reported type differs from the requested string are only logged,
                // never resolved.
                service.serviceType != SERVICE_TYPE -> // Service type is the string containing the protocol and
                    // transport layer for this service.
                    println("Listening Unknown Service Type: " + service.serviceType)
                service.serviceName == SERVICE_NAME -> // The name of the service tells the user what they'd be
                    // connecting to.
                    println("Listening Same machine: $SERVICE_NAME")
                else -> {
                    println("Listening Diff Machine : " + service.serviceName)
                    // service.getServiceName() is the name used for service resolution
                    try {
                        // All resolves share mResolveListener; any exception from this call is
                        // caught and the service is left unresolved.
                        mNsdManager.resolveService(service, mResolveListener)
                    } catch (e: Exception) {
                    }
                }
            }
        }

        // Only logs; listeners are not told when a peer disappears.
        override fun onServiceLost(service: NsdServiceInfo) {
            Log.d("Custom TEST", "onServiceLost ")
            println("Listening service lost$service")
        }

        override fun onDiscoveryStopped(serviceType: String) {
            Log.d("Custom TEST", "onDiscoveryStopped ")
            println("Listening Discovery stopped: $serviceType")
        }

        override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
            Log.d("Custom TEST", "onStartDiscoveryFailed ")
            println("Listening failed: Error code:$errorCode")
            // The manager has already dropped this listener, so discovery may simply start again
            isDiscoveryStarted = false
        }

        override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
            Log.d("Custom TEST", "onStopDiscovery ")
            println("Listening failed: Error code:$errorCode")
        }
    }

    fun stopdiscoverService() {
        // Clearing the flag first means a later onStopDiscoveryFailed still leaves discovery
        // marked as stopped.
        if (isDiscoveryStarted) {
            isDiscoveryStarted = false
            mNsdManager.stopServiceDiscovery(mDiscoveryListener)
        }
    }

    var mResolveListener: NsdManager.ResolveListener = object : NsdManager.ResolveListener {
        override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
            // A failed resolve is only logged and is not retried.
            Log.d("Custom TEST", "onResolved ")
            println("Listening  Resolve failed $errorCode")
            println("Listening serivce = $serviceInfo")
        }

        override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
            println("Listening . " + serviceInfo.serviceName)
            val strPort = serviceInfo.serviceName
            // The peer advertises its message port as the service name; skip services with other names
            val port = strPort.toIntOrNull() ?: return

            if (serviceInfo.serviceName == SERVICE_NAME) {
                println("Listening port $serviceInfo")
                return
            }
            // hostPort keeps the advertised port for logging, but listeners receive the number
            // parsed from the name instead.
            hostPort = serviceInfo.port
            hostAddress = serviceInfo.host
            println("Listening port $hostPort")
            println("Listening ip $hostAddress")
            Toast.makeText(mContext, "Obtained IP: " + "\n" + hostAddress, Toast.LENGTH_SHORT)
                .show()
            Log.d("Custom TEST", "Just Above ")
            informConnectionListeners(hostAddress!!.hostAddress, port)
            Log.d("Custom TEST", "Just After")
        }
    }

}
