package com.torteren.clone.files.sharing.app

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper, its clock moving on about as fast as real time, until the condition holds;
 * other threads post to it meanwhile.
 */
fun waitUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
        if (condition()) return
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

/** Clears a Kotlin companion's singleton, which outlives one test in this JVM. */
fun resetInstance(type: Class<*>) {
    type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}

/**
 * Frees the old phone's message port. Closing the server socket ends its pending accept, so no
 * late wake-up connection clears the next test's DataSender.
 */
fun closeSender() {
    val sender = com.torteren.clone.files.sharing.app.data_sender.DataSender.getInstance() ?: return
    sender.isWaitingForSocketConnection = false
    sender.close()
}

/** A port that nothing listens on right now. */
fun freePort(): Int = java.net.ServerSocket(0).use { it.localPort }

/**
 * The phone's files: one photo (and an empty one) known to MediaStore, two documents and an empty
 * one in external storage, and one installed app beside this one. Robolectric's MediaStore shows a row in the
 * image, video and audio queries alike, so the photo stands in all three media lists.
 */
class PhoneFiles(private val app: android.app.Application) {
    val root: java.io.File = android.os.Environment.getExternalStorageDirectory()
    val photo = media("beach.jpg", 3000)
    val pdf = write("Docs/report.pdf", 1500)
    val txt = write("notes.txt", 500)
    val apk = write("apks/notes.apk", 2000)
    /** This app is installed on the phone too, and is offered like any other. */
    val ownApk = java.io.File(app.applicationInfo.publicSourceDir)

    init {
        // The old phone's lists live in statics that outlive one test.
        com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity.mainBooleanList = null
        com.torteren.clone.files.sharing.app.models.SelectedFiles.readyListeners.clear()
        resetInstance(com.torteren.clone.files.sharing.app.helpers.WifiConnection::class.java)
        media("empty.jpg", 0)
        write("empty.doc", 0)
        install("com.example.notes", "Notes", apk)
    }

    fun install(name: String, label: String, apk: java.io.File) {
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply {
            packageName = name
            applicationInfo = android.content.pm.ApplicationInfo().apply {
                packageName = name
                nonLocalizedLabel = label
                sourceDir = apk.path
                publicSourceDir = apk.path
            }
        })
    }

    /** A photo in DCIM/Camera; MediaStore chooses its path. */
    private fun media(name: String, size: Int): java.io.File {
        val values = android.content.ContentValues().apply {
            put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera")
            put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(android.provider.MediaStore.MediaColumns.TITLE, name.substringBefore('.'))
            put(android.provider.MediaStore.MediaColumns.DATE_MODIFIED, 1700000000L)
        }
        val uri = app.contentResolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        val path = app.contentResolver.query(uri, arrayOf(android.provider.MediaStore.MediaColumns.DATA), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) }
        return write(java.io.File(path).relativeTo(root).path, size)
    }

    fun write(path: String, size: Int) = java.io.File(root, path).apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(size) { (it * 7 + path.length).toByte() })
    }
}
