/*
 * Reuses the ZXing embedded capture screen unchanged, under this package's own class.
 */
package com.torteren.clone.files.sharing.app.ui.activities

class CaptureActivity : com.journeyapps.barcodescanner.CaptureActivity() {
}
