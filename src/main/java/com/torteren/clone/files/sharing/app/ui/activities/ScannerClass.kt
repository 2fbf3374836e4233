/*
 * Hosts a ZXing-based barcode scanner and forwards a scanned "ssid,password" text to WifiTask.
 * onCreate builds the CaptureManager from the launching intent and starts decoding, and the
 * lifecycle overrides pass each event on to that same manager so the camera follows the activity.
 * Results that arrive through onActivityResult are split into ssid and pass and handed on as
 * extras.
 */
package com.torteren.clone.files.sharing.app.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.google.zxing.integration.android.IntentIntegrator
import com.journeyapps.barcodescanner.CaptureManager
import com.torteren.clone.files.sharing.app.abstract_class.BaseActivity
import com.torteren.clone.files.sharing.app.databinding.ActivityScannerBinding

class ScannerClass : BaseActivity() {
    /**
     * Created in onCreate, so every lifecycle callback below runs only after onCreate has set it.
     */
    private lateinit var capture: CaptureManager
    lateinit var binding: ActivityScannerBinding
    var ssid: String? = null
    var pass: String? = null
    var resumeCount = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        capture = CaptureManager(this, binding.zxingBarcodeScanner)
        // Reads scan options from the launching intent and restores any saved scanner state before
        // decode() starts looking for a code.
        capture.initializeFromIntent(intent, savedInstanceState)
        capture.decode()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // When contents is null, nothing is started.
            val result =
                IntentIntegrator.parseActivityResult(resultCode, data)

            // Scanned content is expected as "ssid,password"
            if (result.contents != null) {
                // With limit 2, only the first comma splits: "home,pa,ss" gives ssid "home" and
                // pass "pa,ss". With no comma, index 1 throws, the catch logs it, and WifiTask is
                // not opened.
                val resultArray = result.contents.split(",", limit = 2).toTypedArray()
                ssid = resultArray[0]
                pass = resultArray[1]
                val intent = Intent(this, WifiTask::class.java)
                // WifiTask reads these values under the keys "s" and "p".
                intent.putExtra("s", ssid)
                intent.putExtra("p", pass)
                startActivity(intent)
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        resumeCount++
        super.onResume()
        // The superclass runs first, and then the scanner resumes; onPause and onDestroy below
        // follow the same order.
        capture.onResume()
    }

    override fun onPostResume() {
        super.onPostResume()
    }

    override fun onPause() {
        super.onPause()
        capture.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Also saves the scanner state, which initializeFromIntent reads back on re-creation.
        capture.onSaveInstanceState(outState)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The scanner view handles the key first, and the default handling runs only when it
        // returns false.
        return binding.zxingBarcodeScanner.onKeyDown(
            keyCode,
            event
        ) || super.onKeyDown(keyCode, event)
    }
}
