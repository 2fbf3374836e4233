/*
 * Exercises the old phone's selection screen under Robolectric, using sample files on the fake
 * phone and a real loopback socket that plays the new phone. Each test builds SelectionActivity
 * with a saved SSID and a free port and waits for the category list. It then taps category rows,
 * folder and file rows, and header boxes through the navigation host's current fragment. The
 * new-phone side reads frames of command ordinal, total size and file count. expect waits for one
 * exact frame and then forgets everything heard, so each check sees only what the last tap caused.
 */
package com.torteren.clone.files.sharing.app

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.torteren.clone.files.sharing.app.data_sender.DataSender
import com.torteren.clone.files.sharing.app.databinding.ItemMainBinding
import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.helpers.HelperClass
import com.torteren.clone.files.sharing.app.models.enums.DataSendReceiveCommands
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity
import com.torteren.clone.files.sharing.app.ui.activities.SenderActivity
import com.torteren.clone.files.sharing.app.ui.fragments.AppsFragment
import com.torteren.clone.files.sharing.app.ui.fragments.AudiosFragment
import com.torteren.clone.files.sharing.app.ui.fragments.FolderFragmentAudios
import com.torteren.clone.files.sharing.app.ui.fragments.DocumentsFragment
import com.torteren.clone.files.sharing.app.ui.fragments.FolderFragmentDocs
import com.torteren.clone.files.sharing.app.ui.fragments.FolderFragmentImages
import com.torteren.clone.files.sharing.app.ui.fragments.ImagesFragment
import com.torteren.clone.files.sharing.app.ui.fragments.MainFragment
import org.junit.After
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap

