/*
 * Turns a broadcast with the sender-cancelled action, which DataReceiver sends when the sender
 * reports SendingCancelled, into a call to every registered CancelListener, each passed true.
 * Listeners run in the order they were added; other actions are ignored.
 */
package com.torteren.clone.files.sharing.app.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.torteren.clone.files.sharing.app.interfaces.CancelListener

class SenderCancelledBroadCast(val context: Context) : BroadcastReceiver() {
    var cancelListener: MutableList<CancelListener> = mutableListOf()

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action

        if (action == "com.torteren.clone.files.sharing.app.sender_cancelled") {
            invokeCancelCallback(true)
        }
    }

    fun addCancelListener(cancelListeners: CancelListener) {
        cancelListener.add(cancelListeners)
    }

    /**
     * Listeners run one after another on the calling thread, so a slow listener delays the ones
     * added after it.
     */
    fun invokeCancelCallback(status: Boolean?) {
        for (listener in cancelListener) {
            listener.cancelStatus(status!!)
        }
    }
}
