/*
 * Reports the outcome of a Wi-Fi connection attempt as a success flag.
 */
package com.torteren.clone.files.sharing.app.interfaces

interface WifiConnectionListener
{
    fun onWifiConnected(isSuccess: Boolean)
}
