/*
 * Reports a device joining the hotspot, passing its nullable IP and a port.
 */
package com.torteren.clone.files.sharing.app.interfaces

interface DeviceConnectionCallBack
{
     fun onDeviceConnectedToHotspot(ip : String?, port : Int)
}
