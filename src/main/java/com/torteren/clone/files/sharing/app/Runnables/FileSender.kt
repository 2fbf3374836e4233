/*
 * Serves a list of selected files to clients over TCP and reports send progress to SenderActivity.
 * The init block binds a ServerSocket on the given port and starts a listener thread that accepts
 * clients and hands each one to a FileSenderHandler on a cached thread pool. Each handler waits
 * for a boolean request, then writes a header with the count, the name/path/type triples and the
 * lengths of the selected files, and streams each file's bytes over a second connection accepted
 * on Constant.port3. A progress thread reads the shared byte counters and posts them to the main
 * looper, and clearing running while closing the server socket ends the listener loop.
 */
package com.torteren.clone.files.sharing.app.Runnables

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.interfaces.CancelListener
import com.torteren.clone.files.sharing.app.models.SendingFiles
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity
import com.torteren.clone.files.sharing.app.ui.activities.SenderActivity

import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The context is cast to SenderActivity, so any other Context type throws ClassCastException
 * during construction.
 */
class FileSender(context: Context, filename: String, port: Int) : Runnable {
    lateinit var types: Array<String?>
    /**
     * These per-category byte totals live on the outer object, so they are shared by all handlers
     * and are never reset.
     */
    var imgProg: Long =0
    var vidProg: Long =0
    var audProg: Long =0
    var docProg: Long =0
    var appProg: Long =0

    var senderActivity: SenderActivity
    var sock: ServerSocket? = null
    var TAG = "FileSender"
    /**
     * The cached pool gives each connected client its own handler thread.
     */
    var tpe: ExecutorService = Executors.newCachedThreadPool()
    var t: Thread? = null
    var thread: Thread? = null
    var flen = 1024 * 1024
    var gCounter: Int = 0
    val filen: String
    /**
     * running is the listener loop's condition, and getInstance builds a fresh sender once it is
     * false.
     */
    var running = AtomicBoolean(true)
    var fileSenderHandler: FileSenderHandler? = null
    var cancelCallback: MutableList<CancelListener> = ArrayList()
    var imagePathList: MutableList<String> = ArrayList()
    @Synchronized
    fun stopFileSender() {
        tpe.shutdownNow()
        running.set(false)
        try {
            sock!!.close()
        } catch (e: Exception) {
            Log.e(TAG, "Could not stop file sender")
        }
    }

    override fun run() {
        while (running.get()) {
            try {
                Log.d(TAG, "Listening")
                // accept blocks until a client connects. After the socket is closed it throws an
                // IOException, which is logged, and the loop then re-checks running.
                val clientSocket = sock!!.accept()
                // Only the most recent handler is kept here, so close() and finalize() reach just
                // that one connection.
                fileSenderHandler = FileSenderHandler(clientSocket, filen)
                tpe.execute(fileSenderHandler)
            } catch (e: IOException) {
                Log.e(TAG, e.toString()+"Run 1")
            }
        }
        try {
            sock!!.close()
        } catch (e: IOException) {
            Log.e(TAG, e.toString()+"Closing the socket")
        }
    }

  /**
   * The filter keeps input order, and a null list throws at app!!. For example, three entries with
   * only the second selected give a one-element list.
   */
  fun  getSelectedList(app: List<SendingFiles>?): List<SendingFiles> {
       var selectedList: MutableList<SendingFiles> = ArrayList()
        for (i in 0 until app!!.size) {
            if (app[i].isSelected) {
                selectedList.add(app[i])
            }
        }
        return selectedList
    }



    /**
     * The byte count goes to the counter whose category matches types[index]. A type that matches
     * no constant, or a null type, is silently ignored.
     */
    fun updateProgress(current_Read: Long, index: Int) {
        when (types[index]) {
            Constant.pictures -> {
                imgProg += current_Read
            }
            Constant.videos -> {
                vidProg += current_Read
            }
            Constant.audios -> {
                audProg += current_Read
            }
            Constant.documents -> {
                docProg += current_Read
            }
            Constant.applications -> {
                appProg += current_Read
            }
        }
    }

    fun addCancelCallback(cancelcallbacks: CancelListener) {
        cancelCallback.add(cancelcallbacks)
    }

