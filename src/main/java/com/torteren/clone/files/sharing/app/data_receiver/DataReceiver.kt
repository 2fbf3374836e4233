/*
 * Runs a client on a background thread, started by the constructor, that connects to the sender at
 * addr and messPort, sends this device's name, then loops reading commands. Each command is an int
 * ordinal, a long size and an int count. Recognised ordinals of DataSendReceiveCommands are posted
 * to the main looper to update ReceiverActivity; SendingCancelled is instead rebroadcast as the
 * sender-cancelled action for SenderCancelledBroadCast. A second socket, held by CancelInformer,
 * goes to the same host on Constant.port2 and carries this side's own cancel notice back. The
 * running flag is shared between the loop and close; clearing it, or any read failure, ends the
 * loop.
 */
package com.torteren.clone.files.sharing.app.data_receiver

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.models.enums.DataSendReceiveCommands
import com.torteren.clone.files.sharing.app.ui.activities.ReceiverActivity

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean

class DataReceiver(private val recieverActivity: ReceiverActivity, private val addr: String, var messPort: Int) : Runnable {

    /**
     * The socket and both streams are created only inside run, so they stay null until the
     * background thread reaches that point.
     */
    private var socket: Socket? = null
    private var dos: DataOutputStream? = null
     private var dis: DataInputStream? = null
   /**
    * An AtomicBoolean because close is called from another thread than the reading loop; it starts
    * true so the loop runs as soon as the thread starts.
    */
   private val running: AtomicBoolean = AtomicBoolean(true)
    /**
     * Set in run only after the main socket connects; if the connection fails it stays null, and
     * informSenderCancelled then sends nothing.
     */
    var cancelInformer: CancelInformer? = null
    private var thr: Thread

