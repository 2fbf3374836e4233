/*
 * Tests joining the new phone's Wi-Fi from a scanned code. QRReader turns the scanned text into a
 * WifiTask; WifiTask requests the network, advertises its port over NSD once it is on that
 * network, opens SelectionActivity, and puts the phone's Wi-Fi back when destroyed. The network
 * request is driven by hand through the callbacks registered with the ConnectivityManager shadow,
 * and the NSD shadow shows whether a service is registered. WifiConnection is a singleton that
 * outlives a test, so it is cleared before each one.
 */
package com.torteren.clone.files.sharing.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.nsd.NsdManager
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Looper
import com.google.zxing.client.android.Intents
import com.torteren.clone.files.sharing.app.helpers.WifiConnection
import com.torteren.clone.files.sharing.app.interfaces.WifiConnectionListener
import com.torteren.clone.files.sharing.app.ui.activities.QRReader
import com.torteren.clone.files.sharing.app.ui.activities.ScannerClass
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity
import com.torteren.clone.files.sharing.app.ui.activities.WifiTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WifiJoinTest {
    private val app = RuntimeEnvironment.getApplication()
    private val wifiManager = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * Both are getters, so each read takes the shadow of the current system service.
     */
    private val connectivity get() = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
    private val nsd get() = shadowOf(app.getSystemService(NsdManager::class.java))

    @Before
    fun reset() = resetInstance(WifiConnection::class.java)

    /** The phone's Wi-Fi link: the network it is on now. */
    private fun connectTo(ssid: String, networkId: Int) {
        // The network id matters for the restore: the home network's id is what destroy is
        // expected to enable again.
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid)
        shadowOf(info).setNetworkId(networkId)
        shadowOf(wifiManager).setConnectionInfo(info)
    }

    private fun scan(text: String): Intent? {
        // setup() runs QRReader's start, which launches ScannerClass for a result straight away.
        val reader = Robolectric.buildActivity(QRReader::class.java).setup().get()
        val scan = shadowOf(reader).nextStartedActivityForResult
        assertEquals(ScannerClass::class.java.name, scan.intent.component!!.className)
        // The scanned text is handed back as Intents.Scan.RESULT with RESULT_OK, and the reader
        // must then finish.
        shadowOf(reader).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, text))
        assertTrue(reader.isFinishing)
        // Skips the ScannerClass start and returns the next activity started, or null when the
        // text led to none.
        return generateSequence { shadowOf(reader).nextStartedActivity }
            .firstOrNull { it.component!!.className != ScannerClass::class.java.name }
    }

    @Test
    fun scannedCodeStartsWifiTaskAndTextWithoutCommaStartsNothing() {
        val task = scan("DIRECT-ab-Phone,pa55word")!!
        assertEquals(WifiTask::class.java.name, task.component!!.className)
        assertEquals("DIRECT-ab-Phone", task.getStringExtra("s"))
        assertEquals("pa55word", task.getStringExtra("p"))
        // The text is split at its first comma only, so a comma in the password stays in p.
        assertEquals("pa55,word", scan("DIRECT-ab-Phone,pa55,word")!!.getStringExtra("p"))
        assertNull(scan("no comma here"))
    }

    @Test
    fun joinsTheNetworkAdvertisesThePortOpensSelectionThenRestoresThePreviousNetwork() {
        // The SSID is given in quotes, as WifiConfiguration stores it; the returned id marks the
        // network to go back to.
        val home = wifiManager.addNetwork(WifiConfiguration().apply { SSID = "\"HomeNet\"" })
        connectTo("HomeNet", home)
        val controller = Robolectric.buildActivity(
            WifiTask::class.java, Intent().putExtra("s", "DIRECT-ab").putExtra("p", "pa55word")
        ).setup()
        val task = controller.get()
        // The request is not registered at once, so the test waits until exactly one callback
        // exists.
        waitUntil { connectivity.networkCallbacks.size == 1 }

        // Not found, or still on another network: it asks again, in place of the old request.
        var request = connectivity.networkCallbacks.single()
        request.onUnavailable()
        waitUntil { connectivity.networkCallbacks.single() !== request }
        request = connectivity.networkCallbacks.single()
        // onAvailable while the phone still reports HomeNet does not count as joined: WifiTask
        // asks again and registers no NSD service.
        request.onAvailable(ShadowNetwork.newInstance(7))
        waitUntil { connectivity.networkCallbacks.single() !== request }
        assertNull(nsd.getRegisteredServiceInfo(task.nsdBroadcast.mRegistrationListener!!))

        // Only once the connection info shows DIRECT-ab does onAvailable register the service,
        // named after the random port and typed _http._tcp.
        connectTo("DIRECT-ab", 7)
        connectivity.networkCallbacks.single().onAvailable(ShadowNetwork.newInstance(7))
        val service = nsd.getRegisteredServiceInfo(task.nsdBroadcast.mRegistrationListener!!)!!
        assertEquals(task.nsdBroadcast.ranPort.toString(), service.serviceName)
        assertEquals("_http._tcp.", service.serviceType)
        // Opening SelectionActivity goes through the main looper, so the looper is idled before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val selection = shadowOf(task).nextStartedActivity
        assertEquals(SelectionActivity::class.java.name, selection.component!!.className)
        assertEquals("DIRECT-ab", selection.getStringExtra("ssid"))
        assertEquals(task.nsdBroadcast.ranPort, selection.getIntExtra("port", 0))

        // Ten seconds of looper time later, the service is expected to be unregistered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertNull(nsd.getRegisteredServiceInfo(task.nsdBroadcast.mRegistrationListener!!))

        // Destroy must enable the home network again by its id and unregister every network
        // callback.
        controller.destroy()
        assertEquals(home, shadowOf(wifiManager).lastEnabledNetwork.first)
        assertTrue(connectivity.networkCallbacks.isEmpty())
    }

    @Test
    fun withNoPreviousNetworkLeavingTurnsWifiOff() {
        // Wi-Fi is on but no connection info is set, so there is no previous network to return to.
        wifiManager.isWifiEnabled = true
        val controller = Robolectric.buildActivity(
            WifiTask::class.java, Intent().putExtra("s", "DIRECT-ab").putExtra("p", "pa55word")
        ).setup()
        waitUntil { connectivity.networkCallbacks.size == 1 }
        controller.destroy()
        assertFalse(wifiManager.isWifiEnabled)
    }

    @Test
    fun savedProfileConnectReportsWhatThePlatformAnswers() {
        val results = mutableListOf<Boolean>()
        val connection = WifiConnection.getInstance(app)!!
        connection.addListener(object : WifiConnectionListener {
            override fun onWifiConnected(isSuccess: Boolean) {
                results.add(isSuccess)
            }
        })
        // The saved profile keeps the SSID in quotes, as WifiConfiguration does.
        connection.createWPAProfile("DIRECT-ab", "pa55word")
        assertEquals("\"DIRECT-ab\"", connection.getWiFiConfig("DIRECT-ab")!!.SSID)
        waitUntil { connectivity.networkCallbacks.size == 1 }
        // onAvailable on the first request must report true, and onUnavailable on the second must
        // report false, each once and in that order.
        connectivity.networkCallbacks.single().onAvailable(ShadowNetwork.newInstance(3))
        connection.createWPAProfile("DIRECT-cd", "pa55word")
        waitUntil { connectivity.networkCallbacks.size == 2 }
        connectivity.networkCallbacks.last().onUnavailable()
        assertEquals(listOf(true, false), results)
    }
}
