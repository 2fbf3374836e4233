/*
 * Lists document entries in a RecyclerView, with a name, a Glide-loaded icon and a selection
 * checkbox per row. Binding copies the model's isSelected into the checkbox. Toggling it, on the
 * box or by tapping the row, stores the new state in docList at the bound position and calls
 * DataSender's sendAllSizes.
 */
package com.torteren.clone.files.sharing.app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.torteren.clone.files.sharing.app.data_sender.DataSender
import com.torteren.clone.files.sharing.app.databinding.ItemDocsBinding
import com.torteren.clone.files.sharing.app.models.SendingFiles

class DocAdapter(
    val context: Activity,
    val docList: List<SendingFiles>,
    val checkBox: AppCompatCheckBox
) :
    RecyclerView.Adapter<DocAdapter.ViewHolder>() {

    /**
     * Overwritten by every onCreateViewHolder call, so it only refers to the newest row's binding.
     */
    lateinit var itemDocsBinding: ItemDocsBinding

    inner class ViewHolder(val binding: ItemDocsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setFileName(model: SendingFiles) {
            binding.tvName.text = model.name
        }

        fun setAppIcon(model: SendingFiles) {
            // Glide.with(context) ties the image load to the Activity's lifecycle.
            Glide.with(context).load(model.icon).into(binding.ivIcon)
        }

        fun setCheckBox(position: Int, model: SendingFiles) {
            // Detach the listener of a previous binding so the recycled view doesn't update the old item
            binding.cbCheck.setOnCheckedChangeListener(null)
            binding.cbCheck.isChecked = model.isSelected
            // The write goes through docList at the position captured at bind time rather than
            // through the model parameter; the !! throws if getInstance() returns null.
            binding.cbCheck.setOnCheckedChangeListener { compoundButton, isChecked ->
                docList[position].isSelected = isChecked
                DataSender.getInstance()!!.sendAllSizes()

            }
        }

        fun setItemClick() {
            // Changing isChecked fires the listener from setCheckBox, updating selection as a
            // direct checkbox tap would.
            binding.cbCheck.isChecked = !binding.cbCheck.isChecked

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        itemDocsBinding = ItemDocsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(itemDocsBinding)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.setFileName(docList[position])
        holder.setAppIcon(docList[position])
        holder.setCheckBox(position, docList[position])
        // Reassigned on each bind, replacing any click handler from the row's previous item.
        holder.itemView.setOnClickListener {
            holder.setItemClick()

        }
    }

    override fun getItemCount(): Int {
        // An empty docList yields zero rows.
        return docList.size
    }
}
