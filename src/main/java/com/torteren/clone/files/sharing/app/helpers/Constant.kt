/*
 * Collects app-wide values in a companion object: version info, category labels, a Wi-Fi SSID and
 * key, a per-launch device name, three port numbers, preference keys and Android permission names.
 * Most members are mutable vars, so they can be changed at runtime.
 */
package com.torteren.clone.files.sharing.app.helpers

import android.os.Build

class Constant {
    companion object{
        var versionName: String = "1.0"
        var versionCode: Int = 1
        @JvmField var videos:String = "Videos"
        @JvmField var audios:String = "Audio"
        @JvmField var pictures:String = "Images"
        @JvmField var documents:String = "Documents"
        @JvmField var applications:String = "Applications"
        var SSID = "PHONECLONEAPP"
        var KEY = "PHONECLONEAPP"
        /**
         * Computed once, when the companion is first loaded: random in [0,1) times 20, truncated,
         * plus 1 gives 1 to 20. For example, 0.537 gives 10.74, then 10, then 11.
         */
        var ran = (Math.random() * 20).toInt() + 1
        /**
         * Appends that number with no separator, so a model "X" with ran 11 gives "X11". Changing
         * ran later does not update it.
         */
        var deviceName = Build.MODEL + ran.toString()
        @JvmField var port:Int = 3078
        @JvmField var port2:Int = 1818
        @JvmField var port3:Int = 3030
        const val path:String = "filePaths"
        val isClickedMain:String = "isClicked"

        val PER_READ_STORAGE = android.Manifest.permission.READ_EXTERNAL_STORAGE
        val PER_WRITE_STORAGE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        val PER_CAMERA = android.Manifest.permission.CAMERA
        val PER_ACCESS_LOCATION = android.Manifest.permission.ACCESS_FINE_LOCATION
        val PER_ACCESS_COARSE = android.Manifest.permission.ACCESS_COARSE_LOCATION
        var SYSTEM_SETTINGS_REQUEST_CODE: Int = 4444
    }
}
