/*
 * Tests the main screen's two cards, new phone and old phone, under Robolectric, along with its
 * permission flow and exit dialog. The helpers stand in for the phone: setRadios flips Wi-Fi and
 * GPS, and allow sets this app's all-files and write-settings app ops. agreeAndReturnFromSettings
 * walks the agree dialog and the all-files-access screen, delivering its result once the chosen
 * access is in place. answerPermissions then replies to the runtime request, and started reports
 * which screen or settings action the activity opened next.
 */
package com.torteren.clone.files.sharing.app

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.helpers.SharedPrefs
import com.torteren.clone.files.sharing.app.ui.activities.MainActivity
import com.torteren.clone.files.sharing.app.ui.activities.QRReader
import com.torteren.clone.files.sharing.app.ui.activities.QrGeneratorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = SharedPrefs(app)
    /**
     * JUnit makes a new test object per test, so each test gets a freshly created and resumed
     * activity.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val permissions = arrayOf(
        Constant.PER_ACCESS_LOCATION, Constant.PER_ACCESS_COARSE, Constant.PER_CAMERA,
        Constant.PER_READ_STORAGE, Constant.PER_WRITE_STORAGE
    )

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun setRadios(wifi: Boolean, gps: Boolean) {
        (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = wifi
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, gps)
    }

    /** The phone's own switches: all-files access and write-settings access for this app. */
    private fun allow(op: String, allowed: Boolean) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(op, app.applicationInfo.uid, app.packageName, if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)

    private fun latestDialogView(): View = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view

    /**
     * Idles so posted work runs, then names the next started intent: an explicit intent by its
     * class, a settings screen by its action, and null when nothing started.
     */
    private fun started(): String? = idle().let { shadowOf(main).nextStartedActivity?.let { it.component?.className ?: it.action } }

    /** Agrees in the permission dialog, then returns from the all-files-access screen. */
    private fun agreeAndReturnFromSettings(card: View, requestCode: Int, storageAccess: Boolean) {
        card.performClick()
        latestDialogView().findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(prefs.getBoolean(Constant.isClickedMain))
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.intent.action)
        assertEquals("package:" + app.packageName, request.intent.dataString)
        // The callers pass 2299 for the new-phone card and 2298 for the old-phone card.
        assertEquals(requestCode, request.requestCode)
        // Storage and the app op are set before the result arrives, so the activity's check on
        // return sees the access being tested.
        ShadowEnvironment.addExternalDir("storage")
        allow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, storageAccess)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
    }

    private fun answerPermissions(granted: Boolean) {
        // The request must list the five permissions in exactly this order; the reply comes back
        // under request code 999.
        assertEquals(permissions.toList(), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        if (granted) shadowOf(app).grantPermissions(*permissions)
        main.onRequestPermissionsResult(999, permissions, IntArray(permissions.size) { result })
    }

    @Test
    fun permissionDialogCancelAskAgainThenAgreeGrantsAndOpensQrGenerator() {
        // Before any agreement, a tap shows the permission dialog, and cancelling it must not
        // store isClickedMain.
        main.binding.clNew.performClick()
        assertEquals(View.VISIBLE, latestDialogView().findViewById<TextView>(R.id.tv_per_10).visibility)
        latestDialogView().findViewById<View>(R.id.btn_cancel).performClick()
        assertFalse(prefs.getBoolean(Constant.isClickedMain))
        // Counted after the cancel, so the later check proves the second tap shows exactly one
        // dialog and the return from settings shows none.
        val shown = ShadowDialog.getShownDialogs().size

        // Write settings is allowed up front, so granting the runtime permissions goes straight to
        // the QR generator instead of the write-settings prompt seen in the next test.
        allow(AppOpsManager.OPSTR_WRITE_SETTINGS, true)
        agreeAndReturnFromSettings(main.binding.clNew, 2299, storageAccess = true)
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
        answerPermissions(granted = true)
        assertTrue(prefs.getBoolean("permissionGranted"))
        assertEquals(QrGeneratorActivity::class.java.name, started())
    }

    @Test
    fun oldPhoneGrantFlowErrorsAndWriteSettingsPrompt() {
        // A screen recreated while the system dialog was up gets the answer with no flow running.
        main.onRequestPermissionsResult(999, permissions, IntArray(permissions.size))
        // All-files access stays denied, so the return from settings ends in the storage toast and
        // no grant is stored.
        agreeAndReturnFromSettings(main.binding.clOld, 2298, storageAccess = false)
        assertEquals("Allow permission for storage access!", ShadowToast.getTextOfLatestToast())
        assertFalse(prefs.getBoolean("permissionGranted"))
        // Denied: the next tap asks again rather than opening the scanner.
        setRadios(wifi = true, gps = true)
        val shown = ShadowDialog.getShownDialogs().size
        main.binding.clOld.performClick()
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
        assertEquals(View.VISIBLE, latestDialogView().findViewById<TextView>(R.id.tv_per_10).visibility)

        // Restarts the old-phone grant step directly; it opens the all-files-access screen again
        // before asking for runtime permissions.
        main.grantPermissionsOLD()
        val request = shadowOf(main).nextStartedActivityForResult
        allow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, true)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
        // Refused runtime permissions end in the general permission error toast.
        answerPermissions(granted = false)
        assertEquals(app.getString(R.string.error_permission), ShadowToast.getTextOfLatestToast())

        allow(AppOpsManager.OPSTR_WRITE_SETTINGS, false)
        // IntArray(5) holds five zeros and PERMISSION_GRANTED is 0, so this reply, like the one
        // that opens the test, reads as all granted. With write settings denied, it still stops at
        // a prompt whose positive button opens the write-settings screen.
        main.onRequestPermissionsResult(999, permissions, IntArray(permissions.size))
        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.permission_message_text), shadowOf(prompt).message)
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started())

        allow(AppOpsManager.OPSTR_WRITE_SETTINGS, true)
        // Once write settings is allowed, the same reply finishes the old-phone flow by opening
        // the scanner.
        main.onRequestPermissionsResult(999, permissions, IntArray(permissions.size))
        assertEquals(QRReader::class.java.name, started())
    }

    @Test
    fun afterAgreeCardsCheckGpsAndWifi() {
        // An agreement stored earlier makes card taps skip the permission dialog and only check
        // the radios.
        prefs.setBoolean(Constant.isClickedMain, true)
        setRadios(wifi = false, gps = false)
        val before = ShadowDialog.getShownDialogs().size
        // With both radios off, the new-phone card adds one dialog and the old-phone card adds
        // two. Judged by where their positive buttons lead, the two are Wi-Fi first and location
        // second.
        main.binding.clNew.performClick()
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size)
        main.binding.clOld.performClick()
        assertEquals(before + 3, ShadowDialog.getShownDialogs().size)
        val alerts = ShadowDialog.getShownDialogs().takeLast(2).map { it as androidx.appcompat.app.AlertDialog }
        alerts[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started())
        alerts[1].getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started())

        // GPS alone lets the new-phone card through; the old-phone card still needs Wi-Fi and adds
        // one more dialog.
        setRadios(wifi = false, gps = true)
        main.binding.clNew.performClick()
        assertEquals(QrGeneratorActivity::class.java.name, started())
        main.binding.clOld.performClick()
        assertEquals(before + 4, ShadowDialog.getShownDialogs().size)
        setRadios(wifi = true, gps = true)
        main.binding.clOld.performClick()
        assertEquals(QRReader::class.java.name, started())
    }

    @Test
    fun backShowsExitDialog() {
        // Back shows an exit dialog that hosts an ad view. Cancel closes it and keeps the
        // activity; OK finishes the activity.
        main.onBackPressed()
        var view = latestDialogView()
        assertTrue(view.findViewById<FrameLayout>(R.id.frameLayout).getChildAt(0) is com.google.android.gms.ads.AdView)
        view.findViewById<View>(R.id.btn_cancel).performClick()
        idle()
        assertFalse(main.isFinishing)
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)

        main.onBackPressed()
        view = latestDialogView()
        view.findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(main.isFinishing)
    }
}
