/*
 * Runs the sender side of a transfer. onCreate reads per-category byte totals and selected counts
 * from SelectionActivity's static lists, hides empty categories and shows the overall size and
 * count. It then waits one second on a background thread and asks the DataSender singleton to
 * start its file receiver. setProgressTo turns per-category bytes read into percentages, updates
 * the bars on the UI thread, and opens the done dialog once the bytes sent equal total_size, so
 * setData must run first. A broadcast receiver, registered in onResume and released in onPause,
 * shows the disconnect dialog when the other side cancels.
 */
package com.torteren.clone.files.sharing.app.ui.activities

import android.app.AlertDialog
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.torteren.clone.files.sharing.app.R
import com.torteren.clone.files.sharing.app.Runnables.FileSender
import com.torteren.clone.files.sharing.app.abstract_class.BaseActivity
import com.torteren.clone.files.sharing.app.broadcasts.ReceiverCancelledBroadCast
import com.torteren.clone.files.sharing.app.data_sender.DataSender
import com.torteren.clone.files.sharing.app.databinding.ActivitySenderBinding
import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.helpers.HelperClass
import com.torteren.clone.files.sharing.app.helpers.HotspotCreator
import com.torteren.clone.files.sharing.app.helpers.SharedPrefs
import com.torteren.clone.files.sharing.app.interfaces.CancelListener
import com.torteren.clone.files.sharing.app.models.SendingFiles
import java.util.Collections

class SenderActivity : BaseActivity() {
    lateinit var binding: ActivitySenderBinding
    lateinit var receiverCancelledBroadcastReceiver: ReceiverCancelledBroadCast
    lateinit var messageSender: DataSender
    lateinit var prefs: SharedPrefs
    lateinit var hotspotCreator: HotspotCreator
    var fileSender: FileSender? = null
    var ssid: String? = null
    /**
     * The five *Size fields hold byte totals per category, taken from the size property of
     * SelectionActivity's lists; the *Num fields below hold the selected-file counts. setData
     * fills both groups.
     */
    var videosSize: Long = 0
    var audiosSize: Long = 0
    var imagesSize: Long = 0
    var appSize: Long = 0
    var docsSize: Long = 0
    var videosNum: Int = 0
    var audiosNum: Int = 0
    var imagesNum: Int = 0
    var appNum: Int = 0
    /**
     * Sum of only the selected entries of SelectionActivity.allList; the done checks compare
     * against total_size, not this value.
     */
    var totalSizeOfList: Long = 0
    var docsNum: Int = 0
    /**
     * Sum of the five category sizes, set by calTotalSize. The done checks need exact equality:
     * with sizes 300 and 200 it is 500, and 499 bytes sent shows nothing.
     */
    var total_size: Long = 0
    var total_items = 0
    /**
     * Raised by the fileSender cancel callback; nothing else in this class reads it.
     */
    var cancelCount: Int = 0

    /**
     * Per-type counters that only sendType increments.
     */
    var sendVideosNum: Int = 0
    var sendAudiosNum: Int = 0
    var sendImagesNum: Int = 0
    var sendAppsNum: Int = 0
    var sendDocsNum: Int = 0
    /**
     * Synchronized because updateFilePath appends to it from short-lived threads.
     */
    var imagePathList: MutableList<String> = Collections.synchronizedList(ArrayList())


    /**
     * Shows a dialog that only its button can close, with the given error above the
     * error_connection text; OK returns to MainActivity with SINGLE_TOP and finishes this screen.
     */
    fun reconnect(error: String) {
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.dialog_error, null)

        val tvErrorMessage = view.findViewById<TextView>(R.id.tv_message)
        val btnOk = view.findViewById<Button>(R.id.btn_ok)
        // trimIndent strips the shared indentation and the blank first and last lines, leaving the
        // error on one line and the string resource on the next.
        tvErrorMessage!!.text = """
            $error
            ${resources.getString(R.string.error_connection)}
            """
            .trimIndent()

        builder.setView(view)
        val dialog = builder.create()
        dialog.show()
        // With both cancel options off, neither touching outside nor back closes the dialog.
        dialog.setCanceledOnTouchOutside(false)
        // A transparent window background lets the inflated layout draw its own shape.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        btnOk.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
            finish()
            dialog.cancel()
            dialog.dismiss()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySenderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bannerAds(binding.bannerAd)
        // Keeps the screen awake for the whole transfer.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        receiverCancelledBroadcastReceiver = ReceiverCancelledBroadCast(this)
        // The !! throws right here if getInstance returns null.
        hotspotCreator = HotspotCreator.getInstance(this)!!
        prefs = SharedPrefs(this)
        // If the preference read throws, the exception is swallowed and ssid stays null.
        try {
            ssid = prefs.get("ssid")
        } catch (e: Exception) {
        }

