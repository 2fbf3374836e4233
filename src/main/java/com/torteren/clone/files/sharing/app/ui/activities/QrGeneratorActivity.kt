/*
 * Turns the phone into a hotspot, shows the hotspot's name and password as a QR code, and waits
 * for another device to join. onCreate builds the discovery and hotspot helpers, then createQR
 * starts the hotspot by a route that depends on the Android version. Every route that succeeds
 * ends in generateQr. That method encodes the text on a worker thread, then on the main thread
 * shows the image and starts service discovery. A connection reported by discovery opens
 * ReceiverActivity, and leaving the screen stops discovery and disables the hotspot.
 */
package com.torteren.clone.files.sharing.app.ui.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.wifi.WifiConfiguration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.torteren.clone.files.sharing.app.R
import com.torteren.clone.files.sharing.app.abstract_class.BaseActivity
import com.torteren.clone.files.sharing.app.databinding.ActivityQrGeneratorBinding
import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.helpers.HotspotCreator
import com.torteren.clone.files.sharing.app.helpers.WifiManager
import com.torteren.clone.files.sharing.app.interfaces.DeviceConnectionCallBack
import com.torteren.clone.files.sharing.app.interfaces.HotspotCreationListener
import com.torteren.clone.files.sharing.app.network_discovery.NSDDiscovery

class QrGeneratorActivity : BaseActivity() {

    lateinit var binding: ActivityQrGeneratorBinding
    /**
     * Written on the worker thread in generateQr and read on the main thread only after the
     * handler post, so it is set before the image view uses it; it stays null if encoding fails.
     */
    var qrBitmap: Bitmap? = null
    lateinit var nsdDiscovery: NSDDiscovery
    /**
     * ussid and key are filled only by CreateNewWifiApNetwork, below API 26; the API 26+ path
     * reads the name and password from config instead.
     */
    var ussid: String? = null
    var key: String? = null
    var apManager: WifiManager? = null
    var config: WifiConfiguration? = null
    var hotspotCreator: HotspotCreator? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQrGeneratorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        requestNewInterstitial()

