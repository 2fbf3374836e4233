/*
 * Receives a batch of files from another device over TCP and writes them to external storage,
 * reporting progress to a ReceiverActivity. The constructor builds the target folder paths and
 * starts a worker thread that runs run(). That thread connects a control socket, reads the file
 * count, then each file's name, path and type, then all lengths. For each file it picks a
 * destination, reads one boolean from the control stream and calls receiveFile, which pulls the
 * bytes over a separate socket on Constant.port3. Byte counters updated by updateProgress are
 * shared with a second thread that posts them to the main looper every two seconds; failures go to
 * the registered TransferCallback and CancelListener lists.
 */
package com.torteren.clone.files.sharing.app.Runnables

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.helpers.SharedPrefs
import com.torteren.clone.files.sharing.app.interfaces.CancelListener
import com.torteren.clone.files.sharing.app.interfaces.TransferCallback
import com.torteren.clone.files.sharing.app.ui.activities.ReceiverActivity

import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

/**
 * The constructor starts the worker thread before returning, and cxt must be a ReceiverActivity or
 * the cast throws ClassCastException.
 */
class FilesReceiver(cxt: Context, IP: String, port: Int) : Runnable {
    var IP: InetAddress? = null
    var port: Int
    var t: Thread? = null
    var sock: Socket? = null
    var dis: DataInputStream? = null
    var dos: DataOutputStream? = null
    var fos: FileOutputStream? = null
    var bis: BufferedInputStream? = null

    var context: Context
    var recieverActivity: ReceiverActivity? = null
    /**
     * Buffer size and maximum bytes per read: 1024 * 1024 = 1048576.
     */
    var flen = 1024 * 1024
    var name: String? = null
    /**
     * These four arrays run in parallel, indexed by a file's position in the batch and sized by
     * the count the sender announces.
     */
    var names: Array<String?>? = null
    var paths: Array<String?>? = null
    var types: Array<String?>? = null
    var lengths: Array<Long?>? = null
    var size = 0
    /**
     * Sum of all announced lengths; the progress thread stops once full_read equals it.
     */
    var totalSize: Long = 0
    /**
     * Per-category byte totals, only added to by updateProgress and never reset, so they keep
     * growing for the life of this object.
     */
    var imgProg: Long = 0
    var vidProg: Long = 0
    var audProg: Long = 0
    var docProg: Long = 0
    var appProg: Long = 0
    var progThread: Thread? = null
    /**
     * Written by the worker thread and read by the progress thread and main-thread posts, hence
     * volatile.
     */
    @Volatile
    var full_read: Long = 0
    /**
     * Gates the loop in run(): it is set false before a file is fetched and true once any bytes
     * arrive or the length is zero; while it stays false, later files are skipped.
     */
    var fileReceived = true
    /**
     * The init block sets this false, so documents go to docsPath and other non-app files to
     * mediaPath unless it is changed later.
     */
    var saveToOriginal = true
    var count_prog = 0
    var TAG: String? = javaClass.name
    var prefs: SharedPrefs? = null
    var transferCallbacks: MutableList<TransferCallback> = ArrayList()
    var cancelListener: MutableList<CancelListener> = ArrayList()
    var mediaPath: String? = null
    var appsPath: String? = null
    var docsPath: String? = null
    /**
     * Paths of processed files in order, added before a file with no received bytes is deleted.
     */
    var receivePathList: MutableList<String> = ArrayList()

    init {
        recieverActivity = cxt as ReceiverActivity
        prefs = SharedPrefs(recieverActivity!!.applicationContext)
        saveToOriginal = false
        mediaPath = "${Environment.getExternalStorageDirectory()}" + File.separator + "PhoneCloneMedia"
        appsPath = "${Environment.getExternalStorageDirectory()}" + File.separator + "PhoneCloneApps"
        docsPath = "${Environment.getExternalStorageDirectory()}" + File.separator + "PhoneCloneDocs"
        context = cxt
        this.port = port
        this.IP = InetAddress.getByName(IP)
        t = Thread(this)
        t!!.start()
    }

