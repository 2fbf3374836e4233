/*
 * Callback contract that delivers a single boolean cancel status to an implementer.
 */
package com.torteren.clone.files.sharing.app.interfaces

interface CancelListener
{
    fun cancelStatus(status: Boolean)
}