@RunWith(RobolectricTestRunner::class)
class SelectionTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var files: PhoneFiles
    /**
     * The port the activity listens on for the new phone, passed in the launch intent.
     */
    private val port = freePort()
    private lateinit var activity: SelectionActivity

    /** The last (size, count) the receiver heard for each command. */
    private val heard = ConcurrentHashMap<Int, Pair<Long, Int>>()
    private var receiver: Socket? = null

    @Before
    fun open() {
        // Set before the activity is built, so it uses a port no other socket holds.
        Constant.port2 = freePort()
        files = PhoneFiles(app)
        activity = Robolectric.buildActivity(
            SelectionActivity::class.java, Intent().putExtra("ssid", "DIRECT-ab").putExtra("port", port)
        ).setup().get()
        waitUntil { mainFragment().binding.clMain.visibility == View.VISIBLE }
    }

    @After
    fun close() {
        // Closing the socket ends the reader thread through the exception its next read throws.
        receiver?.close()
        closeSender()
    }

    /** The new phone connects and records every frame the old phone reports. */
    private fun connectReceiver() {
        val socket = Socket("127.0.0.1", port)
        receiver = socket
        // A connecting phone first sends its name as UTF. The old phone then reports totals
        // without being asked, and the expectations below wait for those reports.
        DataOutputStream(socket.getOutputStream()).writeUTF("New phone")
        Thread {
            val input = DataInputStream(socket.getInputStream())
            try {
                // Each frame is a command ordinal, a total size and a file count; a later frame
                // for the same command replaces the earlier one.
                while (true) heard[input.readInt()] = input.readLong() to input.readInt()
            } catch (e: Exception) {
            }
        }.start()
    }

    private fun expect(command: DataSendReceiveCommands, size: Long, count: Int) {
        waitUntil { heard[command.ordinal] == size to count }
        // Forgets everything heard, so the next expect cannot match a frame sent before the latest
        // tap.
        heard.clear()
    }

    private fun current(): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    private fun mainFragment() = current() as MainFragment

    /**
     * Every category, folder and file screen keeps its list in rvList; any other screen fails the
     * test.
     */
    private fun list(): RecyclerView = when (val f = current()) {
        is MainFragment -> f.binding.rvList
        is FolderFragmentImages -> f.binding.rvList
        is FolderFragmentDocs -> f.binding.rvList
        is ImagesFragment -> f.binding.rvList
        is DocumentsFragment -> f.binding.rvList
        is AppsFragment -> f.binding.rvList
        is FolderFragmentAudios -> f.binding.rvList
        is AudiosFragment -> f.binding.rvList
        else -> throw AssertionError(f.toString())
    }

    /** Taps a row or item and waits for the screen it opens. */
    private inline fun <reified F : Fragment> open(tap: View): F {
        tap.performClick()
        // The reified F lets the wait test the fragment's type at run time.
        waitUntil { current() is F }
        return current() as F
    }

    /** Back from a file screen, through its folders, to the category list. */
    private fun backToCategories() {
        activity.onBackPressed()
        activity.onBackPressed()
        waitUntil { current() is MainFragment }
    }

    private fun row(position: Int): View {
        // The row gets a view holder only after the RecyclerView lays it out, so the wait follows
        // the scroll.
        list().scrollToPosition(position)
        waitUntil { list().findViewHolderForAdapterPosition(position) != null }
        return list().findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun categoryRow(position: Int): ItemMainBinding {
        val binding = ItemMainBinding.bind(row(position))
        // Sizes are read only after tvWait is gone, since the test treats that as the row's size
        // being final.
        waitUntil { binding.tvWait.visibility == View.GONE }
        return binding
    }

    @Test
    fun listsAreBuiltFromThePhoneAndShownWithSizes() {
        // The photo appears in both the image and the video lists. Documents hold the pdf and the
        // txt, grouped into seven folders, with the pdf under "PDF Files".
        assertEquals(listOf(files.photo.path), SelectionActivity.imageFiles!!.filesList.map { it.path })
        assertEquals(listOf(files.photo.path), SelectionActivity.videoFiles!!.filesList.map { it.path })
        assertEquals(setOf(files.pdf.path, files.txt.path), SelectionActivity.docFiles!!.filesList.map { it.path }.toSet())
        assertEquals(listOf(files.pdf.path), SelectionActivity.docFiles!!.getDirWhereName("PDF Files")!!.directoryFiles!!.map { it.path })
        assertEquals(7, SelectionActivity.docFiles!!.directoryList.size)
        assertEquals(listOf("Phone Clone", "Notes"), SelectionActivity.appFiles!!.filesList.map { it.name })
        // Expected row order and totals: pictures, videos and audios at 3000 bytes each, documents
        // at 2000, and apps at 2000 plus the length of files.ownApk.
        val expected = listOf(
            Constant.pictures to 3000L, Constant.videos to 3000L, Constant.audios to 3000L,
            Constant.documents to 2000L, Constant.applications to 2000L + files.ownApk.length()
        )
        for ((position, pair) in expected.withIndex()) {
            val row = categoryRow(position)
            assertEquals(pair.first, row.tvName.text)
            assertEquals(HelperClass.getFileSize(pair.second), row.tvSize.text)
            assertTrue(row.cbCheck.isChecked)
        }
        assertTrue(mainFragment().binding.cbCheck.isChecked)
    }

    @Test
    fun categoryBoxesAndHeaderSelectReportAndKeepDeeperChoices() {
        connectReceiver()
        // On connect the old phone reports totals. Waiting for the applications frame, 2000 bytes
        // plus ownApk over 2 files, clears those first frames before any tap.
        expect(DataSendReceiveCommands.NumberOfApplications, 2000 + files.ownApk.length(), 2)

        val images = categoryRow(0)
        images.cbCheck.performClick()
        // Clearing the images box reports 0 bytes over 0 files and unchecks the header.
        expect(DataSendReceiveCommands.ImagesSize, 0, 0)
        assertFalse(SelectionActivity.imageFiles!!.filesList.single().isSelected)
        assertFalse(mainFragment().binding.cbCheck.isChecked)

        // The header, checked again after one category was cleared, selects everything.
        mainFragment().binding.cbCheck.performClick()
        expect(DataSendReceiveCommands.ImagesSize, 3000, 1)
        assertTrue(SelectionActivity.imageFiles!!.isAllSelected)
        assertTrue(categoryRow(0).cbCheck.isChecked)

        // Clearing the header clears the other categories too; the documents frame reaching (0, 0)
        // shows the reports have gone out.
        mainFragment().binding.cbCheck.performClick()
        waitUntil { heard[DataSendReceiveCommands.NumberOfDocuments.ordinal] == 0L to 0 }
        for (list in listOf(SelectionActivity.videoFiles, SelectionActivity.audioFiles, SelectionActivity.docFiles, SelectionActivity.appFiles)) {
            assertTrue(list!!.filesList.none { it.isSelected })
        }
        assertFalse(categoryRow(4).cbCheck.isChecked)
        categoryRow(3).cbCheck.performClick()
        // Rechecking documents alone reports its full 2000 bytes over 2 files.
        expect(DataSendReceiveCommands.NumberOfDocuments, 2000, 2)

        // A choice made deeper in survives the way back to the category list.
        open<FolderFragmentImages>(row(0))
        open<ImagesFragment>(row(0))
        // The header cleared the image file earlier; tapping its row in the file screen selects it
        // again.
        assertFalse(SelectionActivity.imageFiles!!.filesList.single().isSelected)
        row(0).performClick()
        assertTrue(SelectionActivity.imageFiles!!.filesList.single().isSelected)
        backToCategories()
        assertTrue(categoryRow(0).cbCheck.isChecked)
        assertTrue(SelectionActivity.imageFiles!!.filesList.single().isSelected)
        assertTrue(SelectionActivity.docFiles!!.isAllSelected)
        assertTrue(SelectionActivity.videoFiles!!.filesList.none { it.isSelected })

        // A new phone that connects later is served too.
        Socket("127.0.0.1", port).use { second ->
            DataOutputStream(second.getOutputStream()).writeUTF("Second phone")
            // Reading one int proves the old phone also sends frames to a phone that connects
            // after the first. The timeout keeps a silent server from hanging the test.
            second.soTimeout = 15000
            DataInputStream(second.getInputStream()).readInt()
        }
    }

    @Test
    fun foldersFilesAndAppsScreensSelectAndReport() {
        connectReceiver()
        expect(DataSendReceiveCommands.NumberOfApplications, 2000 + files.ownApk.length(), 2)

        val folders = open<FolderFragmentImages>(categoryRow(0).item)
        val camera = com.torteren.clone.files.sharing.app.databinding.ItemFoldersBinding.bind(row(0))
        assertEquals("Camera", camera.tvName.text)
        waitUntil { camera.cbCheck.isChecked }
        // Clearing Camera reports (0, 0). The folder screen's header then toggles the whole image
        // list between (3000, 1) and (0, 0).
        camera.cbCheck.performClick()
        expect(DataSendReceiveCommands.ImagesSize, 0, 0)
        folders.binding.cbCheck.performClick()
        expect(DataSendReceiveCommands.ImagesSize, 3000, 1)
        assertTrue(SelectionActivity.imageFiles!!.isAllSelected)
        folders.binding.cbCheck.performClick()
        expect(DataSendReceiveCommands.ImagesSize, 0, 0)
        // The pause gives any stray frame time to arrive: a header on the image folder screen must
        // not report audios.
        Thread.sleep(300)
        assertEquals(null, heard[DataSendReceiveCommands.AudiosSize.ordinal])
        folders.binding.cbCheck.performClick()
        expect(DataSendReceiveCommands.ImagesSize, 3000, 1)

        val photos = open<ImagesFragment>(camera.items)
        // In the file screen, a row tap toggles that file and the header toggles all images. The
        // videos list, which shares the photo's path, is left untouched.
        row(0).performClick()
        assertFalse(SelectionActivity.imageFiles!!.filesList.single().isSelected)
        expect(DataSendReceiveCommands.ImagesSize, 0, 0)
        photos.binding.cbCheck.performClick()
        expect(DataSendReceiveCommands.ImagesSize, 3000, 1)
        photos.binding.cbCheck.performClick()
        expect(DataSendReceiveCommands.ImagesSize, 0, 0)
        assertTrue(SelectionActivity.videoFiles!!.isAllSelected)

        // Back keeps the choice: the header's state, checked when the list was left, selects nothing.
        backToCategories()
        assertFalse(SelectionActivity.imageFiles!!.filesList.single().isSelected)
        // Nothing is reported on the way back, and the cleared photo stays cleared.
        Thread.sleep(300)
        assertEquals(null, heard[DataSendReceiveCommands.ImagesSize.ordinal])
        open<FolderFragmentAudios>(categoryRow(2).item)
        val audio = open<AudiosFragment>(row(0))
        // The audio file screen's first header tap selects all audios, 3000 bytes over 1 file; the
        // second tap clears them.
        audio.binding.cbCheck.performClick()
        expect(DataSendReceiveCommands.AudiosSize, 3000, 1)
        audio.binding.cbCheck.performClick()
        expect(DataSendReceiveCommands.AudiosSize, 0, 0)
        assertFalse(SelectionActivity.audioFiles!!.isAllSelected)

        backToCategories()
        open<FolderFragmentDocs>(categoryRow(3).item)
        assertEquals(7, list().adapter!!.itemCount)
        // The third of seven document folders holds one file. Its header still reports all
        // documents, 2000 bytes over 2 files, not just the folder.
        val docs = open<DocumentsFragment>(row(2))
        assertEquals(1, list().adapter!!.itemCount)
        docs.binding.cbCheck.performClick()
        expect(DataSendReceiveCommands.NumberOfDocuments, 2000, 2)
        // Clearing that file leaves 500 bytes over 1 file, so the pdf accounts for 1500 of the
        // 2000.
        row(0).performClick()
        assertFalse(SelectionActivity.docFiles!!.getDirWhereName("PDF Files")!!.directoryFiles!!.single().isSelected)
        expect(DataSendReceiveCommands.NumberOfDocuments, 500, 1)

        backToCategories()
        open<AppsFragment>(categoryRow(4).item)
        // Clearing the second app leaves only ownApk, so the other app is the 2000 bytes in the
        // earlier total.
        row(1).performClick()
        assertEquals(listOf(true, false), SelectionActivity.appFiles!!.filesList.map { it.isSelected })
        expect(DataSendReceiveCommands.NumberOfApplications, files.ownApk.length(), 1)
    }

    @Test
    fun backReturnsOneScreenAndLeavesFromTheCategoryList() {
        open<AppsFragment>(categoryRow(4).item)
        // Back from a category screen returns to the list; back from the list finishes the
        // activity.
        activity.onBackPressed()
        waitUntil { current() is MainFragment }
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sendOpensTheSenderOnlyOnTheSavedWifi() {
        // Before the phone reports the saved SSID, sending only shows the connection toast.
        mainFragment().binding.btnSend.performClick()
        assertEquals(app.getString(R.string.problem_connection), ShadowToast.getTextOfLatestToast())
        val info = ShadowWifiInfo.newInstance()
        // Matches the "DIRECT-ab" SSID the activity was launched with.
        shadowOf(info).setSSID("DIRECT-ab")
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
        mainFragment().binding.btnSend.performClick()
        assertEquals(SenderActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // allList is expected in category order: the photo's path three times, then the documents,
        // then ownApk and apk.
        assertEquals(
            listOf(files.photo.path, files.photo.path, files.photo.path) + SelectionActivity.docFiles!!.filesList.map { it.path } + files.ownApk.path + files.apk.path,
            SelectionActivity.allList!!.map { it.path }
        )
    }
}
