package com.torteren.clone.files.sharing.app.ui.activities

import android.content.Intent
import android.os.Bundle
import com.google.zxing.integration.android.IntentIntegrator
import com.torteren.clone.files.sharing.app.abstract_class.BaseActivity

/**
 * Scans the new phone's QR code with ScannerClass as the capture screen, then joins the Wi-Fi it
 * names through WifiTask.
 */
class QRReader : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IntentIntegrator(this).setCaptureActivity(ScannerClass::class.java).setBeepEnabled(false).initiateScan()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Scanned content is "ssid,password", split at the first comma; text without one starts nothing.
        val parts = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)?.contents?.split(",", limit = 2)
        if (parts != null && parts.size > 1) {
            startActivity(Intent(this, WifiTask::class.java).putExtra("s", parts[0]).putExtra("p", parts[1]))
        }
        finish()
    }
}
