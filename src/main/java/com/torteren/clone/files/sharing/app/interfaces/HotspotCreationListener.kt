/*
 * Single no-argument callback signalling that a hotspot has been created.
 */
package com.torteren.clone.files.sharing.app.interfaces

interface HotspotCreationListener
{
    fun onHotspotCreated()
}
