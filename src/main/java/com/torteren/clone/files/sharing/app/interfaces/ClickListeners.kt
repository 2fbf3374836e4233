/*
 * Click callback with two overloads, one for folder rows and one for MainItemModel items, both
 * passing the item's position.
 */
package com.torteren.clone.files.sharing.app.interfaces

import com.torteren.clone.files.sharing.app.models.FolderModel
import com.torteren.clone.files.sharing.app.models.MainItemModel

interface ClickListeners
{
     fun onItemClick(position: Int, model: FolderModel)
     fun onItemClick(position: Int, model: MainItemModel)
}