    fun invokeCancelCallback(status: Boolean?) {
        for (cancelB in cancelCallback) {
            // A null status throws at the first listener, and only when at least one listener is
            // registered.
            cancelB.cancelStatus(status!!)
        }
    }

    inner class FileSenderHandler constructor(var sock: Socket, filen: String) :
        Runnable {
        val flen = 1024 * 1024
        var dis: DataInputStream? = null
        var dos: DataOutputStream? = null
        var fis: FileInputStream? = null
        var bos: BufferedOutputStream? = null
        var all_read: Long=0
        var c: Int = 0
        var total_Size: Long =0


        /**
         * If getting either stream fails, dis or dos stays null, and run's first dis!! throws into
         * its generic catch.
         */
        init {
            try {
                dis = DataInputStream(sock.getInputStream())
                dos = DataOutputStream(sock.getOutputStream())

            } catch (e: IOException) {
                Log.e("1.FILE_SENDER_HANDLER", """
     ${e.message}
     ${e.stackTrace}
     """.trimIndent())
            }
        }

        fun close(){
            try {

                dis!!.close()
                dos!!.close()
                sock.close()


            } catch (e: IOException) {
                e.printStackTrace()
            }
        }


        override fun run() {
            // The shared static list is read when the client connects, so the files sent are
            // whatever is selected at that moment.
            val app = SelectionActivity.allList
            val askFile = getSelectedList(app)
            try {
                // A one-boolean handshake: false skips all sending and goes straight to closing
                // the connection.
                if (dis!!.readBoolean()) {
                    // The receiver must read the header in this order: the int count, then a UTF
                    // name, path and type per file, then one long length per file.
                    dos!!.writeInt(askFile.size)
                    for (filess in askFile) {
                        val path = filess.path
                        Log.d(TAG, "path is   ======= $path")
                        dos!!.writeUTF(filess.name)
                        dos!!.writeUTF(path)
                        dos!!.writeUTF(filess.type)

                        imagePathList.add(filess.path!!)
                        Log.d(TAG, "ImagePath is   ======= ${imagePathList.size}")
                    }
                    // The total of all lengths is kept so the progress thread can tell when every
                    // byte has been sent.
                    total_Size = 0
                    for (filess in askFile) {
                        val path = filess.path
                        val f = File(path)
                        val length =f.length()

                        total_Size += length
                        Log.d(TAG, "length is   ======= $length")

                        dos!!.writeLong(length)
                    }


                    // Posts progress to the UI every two seconds until all bytes are sent
                    thread = Thread {

                        while(true) {
                            if (thread!!.isInterrupted) break
                            try {
                                Thread.sleep(2000)
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                                // Sleeping clears the interrupt flag, so it is restored to let the loop end
                                Thread.currentThread().interrupt()
                            }
                            // Once every byte is counted, the thread interrupts itself, posts one
                            // last update and breaks at the top of the loop. For example, with 3
                            // MiB of files it stops once all_read reaches 3145728.
                            if (all_read == total_Size)
                                thread!!.interrupt()

                            Handler(Looper.getMainLooper()).post {
                                senderActivity.updateProg(
                                    all_read
                                )
                                senderActivity.setProgressTo(
                                    imgProg,
                                    vidProg,
                                    audProg,
                                    docProg,
                                    appProg
                                )
                            }
                        }

                    }

                        thread!!.start()
                    var i = 0
                    for (files in askFile) {
                        val path = files.path
                        val f = File(path)
                        Handler(Looper.getMainLooper()).post {
                            Log.d(
                                "UI thread",
                                "I am the UI thread"
                            )
                            senderActivity.updateFileName(files.name)
                            senderActivity.updateFilePath(files.path!!)
                        }
                        if (c == 0) {
                            c += 1
                        }

                        Handler(Looper.getMainLooper()).post { senderActivity.updateProg(all_read) }
                        try {
                            Thread.sleep(0, 1)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                      // A new null-filled array replaces types for every file, so only the current
                      // index holds a type when updateProgress runs.
                      types =  arrayOfNulls(askFile.size)
                        types[i] = files.type
                        // sendFile blocks until this file is fully streamed or fails, so files go
                        // out strictly one after another.
                        sendFile(f,i)
                        i++
                        val tp = files.type
                        Handler(Looper.getMainLooper()).post {
                            senderActivity.updateProg(all_read)
                            senderActivity.sendType(tp)
                        }
                    }



                    // This also stops the progress thread when the counted bytes never reach
                    // total_Size, for example after a failed file.
                    thread!!.interrupt()
                }
            } catch (e: Exception) {
                Log.e("FILE_SENDER_HANDLER", e.toString())
            }

            // Each close has its own try, so one failure does not skip closing the rest.
            try {
                dis!!.close()
            } catch (e: IOException) {
                Log.e("FILE_SENDER_HANDLER", e.toString())
            }
            try {
                dos!!.close()
            } catch (e: IOException) {
                Log.e("FILE_SENDER_HANDLER", e.toString())
            }
            try {
                if (fis != null) fis!!.close()
            } catch (e: IOException) {
                Log.e("FILE_SENDER_HANDLER", e.toString())
            }
            try {
                sock.close()
            } catch (e: IOException) {
                Log.e("FILE_SENDER_HANDLER", e.toString())
            }
        }

        // Streams the file's bytes over a separate connection accepted on Constant.port3
        fun sendFile(file: File, index:Int) {
            // The data connection is separate from the control streams, which carry only the
            // header and the per-file ready flag.
            Log.d("FilePath", file.absolutePath + " with data of " + file.length())
            var ssock: ServerSocket? = null
            var sock: Socket? = null
            var fis: FileInputStream? = null
            try {
                // A new ServerSocket is bound on the same port for every file, so the previous one
                // must already be closed, either at the end of the loop or in the catch.
                ssock = ServerSocket(Constant.port3)
                // The ready flag goes on the control stream only after the bind, so the receiver's
                // connect to port3 finds a listener.
                dos!!.writeBoolean(true)
                sock = ssock.accept()
                // This local dos shadows the handler's control stream and writes only to the data
                // connection.
                val dos = DataOutputStream(sock.getOutputStream())
                fis = FileInputStream(file)
                val buf = ByteArray(flen)
                while (true) {
                    // Reads come in chunks of at most flen bytes. For example, a 2.5 MiB file
                    // reads 1048576, 1048576 and 524288 bytes, then -1.
                    val num = fis.read(buf, 0, flen)
                    if (num == -1) break
                    // The chunk is counted toward progress before it is written, so the totals can
                    // run ahead of the socket by one chunk.
                    updateProgress(num.toLong(),index)
                    dos.write(buf, 0, num)
                    all_read += num.toLong()
                    try {
                        Thread.sleep(0, 1)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
                ssock.close()
                fis.close()
                dos.close()
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed file notifies the cancel listeners, and then the loop in run moves on
                // to the next file.
                invokeCancelCallback(true)
                // A failed file still frees the port and its streams for the next one
                ssock?.close()
                fis?.close()
                sock?.close()
            }
        }
    }


    /**
     * Kotlin runs this block after the property initializers above it. If the bind fails, sock
     * stays null, no listener thread starts, and later sock!! calls throw.
     */
    init {
        senderActivity = context as SenderActivity
        filen = filename
        try {
            sock = ServerSocket(port)
            t = Thread(this)
            t!!.start()
        } catch (e: IOException) {
            Log.e(TAG, e.toString())
        }
    }



    /**
     * finalize runs only if the garbage collector collects the object, so this cleanup is not
     * guaranteed to run.
     */
    protected fun finalize() {
        try {
            fileSenderHandler?.close()
            sock!!.close()
            thread?.interrupt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private var instance: FileSender? = null
        /**
         * A live, running instance is reused, so the context, filename and port passed on later
         * calls are ignored until it stops.
         */
        fun getInstance(context: Context, filename: String, port: Int): FileSender? {
            if (instance == null || !instance!!.running.get()) {
                instance = FileSender(context, filename, port)
            }
            return instance
        }
    }

    fun removeFromList( index: Int) {
    }

    /**
     * Unlike stopFileSender, this leaves the thread pool running and closes only the latest
     * handler's connection.
     */
    fun close(){
        running.set(false)
        try {
            fileSenderHandler?.close()
            sock!!.close()
            thread?.interrupt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
