/*
 * Runs the sending side's control channel: a server socket on messagePort accepts receivers, and
 * each one is wrapped in a SyncSocket. A SyncSocket first reads the receiver's nickname, then
 * writes frames that are always an Int command ordinal, a Long and an Int. The accept loop also
 * keeps a CancelListnerThread bound to Constant.port2, which reads one Int and reports a
 * receiver-side cancel by broadcast or through the registered MessageReceiverCallBack listeners.
 * The size and cancel senders each start a thread that waits for a receiver nickname and then
 * writes to every connected SyncSocket, whose own lock keeps frames from interleaving. A single
 * shared instance is created by getInstance(port) and cleared by close() on the sender or on any
 * SyncSocket.
 */
package com.torteren.clone.files.sharing.app.data_sender

import android.content.Context
import android.content.Intent
import android.util.Log

import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.interfaces.MessageReceiverCallBack
import com.torteren.clone.files.sharing.app.models.enums.DataSendReceiveCommands
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * messagePort is used for the accept server socket and again in close() as the port the wake-up
 * connection targets.
 */
class DataSender(var messagePort: Int) {
    private val TAG: String = "DataSender"
    var main_lock: Lock = ReentrantLock()
    /**
     * Listeners are only added, never removed, so registering the same callback twice makes it
     * fire twice per event.
     */
    private val listeners: MutableList<MessageReceiverCallBack?> = ArrayList<MessageReceiverCallBack?>()
    /**
     * True only while the accept loop is blocked in accept(); close() reads it to decide whether a
     * wake-up connection is needed.
     */
    var isWaitingForSocketConnection: Boolean = false
    /**
     * Cleared when anything in the accept loop throws; no shown code sets it back, so that loop
     * ends for good.
     */
    private val running = AtomicBoolean(true)

    private var serv: ServerSocket? = null
    /**
     * Copy-on-write lets the send threads iterate while the accept thread adds and
     * SyncSocket.close() removes; each iterator walks a snapshot taken when it was created.
     */
    private val connectedSockets: MutableList<SyncSocket?> = CopyOnWriteArrayList<SyncSocket?>()
    private val listeningThread: Thread
    /**
     * A single-thread executor shared by all SyncSockets, so queued SendingComplete and
     * SendingCancelled frames run one at a time in submission order, off the caller's thread.
     */
    private val exec: Executor
    /**
     * Replaced by the accept loop whenever the previous listener is no longer alive;
     * SyncSocket.close() stops the current one.
     */
    var cancelListenerThread: CancelListnerThread? = null
    private var runningThread: Thread? = null


    /**
     * When set, a receiver cancel is reported as a broadcast and the listeners are not called.
     */
    var context: Context? = null
    /**
     * Overwritten with the nickname of the most recently wrapped receiver.
     */
    var devName: String? = null

    fun setContext1(context: Context) {
        this.context = context
    }

    fun setConnectionListener(listener: MessageReceiverCallBack) {
        listeners.add(listener)
    }

    /**
     * A failure to bind is only logged, so serv stays null, the first serv!!.accept() throws and
     * the accept loop stops at once. The backlog is 100 pending connections.
     */
    init {
        try {
            serv = ServerSocket(messagePort, 100)
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }

        exec = Executors.newSingleThreadExecutor()

        listeningThread = Thread(Runnable {
            // Accepts receivers until the server socket fails
            while (running.get()) {
                try {
                    // One cancel listener holds the cancel port; a new one starts once it has ended
                    if (this.cancelListenerThread?.isAlive != true) {
                        // The constructor binds Constant.port2 and throws IOException if that
                        // fails, which lands in the catch below and stops the loop.
                        this.cancelListenerThread = CancelListnerThread()
                        this.cancelListenerThread!!.start()
                    }
                    isWaitingForSocketConnection = true
                    Log.d("serversocket", "waiting now")
                    val socket = serv!!.accept()
                    Log.d("serversocket", "accepted")
                    isWaitingForSocketConnection = false
                    // The SyncSocket constructor blocks until the receiver sends its nickname, so
                    // no further receiver is accepted until that read returns or fails.
                    val syncSocket = SyncSocket(socket)
                    connectedSockets.add(syncSocket)
                    // Listeners receive getReceiverName(), which is the nickname of the last entry
                    // in the list and not necessarily this socket's.
                    connectionInitiated()
                } catch (e: Exception) {
                    running.set(false)
                    Log.e(TAG, e.toString())
                }
            }
        })
        listeningThread.start()
    }

