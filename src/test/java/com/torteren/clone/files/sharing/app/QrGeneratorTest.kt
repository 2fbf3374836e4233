/*
 * Drives the QR generator screen end to end under Robolectric with native graphics, so the
 * generated QR bitmap can be decoded with ZXing. The radio is faked by calling WifiManager's
 * internal hotspot callback proxy with a SoftApConfiguration. The test then checks that the
 * HotspotCreator singleton picked up the reservation, that the QR encodes "ssid,passphrase", and
 * that network service discovery results open the receiver. Back must release the hotspot and stop
 * discovery. A second test makes the hotspot request throw.
 */
package com.torteren.clone.files.sharing.app

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.SoftApConfiguration
import android.net.wifi.WifiManager
import android.view.View
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.torteren.clone.files.sharing.app.helpers.HotspotCreator
import com.torteren.clone.files.sharing.app.ui.activities.QrGeneratorActivity
import com.torteren.clone.files.sharing.app.ui.activities.ReceiverActivity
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrGeneratorTest {
    private val app = RuntimeEnvironment.getApplication()
    private val wifiManager = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val nsd get() = shadowOf(app.getSystemService(NsdManager::class.java))

    /**
     * HotspotCreator's companion keeps its instance in a static field that would carry a
     * reservation from one test into the next, so it is reset before each test.
     */
    @Before
    fun reset() = resetInstance(HotspotCreator::class.java)

    /** The phone's radio: Android reports the local-only hotspot as started. */
    private fun startHotspot(ssid: String, passphrase: String) {
        // Reads WifiManager's private proxy for the pending local-only hotspot request and calls
        // onHotspotStarted with a WPA2 config, as the system would. That reaches HotspotCreator's
        // onStarted with a reservation built from the config.
        val proxy = ReflectionHelpers.getField<Any>(wifiManager, "mLOHSCallbackProxy")
        val config = SoftApConfiguration.Builder().setSsid(ssid)
            .setPassphrase(passphrase, SoftApConfiguration.SECURITY_TYPE_WPA2_PSK).build()
        proxy.javaClass.getMethod("onHotspotStarted", SoftApConfiguration::class.java).invoke(proxy, config)
    }

    private fun decode(activity: QrGeneratorActivity): String {
        val bitmap = (activity.binding.qrImage.drawable as BitmapDrawable).bitmap
        // The test expects a 250-pixel-wide QR. Every pixel goes into ZXing's luminance source, so
        // the text is read from the picture actually shown.
        assertEquals(250, bitmap.width)
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    private fun resolve(name: String) {
        val found = NsdServiceInfo().apply { serviceName = name; serviceType = "_http._tcp." }
        nsd.getDiscoveryListeners("_http._tcp.")!!.single().onServiceFound(found)
        val resolved = NsdServiceInfo().apply { serviceName = name; serviceType = "_http._tcp."; host = InetAddress.getByName("127.0.0.1"); port = 9000 }
        val listener = nsd.getResolveListeners(found)!!.single()
        listener.onServiceResolved(resolved)
        // Android forgets a resolve listener once it has answered.
        ReflectionHelpers.callInstanceMethod<Any>(nsd, "removeResolveListener", ClassParameter.from(NsdManager.ResolveListener::class.java, listener))
    }

    @Test
    fun hotspotQrDiscoveryOpensReceiverAndBackTearsDown() {
        val activity = Robolectric.buildActivity(QrGeneratorActivity::class.java).setup().get()
        val creator = HotspotCreator.getInstance(app)!!
        assertFalse(creator.isEnabled)
        assertTrue(nsd.getDiscoveryListeners("_http._tcp.").isNullOrEmpty())

        // Only valid after setup, since the proxy exists only once the activity has asked
        // WifiManager for a hotspot.
        startHotspot("DIRECT-ab-Phone", "pa55word")
        waitUntil { activity.binding.qrImage.visibility == View.VISIBLE }
        assertTrue(creator.isEnabled)
        assertEquals("DIRECT-ab-Phone", creator.configuration!!.SSID)
        assertEquals(View.GONE, activity.binding.qrWaitingProgress.visibility)
        assertEquals("DIRECT-ab-Phone,pa55word", decode(activity))

        // A service named "sender" opens nothing. One named "4321" opens the receiver with the
        // resolved host and the name as message port, giving 4321 rather than the resolved 9000.
        resolve("sender")
        assertNull(shadowOf(activity).nextStartedActivity)
        resolve("4321")
        val receiver = shadowOf(activity).nextStartedActivity
        assertEquals(ReceiverActivity::class.java.name, receiver.component!!.className)
        assertEquals("127.0.0.1", receiver.getStringExtra("hostIP"))
        assertEquals(4321, receiver.getIntExtra("messagePort", 0))

        activity.onBackPressed()
        assertFalse(creator.isEnabled)
        assertTrue(nsd.getDiscoveryListeners("_http._tcp.").isNullOrEmpty())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun hotspotStartThatThrowsToastsAndFinishes() {
        // Without WifiManager's service binder the hotspot request throws, and the activity must
        // show the failure toast and finish.
        ReflectionHelpers.setField(wifiManager, "mService", null)
        val activity = Robolectric.buildActivity(QrGeneratorActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.hotspot_creation_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(HotspotCreator.getInstance(app)!!.isEnabled)
        assertTrue(activity.isFinishing)
    }
}