        // The FileSender is built with an empty host string and Constant.port.
        fileSender = FileSender(this, "", Constant.port)
        messageSender = DataSender.getInstance()!!
        // Hands this activity to the DataSender singleton before its receiver is started below.
        messageSender.setContext1(this)
        fileSender!!.addCancelCallback(object : CancelListener {
            override fun cancelStatus(status: Boolean) {
                cancelCount++
                Log.d("Status", "" + status)
            }
        })

        // Runs before the receiver starts, so total_size is set before the done checks can compare
        // against it.
        setData()
        // The one-second sleep and makeFileReciver run on a background thread, so the UI thread is
        // never blocked.
        Thread {
            try {
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            messageSender.makeFileReciver()
        }.start()
    }

    /**
     * If a static list is null, the !! throws; the exception is printed and the fields after that
     * point keep their previous values, zero on first entry.
     */
    fun setData() {
        try {
            totalSizeOfList = getTotalSizeOflist(SelectionActivity.allList)
            videosSize = SelectionActivity.videoFiles!!.size
            audiosSize = SelectionActivity.audioFiles!!.size
            imagesSize = SelectionActivity.imageFiles!!.size
            appSize = SelectionActivity.appFiles!!.size
            docsSize = SelectionActivity.docFiles!!.size
            videosNum = SelectionActivity.videoFiles!!.numOfSelecFile
            audiosNum = SelectionActivity.audioFiles!!.numOfSelecFile
            imagesNum = SelectionActivity.imageFiles!!.numOfSelecFile
            appNum = SelectionActivity.appFiles!!.numOfSelecFile
            docsNum = SelectionActivity.docFiles!!.numOfSelecFile
            // These calls store the totals in fields; the calls further down recompute the same
            // sums for display.
            calTotalSize()
            calTotalNumber()

            setVisibilityGoneVisible()

            binding.tvFilesSize.setText(
                HelperClass.getFileSize(
                    calTotalSize()
                )
            )
            binding.tvNoFiles.setText(calTotalNumber().toString())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Adds size for each selected entry, e.g. selected 10 and 20 plus unselected 5 gives 30. A
     * null list or a null size makes the whole result 0, not a partial sum.
     */
    fun getTotalSizeOflist(list: List<SendingFiles>?): Long {
        var sum: Long = 0
        try {
            for (l in list!!) {
                if (l.isSelected) {
                    sum += l.size!!
                }
            }
        } catch (e: Exception) {
            sum = 0
        }
        return sum
    }

    /**
     * Shows the completion dialog; tapping back starts MainActivity, finishes this screen and
     * dismisses the dialog.
     */
    fun setDoneDialog() {
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.dialog_done, null)

        val tvBack = view.findViewById<TextView>(R.id.tv_back)
        builder.setView(view)
        val dialog = builder.create()
        dialog.show()
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        tvBack.setOnClickListener(View.OnClickListener {
            startActivity(
                Intent(
                    this@SenderActivity,
                    MainActivity::class.java
                )
            )
            finish()
            dialog.dismiss()
        })
    }

    /**
     * Triggers only on exact equality; a total above total_size never opens the dialog.
     */
    fun updateProg(total_sent: Long) {
        if (total_sent == total_size) {
            setDoneDialog()
        }
    }


    /**
     * Matches the type against Constant names; a null or unknown type changes no counter.
     */
    fun sendType(type: String?) {
        if (type == Constant.pictures) {
            sendImagesNum++
        } else if (type == Constant.videos) {
            sendVideosNum++
        } else if (type == Constant.audios) {
            sendAudiosNum++
        } else if (type == Constant.applications) {
            sendAppsNum++
        } else if (type == Constant.documents) {
            sendDocsNum++
        }
    }

    /**
     * Each path is added on its own new thread, so the list order need not match call order.
     * Failures are ignored.
     */
    fun updateFilePath(path: String) {
        try {
            Thread { imagePathList.add(path) }.start()
        } catch (ex: Exception) {
        }
    }

    fun updateFileName(nm: String?) {
        Log.e("TAGS", "" + nm)
    }

    /**
     * Each percentage is read divided by category size, times 100, truncated: 150 of 600 image
     * bytes gives 25. A zero size gives 0 when nothing was read, or Int.MAX_VALUE otherwise,
     * through float division.
     */
    fun setProgressTo(
        img_read: Long,
        vid_read: Long,
        aud_read: Long,
        doc_read: Long,
        app_read: Long
    ) {
        var percentageImages: Int = 0
        var percentageVideo: Int = 0
        var percentageAudio: Int = 0
        var percentageDocs: Int = 0
        var percentageApps: Int = 0
        // Computed outside the try, so the done check below still runs when a percentage step
        // throws.
        var sendSize = img_read + vid_read + aud_read + doc_read + app_read
        try {

            // The percentages are computed in a fixed order: videos, images, audio, docs, apps. If
            // one throws, the ones after it stay 0.
            percentageVideo =
                ((vid_read.toFloat() / SelectionActivity.videoFiles!!.size.toFloat()) * 100).toInt()
            percentageImages =
                ((img_read.toFloat() / SelectionActivity.imageFiles!!.size.toFloat()) * 100).toInt()
            percentageAudio =
                ((aud_read.toFloat() / SelectionActivity.audioFiles!!.size.toFloat()) * 100).toInt()
            percentageDocs =
                ((doc_read.toFloat() / SelectionActivity.docFiles!!.size.toFloat()) * 100).toInt()
            percentageApps =
                ((app_read.toFloat() / SelectionActivity.appFiles!!.size.toFloat()) * 100).toInt()

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Visibility changes apply inside this block; each progress value is posted, so it lands
        // after them.
        runOnUiThread {
            binding.progressBarImages.post { binding.progressBarImages.progress = percentageImages }
            binding.progressBarVideos.post { binding.progressBarVideos.progress = percentageVideo }
            binding.progressBarAudio.post { binding.progressBarAudio.progress = percentageAudio }
            binding.progressBarDocs.post { binding.progressBarDocs.progress = percentageDocs }
            binding.progressBarApps.post { binding.progressBarApps.progress = percentageApps }

            // From 100% a bar is swapped for its completed label; nothing here swaps them back.
            if (percentageImages >= 100) {
                binding.progressBarImages.visibility = View.GONE
                binding.tvCompletedImages.visibility = View.VISIBLE
            }
            if (percentageVideo >= 100) {
                binding.progressBarVideos.visibility = View.GONE
                binding.tvCompletedVideo.visibility = View.VISIBLE
            }
            if (percentageAudio >= 100) {
                binding.progressBarAudio.visibility = View.GONE
                binding.tvCompletedAudio.visibility = View.VISIBLE
            }
            if (percentageDocs >= 100) {
                binding.progressBarDocs.visibility = View.GONE
                binding.tvCompletedDocs.visibility = View.VISIBLE
            }
            if (percentageApps >= 100) {
                binding.progressBarApps.visibility = View.GONE
                binding.tvCompletedApps.visibility = View.VISIBLE
            }

            // Same exact-equality rule as updateProg, so it can also open a second done dialog if
            // both see the total.
            if (sendSize == total_size) {
                setDoneDialog()
            }
        }

    }


    fun calTotalSize(): Long {
        total_size = videosSize + audiosSize + imagesSize + appSize + docsSize
        return total_size
    }

    fun calTotalNumber(): Int {
        total_items = videosNum + audiosNum + imagesNum + appNum + docsNum
        return total_items
    }

    protected override fun onResume() {
        // Registered on every resume and released on pause. The listener shows the disconnect
        // dialog when the receiver side cancels.
        val intentFilter = IntentFilter("com.torteren.clone.files.sharing.app.receiver_cancelled")
        registerReceiver(receiverCancelledBroadcastReceiver, intentFilter)
        // A new listener is added on each resume; clearing the list in onPause keeps them from
        // piling up.
        receiverCancelledBroadcastReceiver.addCancelListener(object : CancelListener {
            override fun cancelStatus(callback: Boolean) {
                disconnectDialog()
            }
        })

        super.onResume()
    }

    override fun onPause() {
        // Pairs with registration in onResume; unregistering without it would throw.
        unregisterReceiver(receiverCancelledBroadcastReceiver)
        receiverCancelledBroadcastReceiver.cancelListener.clear()
        super.onPause()
    }

    /**
     * OK returns to MainActivity with CLEAR_TOP and finishes this screen; Cancel only closes the
     * dialog and stays here.
     */
    fun disconnectDialog() {
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.dialog_disconnect, null)

        val tvErrorMessage = view.findViewById<TextView>(R.id.tv_message)
        val btnOk = view.findViewById<Button>(R.id.btn_ok)
        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        tvErrorMessage!!.setText(getString(R.string.receiving_cancel_))

        builder.setView(view)
        val dialog = builder.create()
        dialog.show()
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        btnOk.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
            dialog.dismiss()
        })
        btnCancel.setOnClickListener(View.OnClickListener { dialog.dismiss() })
    }

    /**
     * Each category's container is shown only when its selected count is nonzero.
     */
    fun setVisibilityGoneVisible() {
        if (videosNum == 0) {
            binding.clVideos.visibility = View.GONE
        } else {
            binding.clVideos.visibility = View.VISIBLE
        }

        if (imagesNum == 0) {
            binding.clImages.visibility = View.GONE
        } else {
            binding.clImages.visibility = View.VISIBLE
        }

        if (appNum == 0) {
            binding.clApps.visibility = View.GONE
        } else {
            binding.clApps.visibility = View.VISIBLE
        }

        if (docsNum == 0) {
            binding.clDocs.visibility = View.GONE
        } else {
            binding.clDocs.visibility = View.VISIBLE
        }
        if (audiosNum == 0) {
            binding.clAudios.visibility = View.GONE
        } else {
            binding.clAudios.visibility = View.VISIBLE
        }

    }

    override fun onBackPressed() {
        // The super call finishes the screen first; the peer is then told that sending was
        // cancelled.
        super.onBackPressed()
        messageSender.sendSendingCancelled()
    }
}
