/*
 * Runs the receiving side of a file transfer. It reads the sender's host IP and message port from
 * the launching intent and builds a DataReceiver from them; makeFileReciever later builds a
 * FilesReceiver on Constant.port. Expected sizes and counts for each category arrive through the
 * update*Size methods, and byte progress arrives through setProgressTo. Together these decide
 * which rows show and when the done dialog appears. A transfer ends through the cancel button, a
 * sender-cancelled broadcast listened for only between onResume and onPause, a confirmed back
 * press, or a transfer error dialog, and every path leads back to MainActivity.
 */
package com.torteren.clone.files.sharing.app.ui.activities

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.TextView

import com.torteren.clone.files.sharing.app.R
import com.torteren.clone.files.sharing.app.Runnables.FilesReceiver
import com.torteren.clone.files.sharing.app.abstract_class.BaseActivity
import com.torteren.clone.files.sharing.app.broadcasts.SenderCancelledBroadCast
import com.torteren.clone.files.sharing.app.data_receiver.DataReceiver
import com.torteren.clone.files.sharing.app.databinding.ActivityReceiverBinding
import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.helpers.HelperClass
import com.torteren.clone.files.sharing.app.helpers.HotspotCreator
import com.torteren.clone.files.sharing.app.helpers.WifiConnection
import com.torteren.clone.files.sharing.app.interfaces.CancelListener
import com.torteren.clone.files.sharing.app.interfaces.TransferCallback
import com.thanosfisherman.wifiutils.WifiUtils

import java.util.ArrayList

class ReceiverActivity : BaseActivity() {
    /**
     * Host IP of the sender, read from the "hostIP" extra. Both DataReceiver and FilesReceiver
     * take it with !!, so it must be set by the end of the extras block in onCreate.
     */
    var ipAdr: String? = null
    var messagePort = 0
    /**
     * Sum of the five category sizes, rebuilt by calculateTotalSize. setProgressTo compares it
     * with full_read to decide when the transfer is done. For example, images 300 and videos 700
     * give 1000.
     */
    var total_size: Long = 0
    var total_items = 0
    var imagesSize: Long = 0
    var videosSize: Long = 0
    var audiosSize: Long = 0
    var docsSize: Long = 0
    var appSize: Long = 0
    var imagesNum = 0
    var videosNum = 0
    var audiosNum = 0
    var docsNum = 0
    var appNum = 0
    /**
     * Filled only by updateReceiveFilePath, in call order, with duplicates kept.
     */
    var receivePathList = ArrayList<String>()
    lateinit var fileReceiver: DataReceiver
    lateinit var fileTransferReceiver: FilesReceiver
    lateinit var hotspotCreator: HotspotCreator
    lateinit var senderCancelledBroadcastReceiver: SenderCancelledBroadCast
    /**
     * Per-category received counts, raised by updateReceivedOthersNb and updateReceivedAppNb; the
     * apps count can be raised by either one.
     */
    var receivedImagesNum = 0
    var receivedVideosNum = 0
    var receivedAudiosNum = 0
    var receivedDocsNum = 0
    var receivedAppsNum = 0
    fun updateReceiveFilePath(path: String) {
        receivePathList.add(path)
    }

