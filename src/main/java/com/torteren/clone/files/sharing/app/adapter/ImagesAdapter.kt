/*
 * Shows image files as rows with name, a thumbnail that Glide loads from the file path, date,
 * formatted size and a checkbox. The checkbox mirrors `isSelected` on the model and writes any
 * toggle back to it. After each toggle it asks the `DataSender` singleton to recompute all totals.
 * Tapping anywhere on the row flips the checkbox, so row taps and box taps share one update path.
 */
package com.torteren.clone.files.sharing.app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.torteren.clone.files.sharing.app.data_sender.DataSender
import com.torteren.clone.files.sharing.app.databinding.ItemImagesBinding
import com.torteren.clone.files.sharing.app.helpers.HelperClass
import com.torteren.clone.files.sharing.app.models.SendingFiles

class ImagesAdapter(val context: Activity,
                    val imageList: List<SendingFiles>,
                    val checkBox: AppCompatCheckBox) : RecyclerView.Adapter<ImagesAdapter.ViewHolder>() {
    lateinit var itemImagesBinding: ItemImagesBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        itemImagesBinding =
                ItemImagesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(itemImagesBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setFileName(imageList[position])
        holder.setImages(imageList[position])
        holder.setDate(imageList[position])
        holder.setSize(imageList[position])
        holder.setCheckBox(imageList[position])
        // The tap only flips the checkbox; the checkbox listener set in `setCheckBox` then updates
        // the model and totals.
        holder.itemView.setOnClickListener { holder.setItemClick() }
    }

    override fun getItemCount(): Int {
        return imageList.size
    }

    inner class ViewHolder(val binding: ItemImagesBinding) : RecyclerView.ViewHolder(binding.root) {
        fun setFileName(model: SendingFiles) {
            binding.tvName.text = model.name
        }

        fun setImages(model: SendingFiles) {
            Glide.with(context).load(model.path).into(binding.ivIcon)
        }

        fun setDate(model: SendingFiles) {
            binding.tvDate.text = model.date
            binding.tvDate.isEnabled = true
        }

        fun setSize(model: SendingFiles) {
            binding.tvSize.text = HelperClass.getFileSize(model.size_2)
        }

        fun setCheckBox(model: SendingFiles) {
            // Detaches the previous listener so showing this model's state does not change a
            // recycled row's old model or trigger `sendAllSizes`.
            binding.cbCheck.setOnCheckedChangeListener(null)
            binding.cbCheck.isChecked = model.isSelected
            binding.cbCheck.setOnCheckedChangeListener { compoundButton, isChecked ->
                model.isSelected = isChecked
                // `getInstance()` must not return null here, or `!!` throws.
                DataSender.getInstance()!!.sendAllSizes()
            }
        }

        fun setItemClick() {
            binding.cbCheck.isChecked = !binding.cbCheck.isChecked
        }
    }
}
