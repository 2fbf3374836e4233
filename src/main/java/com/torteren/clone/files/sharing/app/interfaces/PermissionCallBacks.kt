/*
 * Two-outcome callback reporting whether a permission request was granted or cancelled.
 */
package com.torteren.clone.files.sharing.app.interfaces

interface PermissionCallBacks
{
    fun onPermissionGranted()
    fun onPermissionCancel()
}