        val adView = binding.bannerAd
        bannerAds(adView)
        // Both helpers must exist before createQR runs, because it dereferences them with !!.
        nsdDiscovery = NSDDiscovery(this)
        hotspotCreator = HotspotCreator.getInstance(this)
        createQR()
    }


    fun createQR() {

        // The listener is registered before the hotspot is started, so a creation callback raised
        // during startup still reaches generateQr.
        hotspotCreator!!.addHotspotCreationListener(object : HotspotCreationListener {
            override fun onHotspotCreated() {
                generateQr()
            }
        })

        createQRWithPermission()
        nsdDiscovery.addConnectionListener(object : DeviceConnectionCallBack {
            // hostIP is forced non-null, so a null address throws here instead of starting
            // ReceiverActivity without a host.
            override fun onDeviceConnectedToHotspot(hostIP: String?, messagePort: Int) {
                val i = Intent(this@QrGeneratorActivity,
                    ReceiverActivity::class.java)
                i.putExtra("hostIP", hostIP!!)
                i.putExtra("messagePort", messagePort)
                startActivity(i)
            }
        })
    }

    /**
     * Legacy hotspot path below API 26: it uses the fixed Constant SSID and KEY, and if network
     * creation fails it shows a toast and closes the screen.
     */
    fun CreateNewWifiApNetwork() {
        key = Constant.KEY
        ussid = Constant.SSID
        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as android.net.wifi.WifiManager
        if (wifiManager.isWifiEnabled) {
            wifiManager.isWifiEnabled = false
        }
        apManager = com.torteren.clone.files.sharing.app.helpers.WifiManager(applicationContext)
        if (apManager!!.createNewNetwork(ussid, key)) {
            Thread {
                runOnUiThread {
                    generateQr()
                }
            }.start()
        } else {
            Toast.makeText(this, resources.getString(R.string.hotspot_creation_failed),
                Toast.LENGTH_LONG).show()
            finish()
        }
    }

    // The QR code carries "<ssid>,<password>" of the hotspot
    fun generateQr() {
        try {
            // On API 26+ the QR is built only while the hotspot reports enabled; otherwise this
            // call does nothing, and the onHotspotCreated listener is the other route back into
            // this method.
            if (Build.VERSION.SDK_INT >= 26) {
                config = hotspotCreator!!.configuration
                if (hotspotCreator!!.isEnabled) {
                    // The scanner splits at the first comma, so only an SSID containing one breaks it.
                    val msg = config!!.SSID + "," + config!!.preSharedKey
                    // Encoding runs off the main thread, and the view updates are posted to the
                    // main looper because views may only be touched there.
                    Thread(Runnable {
                        try {
                            qrBitmap = textToImageEncode(this, msg)
                        } catch (e: WriterException) {
                            e.printStackTrace()
                        }
                        Handler(Looper.getMainLooper()).post(Runnable {
                            Log.d("Custom TEST", "Above Discover Service")
                            nsdDiscovery.discoverServices()
                            binding.qrImage.setImageBitmap(qrBitmap)
                            binding.qrWaitingProgress.visibility = View.GONE
                            binding.qrImage.visibility = View.VISIBLE
                        })
                    }).start()
                }
            } else {
                // Relies on CreateNewWifiApNetwork having set ussid and key first; if both were
                // null the text would read "null,null".
                val msg = ussid +
                        "," +
                        key
                Thread(Runnable {
                    try {
                        qrBitmap = textToImageEncode(this, msg)
                    } catch (e: WriterException) {
                        e.printStackTrace()
                    }
                    Handler(Looper.getMainLooper()).post(Runnable {
                        nsdDiscovery.discoverServices()
                        binding.qrImage.setImageBitmap(qrBitmap)
                        binding.qrWaitingProgress.visibility = View.GONE
                        binding.qrImage.visibility = View.VISIBLE
                    })
                }).start()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun createQRWithPermission() {
        // Example of the branching: API 28 goes through HotspotCreator, API 21 creates the legacy
        // network directly, and API 24 does so only once the app may write system settings.
        if (Build.VERSION.SDK_INT >= 26) {
            if (!hotspotCreator!!.isEnabled) {
                try {
                    hotspotCreator!!.turnOnOreoHotspot(applicationContext)
                } catch (ex: Exception) {
                    Toast.makeText(this, resources.getString(R.string.hotspot_creation_failed), Toast
                        .LENGTH_SHORT).show()
                    ex.printStackTrace()
                    hotspotCreator!!.turnHotspotOff()
                    finish()
                }
            } else {
                generateQr()
            }
        } else if (Build.VERSION.SDK_INT <= 22) {
            CreateNewWifiApNetwork()
        } else if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(applicationContext)) {
                CreateNewWifiApNetwork()
            } else {
                // Without that permission the system settings screen opens and no QR is produced
                // on this pass.
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                intent.data = Uri.parse("package:" + packageName)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
    }

    @Throws(WriterException::class)
    fun textToImageEncode(context: Context, Value: String?): Bitmap? {
        // A 250 by 250 QR code is requested; an IllegalArgumentException, for example from empty
        // contents, makes the method return null instead of throwing.
        val bitMatrix: BitMatrix = try {
            MultiFormatWriter().encode(
                Value,
                BarcodeFormat.QR_CODE, 250, 250, null)
        } catch (e: IllegalArgumentException) {
            return null
        }
        // The matrix's own size is used rather than 250, and pixels are stored row by row: with
        // width 250, x=3 and y=2 land at index 2*250+3=503.
        val bitMatrixWidth = bitMatrix.width
        val bitMatrixHeight = bitMatrix.height
        val pixels = IntArray(bitMatrixWidth * bitMatrixHeight)
        for (y in 0 until bitMatrixHeight) {
            val offset = y * bitMatrixWidth
            for (x in 0 until bitMatrixWidth) {
                // Set modules take R.color.black and clear ones take R.color.white, both resolved
                // through the given context.
                pixels[offset + x] = if (bitMatrix[x, y]) ContextCompat.getColor(context, R.color.black) else
                    ContextCompat.getColor(context, R.color.white)
            }
        }
        val bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight)
        return bitmap
    }

    /**
     * Stops discovery and disables the hotspot before leaving; super is not called, and finish()
     * closes the screen instead.
     */
    public override fun onBackPressed() {
        nsdDiscovery.stopdiscoverService()
        try {
            hotspotCreator!!.disable()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        finish()
    }

    /**
     * The hotspot teardown has its own try, so any Throwable it raises is logged and
     * super.onDestroy still runs.
     */
    override fun onDestroy() {
        nsdDiscovery.stopdiscoverService()
        try {
            hotspotCreator!!.disable()
            hotspotCreator!!.finalize()
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
        try {
            Runtime.getRuntime().gc()
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        super.onDestroy()
    }



}
