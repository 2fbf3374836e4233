/*
 * Immutable pair of a display name and an icon drawable, passed through ClickListeners.
 */
package com.torteren.clone.files.sharing.app.models

import android.graphics.drawable.Drawable

class MainItemModel(
        val itemName: String, val icon: Drawable
)