    lateinit var binding: ActivityReceiverBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReceiverBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Both extras are read inside one try block. If the "messagePort" cast throws, "hostIP" is
        // never read, so messagePort stays 0 and ipAdr stays null.
        try {
            messagePort = intent.extras!!["messagePort"] as Int
            ipAdr = intent.extras!!["hostIP"] as String?
        } catch (e: Exception) {
        }
        // The broadcast receiver is only built here; it is registered in onResume.
        senderCancelledBroadcastReceiver = SenderCancelledBroadCast(this)
        hotspotCreator = HotspotCreator.getInstance(this)!!
        fileReceiver = DataReceiver(this, ipAdr!!, messagePort)
        // Clicking makes the button unclickable so a second tap cannot start another cancel. The
        // progress dialog cannot be cancelled and is not dismissed here, so it stays up until
        // onCancel's delayed navigation.
        binding!!.cancel.setOnClickListener { view: View? ->
            binding!!.cancel.isClickable = false
            val progressDialog = ProgressDialog(this)
            progressDialog.setTitle(getString(R.string.receiving_cancel_header))
            progressDialog.setMessage(getString(R.string.receiving_cancel_text))
            progressDialog.setCancelable(false)
            progressDialog.show()
            onCancel()
        }
    }

    /**
     * Replaces the images size and count rather than adding to them. Totals are recomputed on the
     * UI thread, and the images row is hidden while the count is 0.
     */
    fun updateImagesSize(size: Long, itemsSelected: Int) {
        imagesSize = size
        imagesNum = itemsSelected
        runOnUiThread {
            calculateTotalSize()
            calculateNumberOfItems()
        }
        if (imagesNum == 0) binding!!.clImages.visibility = GONE else binding!!.clImages.visibility =
            VISIBLE
    }

    /**
     * Same pattern as updateImagesSize, applied to the videos figures and row.
     */
    fun updateVideoSize(size: Long, itemsSelected: Int) {
        videosSize = size
        videosNum = itemsSelected
        runOnUiThread {
            calculateTotalSize()
            calculateNumberOfItems()
        }
        if (videosNum == 0) binding!!.clVideos.visibility = GONE else binding!!.clVideos.visibility =
            VISIBLE
    }

    /**
     * Same pattern as updateImagesSize, applied to the audios figures and row.
     */
    fun updateAudioSize(size: Long, itemsSelected: Int) {
        audiosSize = size
        audiosNum = itemsSelected
        runOnUiThread {
            calculateTotalSize()
            calculateNumberOfItems()
        }
        if (audiosNum == 0) binding!!.clAudios.visibility = GONE else binding!!.clAudios.visibility =
            VISIBLE
    }

    /**
     * Same pattern as updateImagesSize, applied to the documents figures and row.
     */
    fun updateDocsSize(size: Long, itemsSelected: Int) {
        docsSize = size
        docsNum = itemsSelected
        runOnUiThread {
            calculateTotalSize()
            calculateNumberOfItems()
        }
        if (docsNum == 0) binding!!.clDocs.visibility = GONE else binding!!.clDocs.visibility =
            VISIBLE
    }

    /**
     * Same pattern as updateImagesSize, applied to the apps figures and row.
     */
    fun updateAppsSize(size: Long, itemsSelected: Int) {
        appSize = size
        appNum = itemsSelected
        runOnUiThread {
            calculateTotalSize()
            calculateNumberOfItems()
        }
        if (appNum == 0) binding!!.clApps.visibility = GONE else binding!!.clApps.visibility =
            VISIBLE
    }

    /**
     * Stores the sum in total_size as well as returning it, so later equality checks see the
     * latest figures.
     */
    fun calculateTotalSize(): Long {
        total_size = videosSize+audiosSize+appSize+imagesSize+docsSize
        return total_size
    }

    /**
     * Like calculateTotalSize, caches the result in total_items as well as returning it.
     */
    fun calculateNumberOfItems():Int {
        total_items = videosNum+audiosNum+appNum+imagesNum+docsNum
        return total_items
    }

    /**
     * full_read is the overall byte count so far, and each *_read is that category's bytes. Row
     * visibility is refreshed from the counts first, then percentages are computed and applied on
     * the UI thread.
     */
    fun setProgressTo(
        full_read: Long,
        img_read: Long,
        vid_read: Long,
        aud_read: Long,
        doc_read: Long,
        app_read: Long
    ) {
        setVisibilityGoneVisible()
        var percentageVideo = 0
        var percentageImages = 0
        var percentageAudio = 0
        var percentageDocs = 0
        var percentageApps = 0
        // Each percentage is read divided by size, times 100, truncated. For example, vid_read 250
        // over videosSize 1000 gives 25. Dividing by a Float means a zero size gives NaN (toInt
        // gives 0) when nothing was read, or Infinity (toInt gives Int.MAX_VALUE) otherwise.
        try {
            percentageVideo = (vid_read / videosSize.toFloat() * 100).toInt()
            percentageImages = (img_read / imagesSize.toFloat() * 100).toInt()
            percentageAudio = (aud_read / audiosSize.toFloat() * 100).toInt()
            percentageDocs = (doc_read / docsSize.toFloat() * 100).toInt()
            percentageApps = (app_read / appSize.toFloat() * 100).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        runOnUiThread {
            binding!!.tvFilesSize.text = HelperClass.getFileSize(full_read)
            // Shows the expected total item count, not how many items have been received.
            binding!!.tvNoFiles.text = calculateNumberOfItems().toString()
            try {
                // These updates are queued behind the current runnable, so the checks below read
                // this call's percentages: a row switches to its completed label on reaching 100.
                binding!!.progressBarImages.post{binding!!.progressBarImages.progress = percentageImages}
                binding!!.progressBarVideos.post{binding!!.progressBarVideos.progress = percentageVideo}
                binding!!.progressBarAudio.post{binding!!.progressBarAudio.progress = percentageAudio}
                binding!!.progressBarDocs.post{binding!!.progressBarDocs.progress = percentageDocs}
                binding!!.progressBarApps.post{binding!!.progressBarApps.progress = percentageApps}
                if (percentageImages >= 100) {
                    binding!!.progressBarImages.visibility = GONE
                    binding!!.tvCompletedImages.visibility = VISIBLE
                }
                if (percentageVideo >= 100) {
                    binding!!.progressBarVideos.visibility = GONE
                    binding!!.tvCompletedVideo.visibility = VISIBLE
                }
                if (percentageAudio >= 100) {
                    binding!!.progressBarAudio.visibility = GONE
                    binding!!.tvCompletedAudio.visibility = VISIBLE
                }
                if (percentageDocs >= 100) {
                    binding!!.progressBarDocs.visibility = GONE
                    binding!!.tvCompletedDocs.visibility = VISIBLE
                }
                if (percentageApps >= 100) {
                    binding!!.progressBarApps.visibility = GONE
                    binding!!.tvCompletedApps.visibility = VISIBLE
                }
                // Needs exact equality. For example, with total_size 1000, full_read 999 shows
                // nothing and 1000 opens the dialog. The check runs on every call that reaches it.
                if (full_read == total_size) {
                    setDoneDialog()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so its only exit is tv_back. That opens MainActivity and
     * finishes this activity.
     */
    fun setDoneDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater = getLayoutInflater()
        val dialogView = inflater.inflate(R.layout.dialog_done, null)
        val tvBack = dialogView.findViewById<TextView>(R.id.tv_back)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        alertDialog.show()
        alertDialog.setCanceledOnTouchOutside(false)
        // A transparent window background lets only the inflated layout's own background show.
        alertDialog.getWindow()!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCancelable(false)
        tvBack.setOnClickListener { view: View? ->
            val i = Intent(this, MainActivity::class.java)
            startActivity(i)
            finish()
            alertDialog.dismiss()
        }
    }

    /**
     * Matches the type against the Constant category strings by value. A type matching none of
     * them changes no counter.
     */
    fun updateReceivedOthersNb(type: String) {
        if (type == Constant.pictures) receivedImagesNum++ else if (type == Constant.videos) receivedVideosNum++ else if (type == Constant.audios) receivedAudiosNum++ else if (type == Constant.documents) receivedDocsNum++ else if (type == Constant.applications) receivedAppsNum++
    }

    /**
     * Recomputes total_size before building the FilesReceiver, which uses Constant.port rather
     * than messagePort.
     */
    fun makeFileReciever() {
        calculateTotalSize()
        fileTransferReceiver = FilesReceiver(this, ipAdr!!, Constant.port)
        fileTransferReceiver.addTransCallback(object : TransferCallback {
            // The callback is moved to the UI thread because reconnect builds a dialog. A null
            // error is ignored.
            override fun transferInterupted(error: String?) = runOnUiThread {
                if (error != null) {
                    reconnect(error)
                }
            }
        })
    }

    fun reconnect(error: String) {
        val builder = AlertDialog.Builder(this)
        val inflater = getLayoutInflater()
        val dialogView = inflater.inflate(R.layout.dialog_error, null)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tv_message)
        val btnOk = dialogView.findViewById<Button>(R.id.btn_ok)
        // Puts the error and the connection message on separate lines; trimIndent removes the
        // shared leading indentation.
        tvMessage.text = """
             $error
             ${resources.getString(R.string.error_connection)}
             """.trimIndent()
        builder.setView(dialogView)
        val alertDialog = builder.create()
        alertDialog.show()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.getWindow()!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCancelable(false)
        // Opens MainActivity with FLAG_ACTIVITY_SINGLE_TOP, then finishes this activity.
        btnOk.setOnClickListener { v: View? ->
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            finish()
            alertDialog.cancel()
            alertDialog.dismiss()
        }
    }

    fun updateReceivedAppNb() {
        receivedAppsNum++
    }

    /**
     * super is not called, so back only opens a confirm dialog. Cancel dismisses it and the
     * activity stays.
     */
    override fun onBackPressed() {
        val builder = AlertDialog.Builder(this)
        val inflater = getLayoutInflater()
        val dialogView = inflater.inflate(R.layout.dialog_disconnect, null)
        val btnOk = dialogView.findViewById<Button>(R.id.btn_ok)
        val btnCancel = dialogView.findViewById<Button>(R.id.btn_cancel)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        alertDialog.show()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.getWindow()!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCancelable(false)
        // Confirming re-enables Wi-Fi and starts MainActivity as a cleared new task. It then
        // closes the receiver and leaves the current network.
        btnOk.setOnClickListener { v: View? ->
            WifiUtils.withContext(this).enableWifi()
            val intent = Intent(this, MainActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            // Closing and disconnecting share one try block, so a failure in either still lets
            // finish and dismiss run.
            try {
                fileReceiver.close()
                val wifiConnection = WifiConnection.getInstance(applicationContext)
                wifiConnection!!.disconnectFromCurrentNetwork()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            finish()
            alertDialog.dismiss()
        }
        btnCancel.setOnClickListener { v: View? -> alertDialog.dismiss() }
    }

    /**
     * Tells the sender about the cancel before closing the receiver. After 3000 ms on the main
     * looper it re-enables Wi-Fi and starts MainActivity with CLEAR_TOP and NEW_TASK; this method
     * itself does not call finish.
     */
    fun onCancel() {
        if (fileReceiver != null) {
            fileReceiver.informSenderCancelled()
            fileReceiver.close()
        }
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            WifiUtils.withContext(this).enableWifi()
            val intent = Intent(this, MainActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }, 3000)
    }

    /**
     * Registers for the sender-cancelled action and adds a listener each time the activity
     * resumes. Any callback opens disconnectDialog, whatever isCancelled holds.
     */
    override fun onResume() {
        val intentFilter = IntentFilter("com.torteren.clone.files.sharing.app.sender_cancelled")
        registerReceiver(senderCancelledBroadcastReceiver, intentFilter)
        senderCancelledBroadcastReceiver.addCancelListener(object : CancelListener {
            override fun cancelStatus(isCancelled: Boolean) {
                disconnectDialog()
            }
        })
        super.onResume()
    }

    /**
     * Must mirror onResume. Unregistering pairs with registerReceiver, and clearing the listeners
     * stops repeated resumes from stacking duplicate listeners that would each open a dialog.
     */
    override fun onPause() {
        unregisterReceiver(senderCancelledBroadcastReceiver)
        senderCancelledBroadcastReceiver.cancelListener.clear()
        super.onPause()
    }

    /**
     * Reuses the dialog_disconnect layout with the sender-cancelled text. OK returns to
     * MainActivity with CLEAR_TOP and finishes; cancel only closes the dialog.
     */
    fun disconnectDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater = getLayoutInflater()
        val dialogView = inflater.inflate(R.layout.dialog_disconnect, null)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tv_message)
        val btnOk = dialogView.findViewById<Button>(R.id.btn_ok)
        val btnCancel = dialogView.findViewById<Button>(R.id.btn_cancel)
        tvMessage.text = getString(R.string.sending_cancel_)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        alertDialog.show()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.getWindow()!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCancelable(false)
        btnOk.setOnClickListener { v: View? ->
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
            alertDialog.dismiss()
        }
        btnCancel.setOnClickListener { v: View? -> alertDialog.dismiss() }
    }

    /**
     * Shows each category row only when its expected count is nonzero, so categories the sender
     * did not include stay hidden.
     */
    fun setVisibilityGoneVisible() {
        if (videosNum == 0) binding!!.clVideos.visibility = GONE else binding!!.clVideos.visibility =
            VISIBLE
        if (imagesNum == 0) binding!!.clImages.visibility = GONE else binding!!.clImages.visibility =
            VISIBLE
        if (appNum == 0) binding!!.clApps.visibility = GONE else binding!!.clApps.visibility =
            VISIBLE
        if (docsNum == 0) binding!!.clDocs.visibility = GONE else binding!!.clDocs.visibility =
            VISIBLE
        if (audiosNum == 0) binding!!.clAudios.visibility = GONE else binding!!.clAudios.visibility =
            VISIBLE
    }
}
