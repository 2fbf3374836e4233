/*
 * Shows a list of SendingFiles in a RecyclerView, each row with a Glide-loaded icon, a name and a
 * selection checkbox. Binding copies the model's isSelected into the checkbox; toggling it,
 * directly or by tapping the row, writes the new state back into that model and calls DataSender's
 * sendAllSizes.
 */
package com.torteren.clone.files.sharing.app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.torteren.clone.files.sharing.app.data_sender.DataSender
import com.torteren.clone.files.sharing.app.databinding.ItemAppsBinding
import com.torteren.clone.files.sharing.app.models.SendingFiles

class AppsAdapter(
    val context: Activity,
    val appsList: List<SendingFiles>,
    val checkBox: AppCompatCheckBox
) :
    RecyclerView.Adapter<AppsAdapter.ViewHolder>() {

    /**
     * Holds only the binding from the latest onCreateViewHolder call; each ViewHolder keeps its
     * own, so this field is overwritten for every new row.
     */
    lateinit var itemAppsBinding: ItemAppsBinding

    inner class ViewHolder(val binding: ItemAppsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun setAppName(model: SendingFiles) {
            binding.tvName.text = model.name
        }

        fun setAppIcon(model: SendingFiles) {
            Glide.with(context).load(model.icon).into(binding.ivIcon)
        }

        fun setCheckBox(model: SendingFiles) {
            // Clearing the listener first stops the isChecked assignment below from firing a
            // listener left by an earlier binding, which would write this state into another
            // model.
            binding.cbCheck.setOnCheckedChangeListener(null)
            binding.cbCheck.isChecked = model.isSelected
            binding.cbCheck.setOnCheckedChangeListener { _, isChecked ->
                    model.isSelected = isChecked
                    // The !! throws if getInstance() returns null, so the DataSender instance must
                    // exist before the first toggle.
                    DataSender.getInstance()!!.sendAllSizes()

            }
        }

        fun setItemClick() {
            // Flipping isChecked fires the listener set in setCheckBox, so a row tap updates the
            // model exactly as tapping the box does.
            binding.cbCheck.isChecked = !binding.cbCheck.isChecked

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        itemAppsBinding =
            ItemAppsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(itemAppsBinding)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setAppIcon(appsList[position])
        holder.setAppName(appsList[position])
        holder.setCheckBox(appsList[position])
        holder.itemView.setOnClickListener {
            holder.setItemClick()
        }
    }

    override fun getItemCount(): Int {
        return appsList.size
    }

}
