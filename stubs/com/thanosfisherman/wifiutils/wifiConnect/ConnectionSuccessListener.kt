// Part of the WifiUtils replacement (see WifiUtils.kt): how a connection attempt ended.
package com.thanosfisherman.wifiutils.wifiConnect

interface ConnectionSuccessListener {
    fun success()
    fun failed(errorCode: ConnectionErrorCode)
}

enum class ConnectionErrorCode {
    COULD_NOT_CONNECT
}
