/*
 * Lists audio entries in a RecyclerView, with name, formatted size, date and a selection checkbox
 * per row. Each bind loads the checkbox from the model's isSelected. A change, made on the box or
 * by tapping the row, writes back into musicsList at the bound position and calls DataSender's
 * sendAllSizes. The adapter reads the list it was given by position.
 */
package com.torteren.clone.files.sharing.app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.torteren.clone.files.sharing.app.data_sender.DataSender
import com.torteren.clone.files.sharing.app.databinding.ItemAudiosBinding
import com.torteren.clone.files.sharing.app.helpers.HelperClass
import com.torteren.clone.files.sharing.app.models.SendingFiles

class AudioAdapter(
    val context: Activity,
    val musicsList: List<SendingFiles>,
    val checkBox: AppCompatCheckBox
) :
    RecyclerView.Adapter<AudioAdapter.ViewHolder>() {

    /**
     * Only the most recently inflated binding is kept here; each ViewHolder holds its own binding.
     */
    lateinit var itemAudiosBinding: ItemAudiosBinding

    inner class ViewHolder(val binding: ItemAudiosBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun setFileName(model: SendingFiles) {
            binding.tvName.text = model.name
        }

        fun setSize(model: SendingFiles) {
            binding.tvSize.text = HelperClass.getFileSize(model.size_2)
        }

        fun setFileDate(model: SendingFiles) {
            binding.tvDate.text = model.date
            // Enabled on every bind, so a recycled row does not keep an earlier enabled state.
            binding.tvDate.isEnabled = true
        }

        fun setCheckBox(position: Int, model: SendingFiles) {
            // Detach the listener of a previous binding so the recycled view doesn't update the old item
            binding.cbCheck.setOnCheckedChangeListener(null)
            binding.cbCheck.isChecked = model.isSelected
            // The listener writes through musicsList at the position captured when this row was
            // bound, not through the model parameter, and the !! throws if the DataSender instance
            // is null.
            binding.cbCheck.setOnCheckedChangeListener { buttonView, isChecked ->
                musicsList[position].isSelected = isChecked
                DataSender.getInstance()!!.sendAllSizes()
            }
        }

        fun setItemClick() {
            // Setting isChecked triggers the listener above, so row taps and checkbox taps take
            // the same path.
            binding.cbCheck.isChecked = !binding.cbCheck.isChecked

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        itemAudiosBinding =
            ItemAudiosBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(itemAudiosBinding)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setSize(musicsList[position])
        holder.setFileName(musicsList[position])
        holder.setFileDate(musicsList[position])
        holder.setCheckBox(position, musicsList[position])
        // A new click listener replaces the old one on every bind, so a recycled row never keeps a
        // handler from its previous item.
        holder.itemView.setOnClickListener {
            holder.setItemClick()

        }
    }

    override fun getItemCount(): Int {
        return musicsList.size
    }
}
