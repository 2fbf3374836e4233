/*
 * Hosts the ZXing barcode scanner view inside its own layout and turns a scanned
 * "<ssid>,<password>" result into a WifiTask launch. The CaptureManager is created in onCreate and
 * starts decoding at once. The lifecycle callbacks forward to it, so capture must be set before
 * any of them runs. Key presses go to the scanner view first.
 */
package com.torteren.clone.files.sharing.app.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.integration.android.IntentIntegrator
import com.journeyapps.barcodescanner.CaptureManager
import com.torteren.clone.files.sharing.app.databinding.ActivityScannerBinding

class ScannerActivity : AppCompatActivity() {
    private var capture: CaptureManager? = null
    lateinit var binding: ActivityScannerBinding
    var resumeCount: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        capture = CaptureManager(this, binding.zxingBarcodeScanner)
        capture!!.initializeFromIntent(intent, savedInstanceState)
        capture!!.decode()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // parseActivityResult yields the decoded text; null contents, as from a cancelled
            // scan, start nothing.
            val contents = IntentIntegrator.parseActivityResult(resultCode, data).contents
            if (contents != null) {
                // Scanned text is "<ssid>,<password>"; the password may hold commas itself
                val resultArray = contents.split(",", limit = 2).toTypedArray()
                // For "Home,pa,ss" this gives ssid "Home" and pass "pa,ss"; text with no comma
                // yields one element, so reading index 1 throws, the catch below logs it, and
                // nothing starts.
                val ssid = resultArray[0]
                val pass = resultArray[1]
                val intent = Intent (this, WifiTask::class.java)
                intent.putExtra("s",ssid)
                intent.putExtra("p",pass)
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        resumeCount = resumeCount + 1
        super.onResume()
        capture!!.onResume()
    }
    override fun onPostResume() {
        super.onPostResume()
    }


    override fun onPause() {
        super.onPause()
        capture!!.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture!!.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture!!.onSaveInstanceState(outState)
    }

    /**
     * The scanner view sees each key first, and only keys it does not handle fall through to the
     * default activity behaviour.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return binding.zxingBarcodeScanner.onKeyDown(keyCode, event) || super.onKeyDown(keyCode,
            event)
    }


}
