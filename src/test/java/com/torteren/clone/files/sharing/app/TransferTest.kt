package com.torteren.clone.files.sharing.app

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.torteren.clone.files.sharing.app.databinding.ItemMainBinding
import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.helpers.HotspotCreator
import com.torteren.clone.files.sharing.app.ui.activities.MainActivity
import com.torteren.clone.files.sharing.app.ui.activities.ReceiverActivity
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity
import com.torteren.clone.files.sharing.app.ui.activities.SenderActivity
import com.torteren.clone.files.sharing.app.ui.fragments.MainFragment
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWifiInfo
import java.io.File
import java.net.Socket
import java.time.Duration

/** Both phones in one process: the old phone's selection and sender, the new phone's receiver. */
@RunWith(RobolectricTestRunner::class)
class TransferTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var files: PhoneFiles
    /**
     * JUnit creates a new instance for each test, so each test's message channel gets a port of
     * its own.
     */
    private val messagePort = freePort()
    private lateinit var selection: SelectionActivity
    private lateinit var receiverScreen: ActivityController<ReceiverActivity>
    private lateinit var receiver: ReceiverActivity
    private var sender: ActivityController<SenderActivity>? = null

    @Before
    fun open() {
        // All three file ports are new for each test, so a socket from the previous test that is
        // still open or closing is not met on them.
        Constant.port = freePort()
        Constant.port2 = freePort()
        Constant.port3 = freePort()
        // HotspotCreator keeps a companion singleton; without this reset it would carry the
        // previous test's state into this one.
        resetInstance(HotspotCreator::class.java)
        files = PhoneFiles(app)
    }

    @After
    fun close() {
        // sender stays null in a test that fails before send(), and the ?. chain then skips the
        // stop.
        sender?.get()?.fileSender?.stopFileSender()
        // Releases a file connection that the sender may still wait for.
        runCatching { Socket("127.0.0.1", Constant.port3).close() }
        // receiver is lateinit, so this line relies on connect() having run; every test calls
        // connect() first.
        receiver.fileReceiver.close()
        closeSender()
    }

    /**
     * Looked up anew on each call: the MainFragment is the primary navigation fragment of the
     * NavHostFragment in R.id.container.
     */
    private fun mainFragment() = (selection.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment as MainFragment

    /** The old phone shows its lists; the new phone's receiver screen connects to it. */
    private fun connect() {
        // messagePort is given to this screen and to the receiver below, and that shared port is
        // what links the two phones.
        selection = Robolectric.buildActivity(
            SelectionActivity::class.java, Intent().putExtra("ssid", "DIRECT-ab").putExtra("port", messagePort)
        ).setup().get()
        // The receiver is opened only once clMain is visible, that is, once the old phone's lists
        // are shown.
        waitUntil { mainFragment().binding.clMain.visibility == View.VISIBLE }
        receiverScreen = Robolectric.buildActivity(
            ReceiverActivity::class.java, Intent().putExtra("hostIP", "127.0.0.1").putExtra("messagePort", messagePort)
        ).setup()
        receiver = receiverScreen.get()
        // A docsNum of 2 counts report.pdf and notes.txt, so empty.doc is expected not to be
        // counted; appNum must reach the number of apps the old phone listed.
        waitUntil { receiver.docsNum == 2 && receiver.appNum == SelectionActivity.appFiles!!.length }
    }

    /** The old phone, on the new phone's Wi-Fi, taps Send. */
    private fun send(): SenderActivity {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("DIRECT-ab")
        // The reported SSID equals the ssid extra given to SelectionActivity, which is the state
        // in which the Send tap is expected to start SenderActivity.
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
        mainFragment().binding.btnSend.performClick()
        // SenderActivity is built from the very intent the Send tap started, so it receives the
        // extras SelectionActivity put in it.
        sender = Robolectric.buildActivity(SenderActivity::class.java, shadowOf(selection).nextStartedActivity).setup()
        return sender!!.get()
    }

    private fun untickCategory(position: Int) {
        val list = mainFragment().binding.rvList
        // The RecyclerView may not have laid out the row yet, so the test polls until its holder
        // exists.
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        val row = ItemMainBinding.bind(list.findViewHolderForAdapterPosition(position)!!.itemView)
        // tvWait is hidden once the category has finished loading; the click waits until then.
        waitUntil { row.tvWait.visibility == View.GONE }
        // One click unticks the category; the tests use positions 1 and 2 and then expect
        // videosNum and audiosNum to drop to 0.
        row.cbCheck.performClick()
    }

    /** The views of the dialogs that one screen has shown. */
    private fun dialogs(owner: android.app.Activity): List<View> = ShadowDialog.getShownDialogs()
        .filterIsInstance<AlertDialog>()
        .filter { (it.context as android.content.ContextWrapper).baseContext === owner }
        .mapNotNull { shadowOf(it).view }

    /**
     * The done dialog is recognised by its tv_back view; the last match is taken if several were
     * shown.
     */
    private fun done(owner: android.app.Activity) = dialogs(owner).lastOrNull { it.findViewById<View>(R.id.tv_back) != null }

    /**
     * Collects the tv_message text of every dialog the screen has shown, so that tests can count
     * repeated notices.
     */
    private fun message(owner: android.app.Activity) = dialogs(owner).mapNotNull { it.findViewById<TextView>(R.id.tv_message)?.text?.toString() }

    /**
     * Both phones share one external storage in this process, so received files are read back from
     * the same root that PhoneFiles wrote to.
     */
    private fun saved(path: String) = File(Environment.getExternalStorageDirectory(), path)

    @Test
    fun selectedFilesArriveWithProgressAndDoneOnBothSides() {
        connect()
        // Unticks positions 1 and 2, which the wait below shows to be the video and audio
        // categories.
        untickCategory(1)
        untickCategory(2)
        waitUntil { receiver.videosNum == 0 && receiver.audiosNum == 0 }
        val sender = send()
        // Only non-empty files count: photo 3000 + pdf 1500 + txt 500 + notes.apk 2000 = 7000,
        // plus the length of the app's own APK; the empty photo and empty.doc add 0.
        assertEquals(7000L + files.ownApk.length(), sender.total_size)

        waitUntil { done(receiver) != null && done(sender) != null }
        // Each received file must match its source byte for byte; apps are saved under their label
        // plus .apk, so Notes becomes Notes.apk and this app's label becomes Phone Clone.apk.
        assertArrayEquals(files.photo.readBytes(), saved("PhoneCloneMedia/" + files.photo.name).readBytes())
        assertArrayEquals(files.pdf.readBytes(), saved("PhoneCloneDocs/report.pdf").readBytes())
        assertArrayEquals(files.txt.readBytes(), saved("PhoneCloneDocs/notes.txt").readBytes())
        assertArrayEquals(files.apk.readBytes(), saved("PhoneCloneApps/Notes.apk").readBytes())
        assertArrayEquals(files.ownApk.readBytes(), saved("PhoneCloneApps/Phone Clone.apk").readBytes())
        // The photo stands in the unticked video and audio lists too; it travels once, as an image.
        assertEquals(listOf(1, 0, 0), listOf(receiver.receivedImagesNum, receiver.receivedVideosNum, receiver.receivedAudiosNum))

        waitUntil { receiver.binding.tvCompletedApps.visibility == View.VISIBLE }
        assertEquals(View.GONE, receiver.binding.clVideos.visibility)
        assertEquals(View.GONE, receiver.binding.clAudios.visibility)
        // Five files arrive: the photo, two documents and two APKs.
        assertEquals("5", receiver.binding.tvNoFiles.text.toString())
        // Only the three ticked categories are checked here, and each must end at 100.
        for (bar in listOf(sender.binding.progressBarImages, sender.binding.progressBarDocs, sender.binding.progressBarApps)) {
            assertEquals(100, bar.progress)
        }
        // Apps progress is bytes moved of the bytes selected.
        sender.setProgressTo(3000, 0, 0, 2000, SelectionActivity.appFiles!!.size / 2)
        // The bar update from setProgressTo reaches the view only after the main looper runs, so
        // idle() comes before the read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(50, sender.binding.progressBarApps.progress)

        // On both phones, the done dialog's back view leads to MainActivity.
        done(receiver)!!.findViewById<View>(R.id.tv_back).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(receiver).nextStartedActivity.component!!.className)
        done(sender)!!.findViewById<View>(R.id.tv_back).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(sender).nextStartedActivity.component!!.className)
    }

    @Test
    fun filesChangedAfterListingNeitherStopNorStallTheTransfer() {
        connect()
        untickCategory(1)
        untickCategory(2)
        waitUntil { receiver.videosNum == 0 && receiver.audiosNum == 0 }
        // The photo was emptied and the last app's file became a folder after the lists were made.
        files.photo.writeBytes(ByteArray(0))
        // Deleting the APK and making a folder under the same path turns that listed file into a
        // directory while the list still says 2000 bytes.
        files.apk.delete()
        File(files.apk, "inside").apply { parentFile!!.mkdirs() }.writeText("x")
        val sender = send()
        // Waiting for Phone Clone.apk to reach its full length shows the transfer went past the
        // changed files rather than stopping at them.
        waitUntil { saved("PhoneCloneApps/Phone Clone.apk").length() == files.ownApk.length() }
        // The emptied photo must still be created on the new phone, although it now holds fewer
        // bytes than were listed.
        assertTrue(saved("PhoneCloneMedia/" + files.photo.name).exists())
        // Both transfer threads must end, so that neither side is left waiting for bytes that will
        // not come.
        waitUntil { !sender.fileSender!!.thread!!.isAlive && !receiver.fileTransferReceiver.t!!.isAlive }
    }

    @Test
    fun receiverCancelTellsTheSenderEveryTime() {
        connect()
        val sender = send()
        // Pausing and resuming the sender first checks that the cancel still arrives after the
        // screen's lifecycle has cycled.
        this.sender!!.pause().resume()
        receiver.binding.cancel.performClick()
        waitUntil { app.getString(R.string.receiving_cancel_) in message(sender) }
        // Three more seconds of looper time let any duplicate notice appear before the count
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, message(sender).count { it == app.getString(R.string.receiving_cancel_) })
        assertEquals(MainActivity::class.java.name, shadowOf(receiver).nextStartedActivity.component!!.className)
    }

    @Test
    fun senderBackTellsTheReceiverAndReceiverBackAsksFirst() {
        connect()
        // This time the receiver is the one paused and resumed before the sender cancels.
        receiverScreen.pause().resume()
        val sender = send()
        sender.onBackPressed()
        waitUntil { app.getString(R.string.sending_cancel_) in message(receiver) }
        assertEquals(1, message(receiver).count { it == app.getString(R.string.sending_cancel_) })

        // Back on the receiver asks for confirmation first: btn_cancel closes the dialog and keeps
        // the screen, and only btn_ok finishes it and opens MainActivity.
        receiver.onBackPressed()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        confirm.findViewById<View>(R.id.btn_cancel).performClick()
        assertFalse(confirm.isShowing)
        assertFalse(receiver.isFinishing)
        receiver.onBackPressed()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(receiver.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(receiver).nextStartedActivity.component!!.className)
    }

    @Test
    fun aTransferErrorShowsTheErrorDialog() {
        // The label a/b carries a slash into the saved name a/b.apk; the test expects that app's
        // transfer to fail and the error to name it.
        files.install("com.example.bad", "a/b", files.write("apks/bad.apk", 100))
        connect()
        send()
        waitUntil { message(receiver).isNotEmpty() }
        val error = dialogs(receiver).last { it.findViewById<View>(R.id.tv_message) != null }
        // The error dialog has no btn_cancel; its btn_ok finishes the receiver and opens
        // MainActivity.
        assertEquals(null, error.findViewById<View>(R.id.btn_cancel))
        val text = error.findViewById<TextView>(R.id.tv_message).text.toString()
        assertTrue(text, text.contains("a/b.apk") && text.contains(app.getString(R.string.error_connection)))
        error.findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(receiver.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(receiver).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSenderGoneBeforeTheFilesStartShowsTheErrorDialog() {
        connect()
        // Stopping the file sender right after send leaves the receiver with no sender for the
        // files, and it must show an error_connection message instead of waiting on.
        send().fileSender!!.stopFileSender()
        waitUntil { message(receiver).any { it.endsWith(app.getString(R.string.error_connection)) } }
    }
}
