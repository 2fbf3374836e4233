/*
 * Shows a list of folders as rows with the folder's name, file count, size and a checkbox. Ticking
 * or unticking a row selects or clears the whole folder through the model. It then reports the
 * counts for one category to `DataSender`, where `type` picks the category: 1 images, 2 videos, 3
 * audios, 4 docs, 5 apps. Tapping a row sends its position and model to `recyclerClick`. On every
 * bind the checkbox is first shown from the model, then corrected by a background task, and only
 * after that does it get its listener.
 */
package com.torteren.clone.files.sharing.app.adapter

import android.content.Context
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.torteren.clone.files.sharing.app.R
import com.torteren.clone.files.sharing.app.data_sender.DataSender
import com.torteren.clone.files.sharing.app.databinding.ItemFoldersBinding
import com.torteren.clone.files.sharing.app.helpers.HelperClass
import com.torteren.clone.files.sharing.app.interfaces.ClickListeners
import com.torteren.clone.files.sharing.app.models.FolderModel
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity

class FolderAdapter(
    val context: Context,
    private val filesList: List<FolderModel>,
    val dataSender: DataSender,
    val type: Int,
    val recyclerClick: ClickListeners,
    val checkBox: AppCompatCheckBox,
) : RecyclerView.Adapter<FolderAdapter.ViewHolder>() {
    /**
     * Overwritten on each `onCreateViewHolder`, so it holds only the most recently inflated row;
     * each holder keeps its own binding.
     */
    lateinit var foldersBinding: ItemFoldersBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        foldersBinding = ItemFoldersBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(foldersBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setFolderName(filesList[position])
        holder.setFolderItems(filesList[position])
        holder.setFolderSize(filesList[position])
        holder.setCheckBox(filesList[position])
        // The position is captured at bind time and passed unchanged to `onItemClick` when the row
        // is tapped.
        holder.setItemClick(filesList[position], position)
    }

    override fun getItemCount(): Int {
        return filesList.size
    }

    inner class ViewHolder(private val binding: ItemFoldersBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setFolderName(model: FolderModel) {
            binding.tvName.text = model.directoryName
        }

        fun setFolderSize(model: FolderModel) {
            binding.tvSize.text = HelperClass.getFileSize(model.dirSize)
        }

        fun setFolderItems(model: FolderModel) {
            binding.tvItemSize.text = model.totalNumberOfFile.toString()
        }

        fun setItemClick(model: FolderModel, position: Int) {
            binding.items.setOnClickListener {
                recyclerClick.onItemClick(position, model)
            }
        }

        fun setCheckBox(model: FolderModel) {
            // Removes the listener left by an earlier bind of this recycled holder, so setting
            // `isChecked` below does not select or clear the previous folder.
            binding.cbCheck.setOnCheckedChangeListener(null)
            // Temporary state only; `onPostExecute` replaces it with whether every file in the
            // folder is selected.
            binding.cbCheck.isChecked = model.isDirectorySelected
            val listener = CompoundButton.OnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->

                if (isChecked) {
                    model.setSelected(true)
                    // Read after `setSelected(true)`, so the count shown is the updated one.
                    binding.tvItemSize.text = "${context.getString(R.string.items_text)}${model.selectedNumberOfFiles}"
                    binding.tvSize.text = context.getString(R.string.size_text) + HelperClass.getFileSize(model.dirSize)

                    if (type == 1) {
                        // Each branch dereferences the matching `SelectionActivity` collection
                        // with `!!`, so that collection must be set before the box is toggled or
                        // this throws. A `type` outside 1 to 5 sends nothing.
                        dataSender.sendImagesSize(SelectionActivity.imageFiles!!.size, SelectionActivity.imageFiles!!.numOfSelecFile)
                    } else if (type == 2) {
                        dataSender.sendVideosSize(SelectionActivity.videoFiles!!.size, SelectionActivity.videoFiles!!.numOfSelecFile)
                    } else if (type == 3) {
                        dataSender.sendAudiosSize(SelectionActivity.audioFiles!!.size, SelectionActivity.audioFiles!!.numOfSelecFile)
                    } else if (type == 4) {
                        dataSender.sendDocsSize(SelectionActivity.docFiles!!.size, SelectionActivity.docFiles!!.numOfSelecFile)
                    } else if (type == 5) {
                        dataSender.sendAppsSize(SelectionActivity.appFiles!!.size, SelectionActivity.appFiles!!.numOfSelecFile)
                    }
                } else {
                    model.setSelected(false)
                    // Shows a literal 0 instead of reading the model back after clearing.
                    binding.tvItemSize.text = context.getString(R.string.items_text) + "0"
                    // The size line shows the folder's whole `dirSize` whether checked or not.
                    binding.tvSize.text = context.getString(R.string.size_text) + HelperClass.getFileSize(model.dirSize)

                    if (type == 1) {
                        dataSender.sendImagesSize(SelectionActivity.imageFiles!!.size, SelectionActivity.imageFiles!!.numOfSelecFile)
                    } else if (type == 2) {
                        dataSender.sendVideosSize(SelectionActivity.videoFiles!!.size, SelectionActivity.videoFiles!!.numOfSelecFile)
                    } else if (type == 3) {
                        dataSender.sendAudiosSize(SelectionActivity.audioFiles!!.size, SelectionActivity.audioFiles!!.numOfSelecFile)
                    } else if (type == 4) {
                        dataSender.sendDocsSize(SelectionActivity.docFiles!!.size, SelectionActivity.docFiles!!.numOfSelecFile)
                    } else if (type == 5) {
                        dataSender.sendAppsSize(SelectionActivity.appFiles!!.size, SelectionActivity.appFiles!!.numOfSelecFile)
                    }
                }
            }
            // Count the folder's selection off the main thread, then refresh the row without firing the listener
            object : AsyncTask<Void?, Void?, Void?>() {
                /**
                 * Written in `doInBackground` and read in `onPostExecute` on the main thread.
                 */
                var isSelected = false
                var selected = 0
                var total = 0
                var size: String? = null
                override fun onPreExecute() {
                    super.onPreExecute()
                }

                override fun doInBackground(vararg params: Void?): Void? {
                    selected = model.selectedNumberOfFiles
                    total = model.totalNumberOfFile
                    size = HelperClass.getFileSize(model.dirSize)
                    // Example: 3 of 3 selected gives a checked box, 2 of 3 gives unchecked, and an
                    // empty folder (0 of 0) also counts as checked.
                    isSelected = selected == total

                    return null
                }

                override fun onPostExecute(aVoid: Void?) {
                    super.onPostExecute(aVoid)
                    binding.cbCheck.setOnCheckedChangeListener(null)
                    binding.cbCheck.isChecked = isSelected
                    // The listener is attached only here, so the box has none from the clear on
                    // entry until this task finishes.
                    binding.cbCheck.setOnCheckedChangeListener(listener)
                    binding.tvItemSize.text = context.getString(R.string.items_text) + selected
                    binding.tvSize.text = context.getString(R.string.size_text) + size
                }
            }.execute()
        }
    }
}
