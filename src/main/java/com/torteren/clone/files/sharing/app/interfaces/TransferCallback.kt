/*
 * Reports an interrupted transfer with an optional error message string.
 */
package com.torteren.clone.files.sharing.app.interfaces

interface TransferCallback
{
    fun transferInterupted(error: String?)
}
