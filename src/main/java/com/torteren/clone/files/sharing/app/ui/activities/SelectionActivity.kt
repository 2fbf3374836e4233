/*
 * Lets the user pick files to send over a Wi-Fi link. onCreate saves the target ssid and port,
 * builds the five per-type file lists on a background thread and broadcasts All_Lists_are_ready
 * when they exist. sendData checks the Wi-Fi link, and if it holds, it merges the lists into the
 * static allList and opens SenderActivity. The lists and allList live in the companion, so they
 * are shared with other classes and outlast this activity. mergeList depends on the background
 * thread having set all five lists.
 */
package com.torteren.clone.files.sharing.app.ui.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.torteren.clone.files.sharing.app.R
import com.torteren.clone.files.sharing.app.abstract_class.BaseActivity
import com.torteren.clone.files.sharing.app.data_sender.DataSender
import com.torteren.clone.files.sharing.app.databinding.ActivitySelectionBinding
import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.helpers.HelperClass
import com.torteren.clone.files.sharing.app.helpers.SharedPrefs
import com.torteren.clone.files.sharing.app.helpers.WifiConnection
import com.torteren.clone.files.sharing.app.models.MainItemModel
import com.torteren.clone.files.sharing.app.models.SelectedFiles
import com.torteren.clone.files.sharing.app.models.SendingFiles
import com.torteren.clone.files.sharing.app.models.enums.DataSendReceiveCommands
import com.torteren.clone.files.sharing.app.models.enums.FileTypes
import android.os.Bundle
import android.view.WindowManager

class SelectionActivity : BaseActivity() {
    lateinit var binding: ActivitySelectionBinding

    var ssid: String? = null
    var messagePort = 0
    lateinit var prefs: SharedPrefs

    var wifiConnection: WifiConnection? = null

    var dialog: AlertDialog? = null
    var booleanList: List<Boolean>? = null
    var messageSender: DataSender? = null

    /**
     * Gives five categories in the order pictures, videos, audios, documents, applications, which
     * differs from the order the items are declared in. Each getDrawable result is forced with !!,
     * so a missing drawable throws.
     */
    fun setMainCategory(context: Context): List<MainItemModel> {
        val mainItemModelList: MutableList<MainItemModel> = ArrayList()
        val item1 = MainItemModel(
            Constant.videos,
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_videos
            )!!
        )
        val item2 = MainItemModel(
            Constant.audios,
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_audios
            )!!
        )
        val item3 = MainItemModel(
            Constant.pictures,
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_images
            )!!
        )
        val item4 = MainItemModel(
            Constant.documents,
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_documents
            )!!
        )
        val item5 = MainItemModel(
            Constant.applications,
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_apps
            )!!
        )


        mainItemModelList.add(item3)
        mainItemModelList.add(item1)
        mainItemModelList.add(item2)
        mainItemModelList.add(item4)
        mainItemModelList.add(item5)
        return mainItemModelList
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The port falls back to 0 when the intent has no "port" extra.
        requestNewInterstitial();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        prefs = SharedPrefs(this)
        wifiConnection = WifiConnection.getInstance(this)
        ssid = intent.getStringExtra("ssid")
        messagePort = intent.getIntExtra("port", 0)
        // The local copy allows a smart cast. The ssid is saved to prefs only when the extra is
        // present, so an earlier value stays otherwise.
        val ssid = this.ssid
        if (ssid != null) prefs.set("ssid", ssid)

        // The sender is bound to messagePort, which may be 0 as noted above.
        messageSender = DataSender.getInstance(messagePort)

        // Build the file lists off the main thread, then announce they are ready
        Thread {

            // These companion fields are written on this background thread. Readers should check
            // areAllListsReady(), which also tests isReady, rather than only null.
            imageFiles = SelectedFiles(this, FileTypes.ImageType)
            videoFiles = SelectedFiles(this, FileTypes.VideoType)
            audioFiles = SelectedFiles(this, FileTypes.AudioType)
            docFiles = SelectedFiles(this, FileTypes.DocumentType)
            appFiles = SelectedFiles(this, FileTypes.ApplicationType)

            // This runs only after all five constructors return. LocalBroadcastManager returns
            // true only if some registered receiver matched the action, and the log records that
            // result.
            val isReadyFine =
                LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(Intent().setAction(DataSendReceiveCommands.All_Lists_are_ready.name))
            Log.e("TAS", "" + isReadyFine)
        }.start()

        setFragment()
        navigateFunctions(R.id.main_fragment)

        val mainItemModelList = setMainCategory(this)
        // Holds one flag per category, five here, matching the size of the list built above.
        booleanList = HelperClass.getAllValuesTrueList(mainItemModelList.size)


    }

    /**
     * Each call starts a new list, so calling again does not duplicate entries. The merged order
     * is images, videos, audio, documents, apps. Any list still null throws at its !!, so call
     * this only once areAllListsReady() is true.
     */
    fun mergeList() {
        allList = mutableListOf<SendingFiles>()
        allList!!.addAll(imageFiles!!.filesList)
        allList!!.addAll(videoFiles!!.filesList)
        allList!!.addAll(audioFiles!!.filesList)
        allList!!.addAll(docFiles!!.filesList)
        allList!!.addAll(appFiles!!.filesList)

    }

    fun sendData() {
        // ssid!! throws if the activity was opened without an "ssid" extra.
        if (wifiConnection!!.isConnectedTo(ssid!!)) {
            // allList is filled before SenderActivity starts.
            mergeList()
            startActivity(
                Intent(
                    this@SelectionActivity,
                    SenderActivity::class.java
                )
            )
        } else Toast.makeText(
            this@SelectionActivity,
            getString(R.string.problem_connection),
            Toast.LENGTH_SHORT
        ).show()

    }

    companion object {
        @JvmStatic
        fun areAllListsReady(): Boolean {
            // The null checks come first, and && stops at the first false, so the !! reads that
            // follow run only on non-null fields.
            return videoFiles != null && imageFiles != null && audioFiles != null && docFiles != null
                    && appFiles != null && videoFiles!!.isReady && imageFiles!!.isReady && audioFiles!!.isReady &&
                    docFiles!!.isReady && appFiles!!.isReady
        }

        /**
         * These static fields keep their values after this activity is destroyed, until they are
         * overwritten.
         */
        @JvmField
        var imageFiles: SelectedFiles? = null
        @JvmField
        var videoFiles: SelectedFiles? = null
        @JvmField
        var audioFiles: SelectedFiles? = null
        @JvmField
        var docFiles: SelectedFiles? = null
        @JvmField
        var appFiles: SelectedFiles? = null

        @JvmField
        var allList: MutableList<SendingFiles>? = null
        @JvmField
        var mainBooleanList: MutableList<Boolean>? = null

        /**
         * Holds "None" until some other code assigns a value.
         */
        @JvmField
        var deviceConnect: String = "None"
        @JvmStatic
        fun isAllTrue(list: List<Boolean>): Boolean {
            var count = 0
            for (temp in list) {
                if (temp) {
                    count += 1
                } else return false
            }
            return count == list.size
        }

    }


}
