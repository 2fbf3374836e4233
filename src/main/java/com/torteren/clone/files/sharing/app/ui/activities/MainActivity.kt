/*
 * Runs the home screen's two entry cards. Each tap either opens a screen through loadwithAds or
 * leads the user through a consent dialog, permission requests and system-settings prompts before
 * opening it. Two preference flags, Constant.isClickedMain and "permissionGranted", decide which
 * branch a tap takes. Both are set true on agreement or grant, and a refusal resets them to false.
 * On Android R and later the all-files-access settings screen opens first, and onActivityResult
 * then starts the runtime request; below R that request is made at once. checkPermission stores
 * the callback that onRequestPermissionsResult later calls.
 */
package com.torteren.clone.files.sharing.app.ui.activities

import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.torteren.clone.files.sharing.app.R
import com.torteren.clone.files.sharing.app.abstract_class.BaseActivity
import com.torteren.clone.files.sharing.app.databinding.ActivityMainBinding
import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.helpers.SharedPrefs
import com.torteren.clone.files.sharing.app.interfaces.PermissionCallBacks

class MainActivity : BaseActivity() {
    /**
     * Request code for ActivityCompat.requestPermissions. onRequestPermissionsResult ignores every
     * other code.
     */
    val REQUEST_PERMISSION_REULT_CODE = 999
    /**
     * Sent with the all-files-access screen opened by grantPermissionsNew. When it comes back,
     * onActivityResult continues toward QrGeneratorActivity.
     */
    val REQUEST_PERMISSION_REULT_CODE_FOR_10_NEW = 2299
    /**
     * Same role for grantPermissionsOLD, whose flow continues toward QRReader.
     */
    val REQUEST_PERMISSION_REULT_CODE_FOR_10_OLD = 2298
    lateinit var binding : ActivityMainBinding
    lateinit var prefs : SharedPrefs
    /**
     * Replaced on every call to checkPermission with an array, so a result is delivered to the
     * callback of the latest request. It stays uninitialized until the first such call.
     */
    lateinit var callBackPermission: PermissionCallBacks
    /**
     * The wifi and location managers are nullable but are filled by setLocationWifiManager in
     * onCreate. Every later use dereferences them with !!.
     */
    var wifiManager: WifiManager? = null
    var lm: LocationManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)


        bannerAds(binding.bannerAd)

        setAnimations()
        // Runs before the click listeners are attached, so the managers read by isLocationPerm and
        // isPermissionEnabled are set by the time any tap arrives.
        setLocationWifiManager()

        prefs = SharedPrefs(this)
        requestNewInterstitial()
        // Once the user has agreed, only the GPS provider's state decides whether the generator
        // opens or the location alert shows. Otherwise the consent dialog opens with type 1.
        binding.clNew.setOnClickListener {
            if (prefs.getBoolean(Constant.isClickedMain)) {
                if (isLocationPerm()) {
                    loadwithAds(this,QrGeneratorActivity())
                } else {
                    setLocationLocationDialog()
                }
            } else {
                permission_dialog(1)
            }
        }
        // This card needs both wifi and GPS switched on. If either is off,
        // setLocationAndWifiPermission raises one alert for each setting that is off.
        binding.clOld.setOnClickListener {
            if (prefs.getBoolean(Constant.isClickedMain)) {
                if (isPermissionEnabled()) {
                    loadwithAds(this,QRReader())
                } else {
                    setLocationAndWifiPermission()
                }
            } else {
                permission_dialog(2)
            }
        }
    }


    fun setAnimations() {
        // The animation loops only when total RAM is above 2000 MB. For example, a device
        // reporting 1900 MB gets a single play.
        if (getMemory() <= 2000) binding.lottieHead.loop(false) else binding.lottieHead.loop(true)
    }

    // total device RAM in MB
    fun getMemory(): Long {
        val actManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        actManager.getMemoryInfo(memInfo)
        // Integer division truncates. For example, 3,221,225,472 bytes / 1,048,576 gives 3072 MB.
        return memInfo.totalMem / (1024 * 1024)
    }


    /**
     * Type 1 continues to grantPermissionsNew, and any other value continues to
     * grantPermissionsOLD. If inflating or showing the dialog throws, the exception is printed and
     * no dialog appears.
     */
    private fun permission_dialog(type: Int) {
        try {
            val dialog_builder = AlertDialog.Builder(this)

            val inflater = this.layoutInflater
            val dialog_view: View = inflater.inflate(R.layout.dialog_permissions, null)
            val btnAgree = dialog_view.findViewById<Button>(R.id.btn_ok)
            val btnCancel = dialog_view.findViewById<Button>(R.id.btn_cancel)
            val tv_per_10: TextView = dialog_view.findViewById<TextView>(R.id.tv_per_10)

            // The extra note shows only on R and later, the same versions on which the grant
            // methods open the all-files-access settings screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                tv_per_10.visibility = View.VISIBLE
            } else {
                tv_per_10.visibility = View.GONE
            }

            dialog_builder.setView(dialog_view)
            val dialog: AlertDialog = dialog_builder.create()
            dialog.show()
            // Touching outside and pressing back are both disabled, so only the two buttons can
            // close this dialog.
            dialog.setCanceledOnTouchOutside(false)
            val window: Window = dialog.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(false)

            btnAgree.setOnClickListener {
                dialog.cancel()
                // Stored as true before the permission flow starts, so later taps skip this dialog;
                // a denied flow stores false again, so the next tap shows it again.
                prefs.setBoolean(Constant.isClickedMain, true)
                if (type == 1) {
                    grantPermissionsNew()
                } else {
                    grantPermissionsOLD()
                }

                dialog.dismiss()
            }
            // Storing false here means the next tap on either card shows this dialog again.
            btnCancel.setOnClickListener {
                dialog.cancel()
                prefs.setBoolean(Constant.isClickedMain, false)
                dialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    public  fun grantPermissionsNew() {
        // Once "permissionGranted" is true, the generator opens at once and no permission is
        // checked or requested.
        if (!prefs.getBoolean("permissionGranted")) {
            // On R and later this branch only launches the settings screen. The rest of the flow
            // continues in onActivityResult under request code 2299.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    val intent = Intent(
                        Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                    )
                    // The per-package intent is tried first. If starting it throws, for example
                    // because no activity handles it, the catch opens the general all-files-access
                    // screen instead.
                    intent.addCategory("android.intent.category.DEFAULT")
                    intent.data =
                        Uri.parse(String.format("package:%s", applicationContext.packageName))
                    startActivityForResult(
                        intent,
                        REQUEST_PERMISSION_REULT_CODE_FOR_10_NEW
                    )
                } catch (e: Exception) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                    startActivityForResult(
                        intent,
                        REQUEST_PERMISSION_REULT_CODE_FOR_10_NEW
                    )
                }
            } else {
                // Below R, the five runtime permissions are requested here. If all are already
                // held, onPermissionGranted runs at once, without a system dialog.
                checkPermission(
                    arrayOf(
                        Constant.Companion.PER_ACCESS_LOCATION,
                        Constant.Companion.PER_ACCESS_COARSE,
                        Constant.Companion.PER_CAMERA,
                        Constant.Companion.PER_READ_STORAGE,
                        Constant.Companion.PER_WRITE_STORAGE
                    ), object : PermissionCallBacks {
                        override fun onPermissionGranted() {
                            prefs?.setBoolean("permissionGranted", true)
                            // Settings.System.canWrite exists from API 23. If write access is
                            // missing, checkAndAllowSystemSettings prompts the user and the
                            // generator is not opened on this path.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (Settings.System.canWrite(this@MainActivity)) {
                                    Log.e("GO", "GO")
                                    loadwithAds(this@MainActivity,QrGeneratorActivity())
                                } else {
                                    checkAndAllowSystemSettings()
                                }
                            } else {
                                loadwithAds(this@MainActivity,QrGeneratorActivity())
                            }
                        }

                        // Both flags are reset, so the next tap starts over from the consent
                        // dialog.
                        override fun onPermissionCancel() {
                            prefs?.setBoolean("permissionGranted", false)
                            prefs.setBoolean(Constant.isClickedMain, false)
                            errorRequestPermission()
                        }
                    })
            }
        } else {
            loadwithAds(this,QrGeneratorActivity())
        }
    }

    /**
     * Mirrors grantPermissionsNew step for step. The differences are request code 2298 and
     * QRReader as the screen it finally opens.
     */
    public  fun grantPermissionsOLD() {
        if (!prefs.getBoolean("permissionGranted")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    val intent = Intent(
                        Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                    )
                    intent.addCategory("android.intent.category.DEFAULT")
                    intent.data =
                        Uri.parse(String.format("package:%s", applicationContext.packageName))
                    startActivityForResult(
                        intent,
                        REQUEST_PERMISSION_REULT_CODE_FOR_10_OLD
                    )
                } catch (e: Exception) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                    startActivityForResult(
                        intent,
                        REQUEST_PERMISSION_REULT_CODE_FOR_10_OLD
                    )
                }
            } else {
                checkPermission(
                    arrayOf(
                        Constant.Companion.PER_ACCESS_LOCATION,
                        Constant.Companion.PER_ACCESS_COARSE,
                        Constant.Companion.PER_CAMERA,
                        Constant.Companion.PER_READ_STORAGE,
                        Constant.Companion.PER_WRITE_STORAGE
                    ), object : PermissionCallBacks {
                        override fun onPermissionGranted() {
                            prefs?.setBoolean("permissionGranted", true)
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (Settings.System.canWrite(this@MainActivity)) {
                                    Log.e("GO", "GO")
                                    loadwithAds(this@MainActivity,QRReader())
                                } else {
                                    checkAndAllowSystemSettings()
                                }
                            } else {
                                loadwithAds(this@MainActivity,QRReader())
                            }
                        }

                        override fun onPermissionCancel() {
                            prefs?.setBoolean("permissionGranted", false)
                            prefs.setBoolean(Constant.isClickedMain, false)
                            errorRequestPermission()
                        }
                    })
            }
        } else {
            loadwithAds(this,QRReader())
        }
    }


    /**
     * Returns true only for PERMISSION_GRANTED. The !! throws if a null name is passed.
     */
    fun checkPermission(permission: String?) =
        ContextCompat.checkSelfPermission(
            this,
            permission!!
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * The callback is stored before the check, because when a request is needed the answer arrives
     * later in onRequestPermissionsResult. The whole array is requested, including permissions
     * already held. An empty array leaves the flag true, so onPermissionGranted runs straight
     * away.
     */
    fun checkPermission(
        permissions: Array<String>,
        callBackPermission: PermissionCallBacks
    ) {
        this.callBackPermission = callBackPermission
        var isAllPermissionAllowed = true
        for (permission in permissions) {
            if (!checkPermission(permission))
                isAllPermissionAllowed = false
        }
        if (!isAllPermissionAllowed) {
            ActivityCompat.requestPermissions(
                this,
                permissions,
                REQUEST_PERMISSION_REULT_CODE
            )
        } else {
            callBackPermission.onPermissionGranted()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_REULT_CODE) {
            // An empty result means the request was interrupted. Neither callback runs, so the
            // flow silently stops.
            // A screen recreated while the system dialog was up has no callback; the next tap
            // starts the flow again.
            if (grantResults.isEmpty() || !this::callBackPermission.isInitialized) return
            // A single refusal makes the whole request count as cancelled. For example, results
            // [0, 0, -1, 0, 0] lead to onPermissionCancel.
            val isAllPermissionsAllowed = !grantResults.any { it != PackageManager.PERMISSION_GRANTED }
            if (isAllPermissionsAllowed) {
                callBackPermission.onPermissionGranted()
            } else {
                callBackPermission.onPermissionCancel()
            }
        }
    }

    fun errorRequestPermission() {
        Toast.makeText(this, R.string.error_permission, Toast.LENGTH_SHORT).show()
    }


    /**
     * resultCode is not read. The branch depends only on Environment.isExternalStorageManager at
     * the moment the settings screen returns, so leaving that screen with back still continues if
     * access was granted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PERMISSION_REULT_CODE_FOR_10_NEW) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    // Runs the same five-permission request as the below-R path, but only after
                    // all-files access has been confirmed.
                    checkPermission(
                        arrayOf(
                            Constant.Companion.PER_ACCESS_LOCATION,
                            Constant.Companion.PER_ACCESS_COARSE,
                            Constant.Companion.PER_CAMERA,
                            Constant.Companion.PER_READ_STORAGE,
                            Constant.Companion.PER_WRITE_STORAGE
                        ), object : PermissionCallBacks {
                            override fun onPermissionGranted() {
                                prefs?.setBoolean("permissionGranted", true)
                                if (Build.VERSION.SDK_INT >= 23) {
                                    if (Settings.System.canWrite(this@MainActivity)) {
  Log.e("GO", "GO")
                            // These success paths open the screen with startActivity directly,
                            // whereas the paths below R go through loadwithAds.
                            startActivity(Intent(this@MainActivity, QrGeneratorActivity::class.java))
                                    } else {
                                        checkAndAllowSystemSettings()
                                    }
                                } else { startActivity(Intent(this@MainActivity, QrGeneratorActivity::class.java)) }
                            }

                            override fun onPermissionCancel() {
                                prefs?.setBoolean("permissionGranted", false)
                                prefs.setBoolean(Constant.isClickedMain, false)
                                errorRequestPermission()
                            }
                        })
                } else {
                    // When all-files access was not granted, both flags are reset so the next tap
                    // shows the consent dialog again.
                    prefs?.setBoolean("permissionGranted", false)
                    prefs.setBoolean(Constant.isClickedMain, false)
                    Toast.makeText(
                        this,
                        "Allow permission for storage access!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else if (requestCode == REQUEST_PERMISSION_REULT_CODE_FOR_10_OLD) {
            // Mirrors the 2299 branch above, with QRReader as the target screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    checkPermission(
                        arrayOf(
                            Constant.Companion.PER_ACCESS_LOCATION,
                            Constant.Companion.PER_ACCESS_COARSE,
                            Constant.Companion.PER_CAMERA,
                            Constant.Companion.PER_READ_STORAGE,
                            Constant.Companion.PER_WRITE_STORAGE
                        ), object : PermissionCallBacks {
                            override fun onPermissionGranted() {
                                prefs?.setBoolean("permissionGranted", true)
                                if (Build.VERSION.SDK_INT >= 23) {
                                    if (Settings.System.canWrite(this@MainActivity)) {
                               Log.e("GO", "GO")
                                        startActivity(Intent(this@MainActivity, QRReader::class.java))
                                    } else {
                                        checkAndAllowSystemSettings()
                                    }
                                } else {
                                    startActivity(Intent(this@MainActivity, QRReader::class.java))
                                }
                            }

                            override fun onPermissionCancel() {
                                prefs?.setBoolean("permissionGranted", false)
                                prefs.setBoolean(Constant.isClickedMain, false)
                                errorRequestPermission()
                            }
                        })
                } else {
                    prefs?.setBoolean("permissionGranted", false)
                    prefs.setBoolean(Constant.isClickedMain, false)
                    Toast.makeText(
                        this,
                        "Allow permission for storage access!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Checks whether wifi is switched on and the GPS provider is enabled. It does not check any
     * permission grant.
     */
    private fun isPermissionEnabled() = wifiManager!!.isWifiEnabled && lm!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
    private fun isLocationPerm() = lm!!.isProviderEnabled(LocationManager.GPS_PROVIDER)

    /**
     * The wifi manager comes from the application context, and the location manager from this
     * activity.
     */
    fun setLocationWifiManager() {
        wifiManager = applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }


    /**
     * The two checks are independent, so when wifi and GPS are both off, two alerts are shown one
     * over the other.
     */
    private fun setLocationAndWifiPermission() {
        if (!wifiManager!!.isWifiEnabled) { wifiAlert() }
        if (!lm!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) { locationAlert() }
    }


    private fun setLocationLocationDialog() {
         if (!lm!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) { locationAlert()}
    }

    /**
     * The dialog has no negative button and cannot be cancelled. Its only exit is Yes, which opens
     * the wifi settings.
     */
    private fun wifiAlert() {
        var builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.wifi_text_alert))
        builder.setMessage(getString(R.string.wifi_alert_text))
        builder.setPositiveButton(getString(R.string.yes)) { dialog, which ->
            dialog.dismiss()
            val intent =
                Intent(Settings.ACTION_WIFI_SETTINGS)
            startActivity(intent)
        }
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Same pattern as wifiAlert, but Yes opens the location source settings.
     */
    private fun locationAlert() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.location_alert))
        builder.setMessage(getString(R.string.location_text_loc))
        builder.setPositiveButton(getString(R.string.yes)) { dialog, which ->
            dialog.dismiss()
            val intent =
                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivity(intent)
        }
        builder.setCancelable(false)
        builder.show()
    }


    /**
     * Does nothing when write-settings access is already allowed. Otherwise Yes opens the
     * write-settings screen, and No closes this activity.
     */
    fun checkAndAllowSystemSettings() {
        if (!Settings.System.canWrite(applicationContext)) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getString(R.string.permission_message_text)).setCancelable(false)
                .setPositiveButton(getString(R.string.yes)) { dialog, which ->
                    val intent =
                        Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    // Both cards are made clickable again just before the write-settings screen
                    // opens.
                    binding.clOld.isClickable = true
                    binding.clNew.isClickable = true
                    startActivity(intent)
                }.setNegativeButton(getString(R.string.no)) { dialog, id -> dialog.cancel() ; this.finish()}
            val alert = builder.create()
            alert.show()
        }
    }


    /**
     * super is not called, so back never closes the screen directly; the exit dialog decides.
     */
    override fun onBackPressed() {
        setExitDialog()
    }

    fun setExitDialog() {
        val dialog = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView: View = inflater.inflate(R.layout.dialog_exit, null)
        val btnCancel = dialogView.findViewById<Button>(R.id.btn_cancel)
        val btnOk = dialogView.findViewById<Button>(R.id.btn_ok)
        val frameLayout = dialogView.findViewById<FrameLayout>(R.id.frameLayout)
        // The dialog's FrameLayout is passed to NativeAdd together with this activity before the
        // dialog is shown.
        NativeAdd(this, frameLayout)
        dialog.setView(dialogView)
        val mAdialog: AlertDialog = dialog.create()
        mAdialog.show()
        mAdialog.setCanceledOnTouchOutside(false)

        val window = mAdialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back and outside touches cannot dismiss the exit dialog, so only its two buttons close
        // it.
        mAdialog.setCancelable(false)
        btnOk.setOnClickListener {
            // finishAffinity finishes this activity and the activities below it in the task that
            // share its affinity.
            finishAffinity()
        }
        btnCancel.setOnClickListener {
            mAdialog.dismiss()
        }
    }

}