    /**
     * Starting the thread in init means the connection attempt begins as soon as the object is
     * built; callers never call run themselves.
     */
    init {
        this.thr = Thread(this)
        thr.start()
    }
    /**
     * The flag is cleared before the socket is closed. Closing the socket makes the blocked
     * readInt throw, and the loop then exits instead of reading again.
     */
    fun close() {
        running.set(false)

        try {
            socket!!.close()
             cancelInformer!!.stopSockets()
        } catch (e: Exception) {
            Log.e("SYNC_CLIENT", e.toString())
        }
    }
    fun informSenderCancelled() {
        cancelInformer?.connectionCancelled()
    }
    override fun run() {
        try {
            socket = Socket()
            Log.d("SYNC_CLIENT", "trying to connect")
            // Waits at most 5000 ms for the connection; on timeout or refusal the exception is
            // logged and cancelInformer stays unset.
            socket!!.connect(InetSocketAddress(addr, messPort), 5000)
            Log.d("SYNC_CLIENT", "connected")
            // The cancel channel is opened only after the main connection succeeds, to the same
            // host but on Constant.port2.
            cancelInformer = CancelInformer(addr)
        } catch (e: Exception) {
            Log.e("SYNC_CLIENT", e.toString())
        }
        try {
            dis = DataInputStream(socket!!.getInputStream())
            dos=DataOutputStream(socket!!.getOutputStream())
            // writeUTF sends a two-byte length followed by modified UTF-8, so the sender must read
            // the name with readUTF.
            dos!!.writeUTF(Constant.deviceName)
        } catch (e: Exception) {
            Log.e("SYNC_CLIENT", e.toString())
        }
        val sem = Semaphore(1)
        while (running.get()) {
            try {

                Log.d("SYNC_CLIENT", "Waiting for command")
                // Each command is 16 bytes in this order: a 4-byte ordinal, an 8-byte size and a
                // 4-byte count. An ImagesSize command for 3 images totalling 2048 bytes arrives as
                // the ordinal, then 2048, then 3. A sender writing any other shape would shift
                // every later read.
                val cmd = dis!!.readInt()
                val size = dis!!.readLong()
                val totalCmd = dis!!.readInt()
                Log.d("SYNC_CLIENT", "command received")
                // Ordinals are compared, not names, so both ends must declare
                // DataSendReceiveCommands in the same order.
                if (cmd == DataSendReceiveCommands.StartReciever.ordinal) {
                    // Activity calls are posted to the main looper because this loop runs on a
                    // background thread and views may only be changed on the main thread.
                    Handler(Looper.getMainLooper()).post() {
                        Log.d("UI thread", "I am the UI threadStartReceive")

                        recieverActivity.makeFileReciever()
                    }
                }
                else if (cmd == DataSendReceiveCommands.ImagesSize.ordinal) {
                    Handler(Looper.getMainLooper()).post {
                        Log.d("UI thread", "I am the UI threadImagesSize")
                        recieverActivity.updateImagesSize(size, totalCmd)
                    }

                } else if (cmd == DataSendReceiveCommands.VideosSize.ordinal) {
                    Handler(Looper.getMainLooper()).post() {
                        Log.d("UI thread", "I am the UI threadVideosSize")

                        recieverActivity.updateVideoSize(size, totalCmd)
                    }
                } else if (cmd == DataSendReceiveCommands.AudiosSize.ordinal) {

                    Handler(Looper.getMainLooper()).post() {
                        Log.d("UI thread", "I am the UI threadAudiosSize")
                        recieverActivity.updateAudioSize(size, totalCmd)
                    }
                } else if (cmd == DataSendReceiveCommands.NumberOfDocuments.ordinal) {
                    Handler(Looper.getMainLooper()).post() {
                        Log.d("UI thread", "I am the UI threadNumberOfDocuments")
                        recieverActivity.updateDocsSize(size, totalCmd)
                    }
                } else if (cmd == DataSendReceiveCommands.NumberOfApplications.ordinal) {
                    Handler(Looper.getMainLooper()).post() {
                        Log.d("UI thread", "I am the UI threadNumberOfApplications")
                        recieverActivity.updateAppsSize(size, totalCmd)
                    }
                } else if (cmd == DataSendReceiveCommands.TotalDataSize.ordinal) {
                    // TotalDataSize only logs; its size and count are read but not used.
                    Handler(Looper.getMainLooper()).post() {
                        Log.d("UI thread", "I am the UI threadTotalDataSize")
                    }
                } else if (cmd == DataSendReceiveCommands.SendingComplete.ordinal) {
                    Log.e("", "SENDINGCOMPLETE")

                }  else if (cmd == DataSendReceiveCommands.SendingCancelled.ordinal) {
                    // Not posted to the main looper, since sendBroadcast can be called from any
                    // thread; SenderCancelledBroadCast turns this action into cancel callbacks.
                    val intent = Intent()
                    intent.action = "com.torteren.clone.files.sharing.app.sender_cancelled"
                    recieverActivity.sendBroadcast(intent)

                }
            } catch (e: Exception) {
                // Any failure stops the loop for good rather than retrying. This covers end of
                // stream when the sender closes its side and the socket being closed by close.
                running.set(false)
                Log.d("SYNC_CLIENT", "exception thrown" + e.message)
            }

        }
    }
    /**
     * Returns false once close has been called or the read loop has hit an exception.
     */
    fun isRunning(): Boolean {
        return running.get()
    }
    /**
     * Declared inner so that stopSockets can reach the outer class's socket and addr.
     */
    inner class CancelInformer(inetAddress: String) {
        var sock: Socket? = null
        var dosi: DataOutputStream? = null

        init {
            try {
                // If this fails, sock and dosi stay null, and connectionCancelled then logs
                // instead of writing.
                sock = Socket(inetAddress, Constant.port2)
                dosi = DataOutputStream(sock!!.getOutputStream())
            } catch (e: IOException) {
                Log.e("CancelInformer",""+e.message)
                e.printStackTrace()
            }
        }

        fun stopSockets() {
            try {
                sock!!.close()
                dosi!!.close()
                socket!!.connect(InetSocketAddress(addr, 1603), 15000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun connectionCancelled() {
            // The write runs on its own thread, as Android allows no network use on the main thread;
            // the caller waits for it, so the socket is still open while it writes. Only the
            // command ordinal is sent, with no size or count.
            Thread {
                if (dosi != null) {
                    Log.e("CancelInformer", "connectionCancelled method called")
                    try {
                        dosi!!.writeInt(DataSendReceiveCommands.ReceivingCancelled.ordinal)
                    } catch (e1: IOException) {
                        Log.e("CancelInformer", "" + e1.message)
                        e1.printStackTrace()
                    }
                } else {
                    Log.e("CancelInformer", "dos is null")
                }
            }.apply { start(); join() }

        }
    }
}