    override fun run() {
        try {
            // Waits one second before connecting; an interrupt is only logged and the connection
            // still goes ahead.
            Thread.sleep(1000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        // Initializing Sockets
        try {
            sock = Socket(IP, this.port)
            dis = DataInputStream(sock!!.getInputStream())
            dos = DataOutputStream(sock!!.getOutputStream())
        } catch (e: IOException) {
            e.printStackTrace()
            // Keeps the text after the last colon, so "java.net.ConnectException: failed to
            // connect" is reported as " failed to connect".
            invokeTransCallback(e.toString().substringAfterLast(":"))
            return
        }
        try {
            // A failed handshake write is only logged; the following readInt then usually fails
            // and ends the run.
            dos!!.writeBoolean(true)
        } catch (e: IOException) {
            Log.e(TAG, e.toString())
            e.printStackTrace()
        }

        // Reading the number of files
        try {
            // With a count of zero the loops do nothing and the progress thread stops on its first
            // check, since full_read and totalSize are both 0.
            size = dis!!.readInt()
        } catch (e: IOException) {
            Log.e(TAG, e.toString())
            e.printStackTrace()
            invokeTransCallback(e.toString().substringAfterLast(":"))
            return
        }
        paths = arrayOfNulls(size)
        names = arrayOfNulls(size)
        types = arrayOfNulls(size)
        lengths = arrayOfNulls(size)

        // Protocol order: for every file, name, path and type as three modified-UTF-8 strings;
        // only after all of them come the lengths.
        if (size > 0) {
            for (i in 0 until size) {
                try {
                    names!![i] = dis!!.readUTF()
                    paths!![i] = dis!!.readUTF()
                    types!![i] = dis!!.readUTF()
                } catch (e: IOException) {
                    Log.e(TAG, e.toString())
                    Log.e("File Reciever", "error mame   ======= " + paths!![i])
                    e.printStackTrace()
                    invokeTransCallback(e.toString().substringAfterLast(":"))
                    return
                }
            }
        }

        if (size > 0) {
            for (i in 0 until size) {
                try {
                    // A failed length read is logged and leaves that entry null, so the later
                    // lengths!![i]!! throws and the outer catch reports that file.
                    lengths!![i] = dis!!.readLong()
                    totalSize += lengths!![i]!!
                } catch (e: IOException) {
                    Log.e("File Reciever", " error length is   ======= " + lengths!![i])
                    e.printStackTrace()
                }
            }
        }
        full_read = 0

        // Runs until interrupted or until every announced byte is counted, posting a snapshot of
        // the counters to the activity after each two-second sleep.
        progThread = Thread {
            while (true) {
                if (progThread!!.isInterrupted) {
                    break
                }
                try {
                    Thread.sleep(2000)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d("Pause Thread FTR", "Yes i am sleep progThread")
                    // Sleeping clears the interrupt flag, so it is restored to let the loop end
                    Thread.currentThread().interrupt()
                }
                // Equality is required, so if more bytes arrive than were announced this never
                // matches and only the interrupt after the main loop stops the thread.
                if (full_read == totalSize) {
                    progThread!!.interrupt()
                    Log.d("Interrupt FTR", "Yes i am interrupt progThread")
                }
                Handler(Looper.getMainLooper()).post {
                    recieverActivity!!.setProgressTo(
                            full_read,
                            imgProg,
                            vidProg,
                            audProg,
                            docProg,
                            appProg
                    )
                }
            }
        }
        progThread!!.start()

        for (i in 0 until size) {
            try {
                if (fileReceived) {
                    var fl: File
                    val name: String
                    val path: String?

                    fileReceived = false
                    // Three destinations: apps go to appsPath with ".apk" appended; documents go
                    // to docsPath unless saveToOriginal; everything else goes to mediaPath or,
                    // with saveToOriginal, to the sender's own folder.
                    if (types!![i] == Constant.applications) {
                        // checkFileName throws IOException for a bad name; the outer catch reports
                        // it, and fileReceived stays false, so the remaining files are skipped.
                        name = checkFileName(names!![i] + ".apk") //file name
                        val dir = File(appsPath) //directory to save App
                        if (!dir.exists()) {
                            // mkdir creates only the last folder level, so the storage root must
                            // already exist.
                            if (dir.mkdir()) {
                                Log.e("TAG", "Created")
                            } else {
                                Log.e("TAG", "Not")
                            }
                        }
                        val path = "${dir.path}" + File.separator + name
                        fl = File(path)
                        try {
                            // createNewFile returns false if the file exists; receiveFile then
                            // opens a new FileOutputStream on it, which truncates it.
                            if (fl.createNewFile()) {
                                Log.e("TAG", "Created")
                            } else {
                                Log.e("TAG", "Not")
                            }
                            fos = FileOutputStream(fl)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        Handler(Looper.getMainLooper()).post {
                            recieverActivity!!.updateReceivedAppNb()
                        }
                    } else if (types!![i] != Constant.documents || saveToOriginal) {
                        path = paths!![i]
                        // For "/storage/emulated/0/DCIM/a.jpg" the name becomes "a.jpg".
                        val slash = path!!.lastIndexOf("/")
                        name = checkFileName(path.substring(slash + 1))
                        val file: File
                        if (saveToOriginal) {
                            // Removing "/a.jpg" leaves "/storage/emulated/0/DCIM"; replace drops
                            // every occurrence of that tail, not only the last.
                            file = makeDir(path.replace(path.substring(slash), ""))
                        } else {
                            file = File(mediaPath)
                        }
                        if (!file.isDirectory) {
                            if (file.mkdir()) {
                                Log.e("TAG", "Created")
                            } else {
                                Log.e("TAG", "Not")
                            }
                        }
                        val str = "${file.path}" + File.separator + name
                        fl = File(str)
                        try {
                            if (fl.createNewFile()) {
                                Log.e("TAG", "Created")
                            } else {
                                Log.e("TAG", "Not")
                            }
                        } catch (e: IOException) {
                            // If the file can't be created in the chosen folder, it is retried
                            // under a PhoneCloneData folder; if that also fails, fl still points
                            // to the fallback path.
                            Log.e(TAG, e.toString())
                            val data: String = "${Environment.getExternalStorageDirectory()}" + File.separator + "PhoneCloneData"
                            val datadir = File(data)
                            if (!datadir.isDirectory) {
                                if (datadir.mkdir()) {
                                    Log.e("TAG", "Created")
                                } else {
                                    Log.e("TAG", "Not")
                                }
                            }
                            val str2 = "${datadir.path}" + File.separator + name
                            fl = File(str2)
                            try {
                                if (fl.createNewFile()) {
                                    Log.e("TAG", "Created")
                                } else {
                                    Log.e("TAG", "Not")
                                }
                            } catch (ee: Exception) {
                                Log.e(TAG, ee.toString())
                            }
                            e.printStackTrace()
                        }
                        // Copied into a val so the posted lambda doesn't read the array later on
                        // the main thread.
                        val type = types!![i]
                        Handler(Looper.getMainLooper()).post {
                            recieverActivity!!.updateReceivedOthersNb(type!!)
                        }
                    } else {
                        val st = paths!![i]
                        val slash = st!!.lastIndexOf("/")
                        name = checkFileName(st.substring(slash + 1))
                        fl = File(docsPath)
                        if (!fl.isDirectory) {
                            if (fl.mkdir()) {
                                Log.e("TAG", "Created")
                            } else {
                                Log.e("TAG", "Not")
                            }
                        }
                        val file = "${fl.path}" + File.separator + name

                        fl = File(file)
                        try {
                            if (fl.createNewFile()) {
                                Log.e("TAG", "Created")
                            } else {
                                Log.e("TAG", "Not")
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }

                    val flength = lengths!![i]!!
                    val ftype = types!![i]!!

                    this.name = name
                    // Blocks until the sender signals this file on the control stream; the value
                    // itself is ignored.
                    dis!!.readBoolean()

                    // Returns only after the data socket reaches end of stream or fails.
                    receiveFile(flength, fl, i)

                    receivePathList.add(fl.path)

                    val path2 = fl.path
                    Handler(Looper.getMainLooper()).post {
                        Log.d("UI thread", "I am the UI thread")
                        recieverActivity!!.updateReceiveFilePath(path2)
                    }

                    Log.d(TAG, "ImagePath is   ======= " + receivePathList.size)
                    // A nonzero-length file that delivered no bytes leaves fileReceived false, and
                    // its empty output file is deleted here.
                    if (!fileReceived) {
                        if (fl.delete()) {
                            Log.e("TAG", "Created")
                        } else {
                            Log.e("TAG", "Not")
                        }
                    }
                    Handler(Looper.getMainLooper()).post {
                        recieverActivity!!.setProgressTo(
                                full_read,
                                imgProg,
                                vidProg,
                                audProg,
                                docProg,
                                appProg
                        )
                    }
                }

            } catch (e: Exception) {
                // The message after the last colon is reported and the progress thread stopped;
                // the loop still continues.
                Log.e("FILE_RECV", "Failed at file reciever main:$e")
                e.printStackTrace()
                val error = e.toString()
                val slash = error.lastIndexOf(":")
                val errorMSG: String = error.substring(slash + 1)
                invokeTransCallback(errorMSG)
                progThread!!.interrupt()
            }

        }

        // After the loop the progress thread is stopped and the control socket closed, which also
        // closes dis and dos.
        progThread!!.interrupt()
        try {
            sock!!.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Rejects empty names, "." and "..", and any name containing a separator, so the joined path
     * names a single entry directly inside the chosen folder; for example "../x" or "a/b" throws.
     */
    private fun checkFileName(fileName: String): String {
        if (fileName.isEmpty() || fileName == "." || fileName == ".." ||
                fileName.contains('/') || fileName.contains(File.separatorChar)) {
            throw IOException("Invalid file name: $fileName")
        }
        return fileName
    }

    /**
     * Creates missing ancestors top-down by recursing on the parent first. For
     * "/storage/emulated/0/DCIM/Cam" it recurses to ".../DCIM", then to "/storage/emulated/0",
     * where recursion stops because that folder exists or its last component is "0"; then each
     * level calls mkdir on the way back. The returned File may not be a directory if mkdir failed.
     */
    private fun makeDir(fold: String): File {
        var file: File = File(fold)
        if (!file.isDirectory) {

            var slash = fold.lastIndexOf("/")
            var ext: String = fold.substring(slash + 1)

            if (ext != "0") {
                slash = fold.lastIndexOf("/")
                ext = fold.substring(slash)
                val parent = fold.replace(ext, "")

                slash = parent.lastIndexOf("/")
                ext = parent.substring(slash)
                if (ext != "0") {
                    makeDir(parent)
                }

                file = File(fold)
                if (!file.isDirectory) {
                    if (file.mkdir()) {
                        Log.e("TAG", "Created")
                    } else {
                        Log.e("TAG", "Not Created")
                    }
                }
            }
        }
        return file
    }

    /**
     * Opens a fresh connection to the same host on Constant.port3 for each file and copies bytes
     * until the peer closes it; size is only used to accept an empty file, not to limit the read.
     */
    fun receiveFile(size: Long, fl: File, index: Int) {
        var sock = Socket()
        try {
            sock.connect(InetSocketAddress(IP, Constant.port3), 5000)// 5 sec
        } catch (ex: IOException) {
            try {
                sock.close()
            } catch (e2: IOException) {
                e2.printStackTrace()
            }

            Log.e("FileRecieverMethod", "Error in sock.connect: " + ex.message)
            ex.printStackTrace()
            try {
                sock = Socket()
                // If this second attempt also fails, sock stays unconnected, dis stays null and
                // the first read throws, which the loop's catch reports as a cancel.
                sock.connect(InetSocketAddress(IP, Constant.port3), 7000) // Try again with longer timeout if we timed out/failed
            } catch (ex2: IOException) {
                Log.e("FileRecieverMethod", "Error in sock.connect second try: " + ex2.message)
                ex2.printStackTrace()
            }
        }

        var dis: DataInputStream? = null
        try {
            dis = DataInputStream(sock.getInputStream())
        } catch (ex: IOException) {
            Log.e("FileRecieverMethod", "Error making datainput stream stream: " + ex.message)
            ex.printStackTrace()
        }

        val bis = BufferedInputStream(dis)

        // Start receiving file contents bytes
        var fos: FileOutputStream? = null;
        try {
            fos = FileOutputStream(fl)
        } catch (ex: FileNotFoundException) {
            Log.e("FileRecieverMethod", "Error making file output stream: " + ex.message)
            ex.printStackTrace()
        }
        val buffer = ByteArray(flen)

        var bytesRead = 0
        count_prog = 0
        // An empty file has no bytes to read and counts as received
        if (size == 0L) fileReceived = true

        try {
            // Each read returns up to flen bytes, or -1 at end of stream.
            while (bis.read(buffer, 0, flen).also { bytesRead = it } != -1) {
                fileReceived = true
                // Progress is counted before the write, so if the write fails the counters include
                // bytes that were not saved.
                updateProgress(bytesRead.toLong(), index)

                fos!!.write(buffer, 0, bytesRead);
            }
        } catch (ex: Exception) {
            // Any exception while reading or writing ends the copy and notifies cancel listeners
            // with true; the stream and socket are still closed below.
            invokeCancelCallback(true)
            Log.e("FileRecieverMethod", "Error in While loop: " + ex.message)
        }

        try {
            if (null != fos) {
                fos!!.flush();
                fos!!.close();
            }
            sock.close();
        } catch (ex: Exception) {
            ex.printStackTrace()
            val error = ex.toString()
            val slash = error.lastIndexOf(":")
            val errorMSG = error.substring(slash + 1)
            invokeTransCallback(errorMSG)
            Log.e("FileRecieverMethod", "Failed at file reciever method: " + ex.message)
        }

    }

    fun addTransCallback(transferCallback: TransferCallback) {
        transferCallbacks.add(transferCallback)
    }

    /**
     * Calls every registered callback in the order it was added; nothing removes entries.
     */
    fun invokeTransCallback(errorMsg: String) {

        for (trans in transferCallbacks) {
            trans.transferInterupted(errorMsg)
        }
    }

    /**
     * Adds a chunk to the counter for the file's category and to full_read; a type matching none
     * of the five constants adds only to full_read. For example, 1048576 picture bytes raise both
     * imgProg and full_read by 1048576.
     */
    fun updateProgress(current_Read: Long, index: Int) {

        val type: String? = types!![index]

        if (type == Constant.pictures) {
            imgProg += current_Read
        } else if (type == Constant.videos) {
            vidProg += current_Read
        } else if (type == Constant.audios) {
            audProg += current_Read
        } else if (type == Constant.documents) {
            docProg += current_Read
        } else if (type == Constant.applications) {
            appProg += current_Read
        }
        full_read += current_Read
    }

    fun addCancelListener(cancelListeners: CancelListener) {
        cancelListener.add(cancelListeners)
    }

    /**
     * With no listeners nothing happens; with at least one, a null status throws at status!!.
     */
    fun invokeCancelCallback(status: Boolean?) {
        for (listener in cancelListener) {
            listener.cancelStatus(status!!)
        }
    }

    /**
     * Interrupts the progress thread when the object is finalized; progThread!! throws if run
     * never created that thread.
     */
    protected fun finalize() {
        progThread!!.interrupt()

    }

}
