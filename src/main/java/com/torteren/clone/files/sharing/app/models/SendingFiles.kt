package com.torteren.clone.files.sharing.app.models

import android.graphics.drawable.Drawable

/**
 * One file that can be sent. Every file starts selected, as every category does.
 */
class SendingFiles {
    var name: String? = null
    var path: String? = null
    var type: String? = null
    var size: Long? = null
    var icon: Drawable? = null
    var date: String? = null
    var isSelected: Boolean = true

    // The size for display; 0 while unknown.
    val size_2: Long
        get() = size ?: 0
}
