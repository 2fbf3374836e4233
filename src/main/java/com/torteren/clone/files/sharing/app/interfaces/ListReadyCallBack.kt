/*
 * Notifies that a named list is ready; SelectedFiles passes its listName here.
 */
package com.torteren.clone.files.sharing.app.interfaces

interface ListReadyCallBack
{
    fun onListReady(listName: String?)
}
