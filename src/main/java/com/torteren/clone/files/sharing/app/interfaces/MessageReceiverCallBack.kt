/*
 * Receiver-side events: a message carrying a nullable device name, a disconnect, and a cancel.
 */
package com.torteren.clone.files.sharing.app.interfaces

interface MessageReceiverCallBack
{
    fun onMessageReceived(deviceName : String?)
    fun onMessageRecieverDisconnected()
    fun onCancelledFromReceiver()
}