    /**
     * Calls every listener with the current receiver name, which is null when no socket has a
     * nickname.
     */
    fun connectionInitiated() {
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            val listener = iterator.next()!!
            listener.onMessageReceived(this.getReceiverName())
        }
    }

    /**
     * Reached only from the cancel listener, and only when context is null.
     */
    fun connectionCancelledByReceiver() {
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            val listener = iterator.next()!!
            listener.onCancelledFromReceiver()
        }
    }

    fun kick(clientNick: String) {
        val iterator = connectedSockets.iterator()
        while (iterator.hasNext()) {
            val socket = iterator.next()!!
            socket.clientNick
        }
    }

    /**
     * Walks the whole list and keeps the clientNick of the last non-null entry, even when that
     * nick is null. For example, entries with nicks "a" then "b" give "b". The send threads spin
     * on this until it is non-null.
     */
    fun getReceiverName(): String? {
        var name: String? = null
        val iterator = connectedSockets.iterator()
        while (iterator.hasNext()) {
            val socket = iterator.next()
            if (socket != null) name = socket.clientNick
        }
        return name
    }


    /**
     * Polls SelectionActivity.areAllListsReady() every 100 ms, then requests the five category
     * frames in the order videos, audios, images, apps, docs. Each request starts its own thread,
     * so that order does not fix the order in which the frames reach the receiver.
     */
    fun sendAllSizes() {
        val t = Thread(Runnable {
            // Sends once, when every list is ready
            while (!SelectionActivity.areAllListsReady()) Thread.sleep(100)
            try {
                sendVideosSize(
                    SelectionActivity.videoFiles!!.size,
                    SelectionActivity.videoFiles!!.numOfSelecFile
                )
                sendAudiosSize(
                    SelectionActivity.audioFiles!!.size,
                    SelectionActivity.audioFiles!!.numOfSelecFile
                )
                sendImagesSize(
                    SelectionActivity.imageFiles!!.size,
                    SelectionActivity.imageFiles!!.numOfSelecFile
                )
                sendAppsSize(
                    SelectionActivity.appFiles!!.size,
                    SelectionActivity.appFiles!!.numOfSelecFile
                )
                sendDocsSize(
                    SelectionActivity.docFiles!!.size,
                    SelectionActivity.docFiles!!.numOfSelecFile
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        t.start()
    }

    @Synchronized
    fun sendSendingCancelled() {
        // @Synchronized only covers starting the thread. The wait and the writes run later on the
        // new thread, and each socket queues its cancel frame on exec and closes afterwards.
        val t = Thread(Runnable {
            // Spins without sleeping until some connected socket has a nickname.
            while (this.getReceiverName() == null) {
                //wait for the connection to complete before sending
            }
            val iterator = connectedSockets.iterator()
            while (iterator.hasNext()) {
                val socket = iterator.next()!!
                socket.SendingCancelled()
            }
        })
        t.start()
    }

    @Synchronized
    fun sendDocsSize(size: Long, selecteditems: Int) {
        // Same pattern as the other size senders: wait for a nickname, then write the frame to
        // every socket in the snapshot.
        val t = Thread(Runnable {
            while (this.getReceiverName() == null) {
//wait for the connection to complete before sending
            }
            val iterator = connectedSockets.iterator()
            while (iterator.hasNext()) {
                val socket = iterator.next()!!
                socket.sendTotalDocSize(size, selecteditems)
            }
        })

        t.start()
    }

    @Synchronized
    fun sendImagesSize(size: Long, itemsSelected: Int) {
        val t = Thread(Runnable {
            while (this.getReceiverName() == null) {
//wait for the connection to complete before sending
            }
            val iterator = connectedSockets.iterator()
            while (iterator.hasNext()) {
                val socket = iterator.next()!!
                socket.sendTotalPhotosSize(size, itemsSelected)
            }
        })

        t.start()
    }

    @Synchronized
    fun sendAudiosSize(size: Long, itemsSelected: Int) {
        val t = Thread(Runnable {
            while (this.getReceiverName() == null) {
//wait for the connection to complete before sending
            }
            val iterator = connectedSockets.iterator()
            while (iterator.hasNext()) {
                val socket = iterator.next()!!
                socket.sendTotalAudioSize(size, itemsSelected)
            }
        })

        t.start()
    }

    @Synchronized
    fun sendVideosSize(size: Long, selecteditems: Int) {
        val t = Thread(Runnable {
            while (this.getReceiverName() == null) {
//wait for the connection to complete before sending
            }
            val iterator = connectedSockets.iterator()
            while (iterator.hasNext()) {
                val socket = iterator.next()!!
                socket.sendTotalVideoSize(size, selecteditems)
            }
        })

        t.start()
    }

    @Synchronized
    fun sendAppsSize(size: Long, length: Int) {
        val t = Thread(Runnable {
            while (this.getReceiverName() == null) {
                //wait for the connection to complete before sending
            }
            val iterator = connectedSockets.iterator()
            while (iterator.hasNext()) {
                val socket = iterator.next()!!
                socket.sendTotalAppsSize(size, length)
            }
        })

        t.start()
    }

    @Synchronized
    fun sendTotalSize(size: Long) {
        val t = Thread(Runnable {
            while (this.getReceiverName() == null) {
                //wait for the connection to complete before sending
            }
            val iterator = connectedSockets.iterator()
            while (iterator.hasNext()) {
                val socket = iterator.next()!!
                socket.sendTotalSize(size)
            }
        })

        t.start()
    }

    /**
     * Unlike the size senders, this writes the StartReciever frame synchronously on the caller's
     * thread and does not wait for a nickname.
     */
    fun makeFileReciver() {
        val iterator = connectedSockets.iterator()
        while (iterator.hasNext()) {
            val socket = iterator.next()!!
            socket.makeFileReciver()
        }
    }


    /**
     * The JVM may call this when the object is garbage collected; it performs the same teardown as
     * close().
     */
    protected fun finalize() {
        this.close()
    }

    fun close() {
        // The address is read before serv is closed, because the wake-up connection below needs
        // it.
        val inetAddress = serv?.inetAddress
        if (this.isWaitingForSocketConnection) {
            // Connects to the own server socket to release the pending accept()
            val wakeSocket = Socket()
            try {
                // After this connection is accepted, the loop's next accept() on the closed server
                // socket throws, which ends the loop. The connect attempt gives up after 2000 ms.
                wakeSocket.connect(InetSocketAddress(inetAddress, messagePort), 2000)
                wakeSocket.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Iterates over a copy because SyncSocket.close() removes itself from the list
        val iterator = ArrayList(connectedSockets).iterator()
        while (iterator.hasNext()) {
            val socket = iterator.next()!!
            // Each SyncSocket.close() also stops the cancel listener and clears the shared
            // instance.
            socket.close()
        }
        try {
            // If construction never bound the socket, serv!! throws here and the exception is only
            // logged.
            serv!!.close()
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
        // After this, getInstance(port) builds a new sender, which binds its ports again.
        instance = null
    }

    /**
     * Each listener accepts one connection on Constant.port2, reads one Int and then ends. The
     * accept loop starts a replacement on its next pass.
     */
    inner class CancelListnerThread @Throws(IOException::class) constructor() : Thread() {
        var socket: Socket? = null
        private val serverSocket: ServerSocket

        init {
            this.serverSocket = ServerSocket()
            // SO_REUSEADDR must be set before bind so that a replacement listener can bind port2
            // while a previous connection on that port is still in TIME_WAIT.
            serverSocket.setReuseAddress(true)
            serverSocket.bind(InetSocketAddress(Constant.port2))
        }

        /**
         * Closing the server socket makes a pending accept() throw IOException, so run() takes its
         * catch branch and ends.
         */
        fun stopThread() {
            try {
                socket?.close()
                this.serverSocket.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        private var dis: DataInputStream? = null
        private var dos: DataOutputStream? = null


        override fun run() {
            super.run()

            var mes: Int

            try {
                Log.e("CancelListnerThread", "Cancel thread started, its just before server.accept")

                socket = this.serverSocket.accept()
                if (socket == null) Log.e("CancelListnerThread", "its just after server.accept and is srver sock null " + true)
                else Log.e("CancelListnerThread", "its just after server.accept and is srver sock null ${socket == null}")

                dis = DataInputStream(socket!!.getInputStream())
                // Reads exactly one Int. The socket is left open until stopThread() closes it.
                mes = dis!!.readInt()

            } catch (e: IOException) {
                if (e.message != null) Log.e("CancelListnerThread", e.message!!)


                e.printStackTrace()
                // On any read or accept failure, mes becomes 200, and only the ordinal comparison
                // below acts on it.
                mes = 200
            }

            // The comparison uses the enum ordinal, so both ends must declare
            // DataSendReceiveCommands in the same order. The same holds for every frame SyncSocket
            // writes.
            if (mes == DataSendReceiveCommands.ReceivingCancelled.ordinal) {
                if (context != null) {
                    val intent = Intent()
                    // The broadcast carries only this action and no extras.
                    intent.setAction("com.torteren.clone.files.sharing.app.receiver_cancelled")
                    context!!.sendBroadcast(intent)
                } else {
                    connectionCancelledByReceiver()
                }
            } else {
                Log.e("CancelListnerThread", "mes is null")
            }
        }

    }

    /**
     * Construction performs the handshake: the streams are opened and the receiver's nickname is
     * read before the accept loop stores the socket.
     */
    inner class SyncSocket(var socket: Socket?) {
        /**
         * Every write method takes this lock for its full three-field frame, so frames from
         * different threads never interleave on one socket.
         */
        var lock: Lock = ReentrantLock()
        var dos: DataOutputStream? = null
        var dis: DataInputStream? = null
        var clientNick: String? = null

        init {
            try {
                dos = DataOutputStream(socket!!.getOutputStream())
                dis = DataInputStream(socket!!.getInputStream())
                // The receiver must send its nickname first using writeUTF format, which is a
                // 2-byte length followed by modified UTF-8 bytes.
                this.clientNick = dis!!.readUTF()
                devName = this.clientNick
            } catch (e: IOException) {
                Log.e("SYNC_SOCK", e.toString())
                // A failed handshake closes the socket, stops the cancel listener and clears the
                // shared instance.
                this.close()
            }
        }

        fun startReciever(readyFor: Long) {
            if (this.socket != null && dos != null) {
                lock.lock()
                try {
                    // Zero padding keeps every frame 16 bytes long: a 4-byte Int, an 8-byte Long
                    // and a 4-byte Int.
                    dos!!.writeInt(DataSendReceiveCommands.StartReciever.ordinal)
                    dos!!.writeLong(0L)
                    dos!!.writeInt(0)
                } catch (e: Exception) {
                    Log.e("SYNC_SOCK", e.toString())
                    // Nulling the socket makes every later call on this object take the else
                    // branch, which closes it.
                    this.socket = null
                }
                lock.unlock()
            } else this.close()
        }

        /**
         * Writes the command, the total size and the selected-item count, in that order. The other
         * category senders below differ only in the command they write.
         */
        fun sendTotalDocSize(size: Long, itemsSelected: Int) {
            if (this.socket != null && dos != null) {
                lock.lock()
                try {
                    dos!!.writeInt(DataSendReceiveCommands.NumberOfDocuments.ordinal)
                    dos!!.writeLong(size)
                    dos!!.writeInt(itemsSelected)
                } catch (e: Exception) {
                    Log.e("SYNC_SOCK", e.toString())
                    this.socket = null
                }
                lock.unlock()
            } else this.close()
        }

        fun sendTotalAppsSize(size: Long, itemsSelected: Int) {
            if (this.socket != null && dos != null) {
                lock.lock()
                try {
                    dos!!.writeInt(DataSendReceiveCommands.NumberOfApplications.ordinal)
                    dos!!.writeLong(size)
                    dos!!.writeInt(itemsSelected)
                } catch (e: Exception) {
                    Log.e("SYNC_SOCK", e.toString())
                    this.socket = null
                }
                lock.unlock()
            } else this.close()
        }


        fun sendTotalVideoSize(size: Long, itemsSelected: Int) {
            if (this.socket != null && dos != null) {
                lock.lock()
                try {
                    dos!!.writeInt(DataSendReceiveCommands.VideosSize.ordinal)
                    dos!!.writeLong(size)
                    dos!!.writeInt(itemsSelected)
                } catch (e: Exception) {
                    Log.e("SYNC_SOCK", e.toString())
                    this.socket = null
                }
                lock.unlock()
            } else this.close()
        }

        fun sendTotalAudioSize(size: Long, itemsSelected: Int) {
            if (this.socket != null && dos != null) {
                lock.lock()
                try {
                    dos!!.writeInt(DataSendReceiveCommands.AudiosSize.ordinal)
                    dos!!.writeLong(size)
                    dos!!.writeInt(itemsSelected)
                } catch (e: Exception) {
                    Log.e("SYNC_SOCK", e.toString())
                    this.socket = null
                }
                lock.unlock()
            } else this.close()
        }

        fun sendTotalPhotosSize(size: Long, itemsSelected: Int) {
            if (this.socket != null && dos != null) {
                lock.lock()
                try {
                    dos!!.writeInt(DataSendReceiveCommands.ImagesSize.ordinal)
                    dos!!.writeLong(size)
                    dos!!.writeInt(itemsSelected)
                } catch (e: Exception) {
                    Log.e("SYNC_SOCK", e.toString())
                    this.socket = null
                }
                lock.unlock()
            } else this.close()
        }

        /**
         * Writes the same frame as startReciever.
         */
        fun makeFileReciver() {
            if (this.socket != null && dos != null) {
                lock.lock()
                try {
                    dos!!.writeInt(DataSendReceiveCommands.StartReciever.ordinal)
                    dos!!.writeLong(0L)
                    dos!!.writeInt(0)
                } catch (e: Exception) {
                    Log.e("SYNC_SOCK", e.toString())
                    this.socket = null
                }
                lock.unlock()
            } else this.close()
        }

        /**
         * The frame is queued on the shared executor and written later, so this returns before
         * anything is sent.
         */
        fun SendingComplete() {
            if (this.socket != null && dos != null) {
                exec.execute(Runnable {
                    lock.lock()
                    try {
                        dos!!.writeInt(DataSendReceiveCommands.SendingComplete.ordinal)
                        dos!!.writeLong(0L)
                        dos!!.writeInt(0)
                        // Closing while holding the lock also stops the cancel listener and clears
                        // the shared instance.
                        this.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    lock.unlock()
                })
            }
        }

        fun SendingCancelled() {
            if (this.socket != null && dos != null) {
                exec.execute(Runnable {
                    lock.lock()
                    try {
                        dos!!.writeInt(DataSendReceiveCommands.SendingCancelled.ordinal)
                        dos!!.writeLong(0L)
                        dos!!.writeInt(0)
                        // The socket closes right after the cancel frame, so the receiver sees
                        // end-of-stream after this frame.
                        this.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    lock.unlock()
                })
            }
        }

        /**
         * Total size frames carry no item count, so the final Int is 0.
         */
        fun sendTotalSize(size: Long) {
            if (this.socket != null && dos != null) {
                lock.lock()
                try {
                    dos!!.writeInt(DataSendReceiveCommands.TotalDataSize.ordinal)
                    dos!!.writeLong(size)
                    dos!!.writeInt(0)
                } catch (e: Exception) {
                    Log.e("SYNC_SOCK", e.toString())
                    this.socket = null
                }
                lock.unlock()
            } else this.close()
        }

        /**
         * True after a failed write, or when the socket was null at construction.
         */
        val isNull: Boolean
            get() = this.socket == null


        /**
         * The steps run in order: close the socket, stop the cancel listener, then leave the list.
         * An exception at any step, including a null cancelListenerThread, is logged and skips the
         * steps after it.
         */
        fun close() {
            try {
                this.socket?.close()
                cancelListenerThread!!.stopThread()
                connectedSockets.remove(this)
            } catch (e: Exception) {
                Log.e("SYNC_SOCK", e.toString())
            }
            // Once any single receiver socket closes, getInstance() returns null.
            instance = null
        }
    }

    companion object {
        private var instance: DataSender? = null

        /**
         * The port is ignored while an instance exists. For example, getInstance(5000) followed by
         * getInstance(6000) returns the sender listening on 5000.
         */
        fun getInstance(port: Int): DataSender? {
            if (instance == null) instance = DataSender(port)
            return instance
        }

        /**
         * Returns null before the first getInstance(port) call and after any close() has run.
         */
        fun getInstance(): DataSender? {
            return instance
        }
    }
}
