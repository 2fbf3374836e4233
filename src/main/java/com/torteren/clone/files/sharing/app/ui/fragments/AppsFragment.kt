/*
 * Shows the apps held in SelectionActivity.appFiles as a list with a select-all checkbox.
 * onCreateView inflates the layout, gets the DataSender instance and calls setData. setData uses a
 * worker thread to queue two main-thread steps: the first shows the loading view and reads the app
 * list, and the second builds the AppsAdapter and shows the list. setCheckAll then hooks up the
 * checkbox, so toggling it selects or clears every app and sends the new counts through
 * DataSender.
 */
package com.torteren.clone.files.sharing.app.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import com.torteren.clone.files.sharing.app.abstract_class.BaseActivity
import com.torteren.clone.files.sharing.app.adapter.AppsAdapter
import com.torteren.clone.files.sharing.app.data_sender.DataSender
import com.torteren.clone.files.sharing.app.databinding.FragmentAppsBinding
import com.torteren.clone.files.sharing.app.models.SendingFiles
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity

class AppsFragment : Fragment() {
    lateinit var binding: FragmentAppsBinding
    var appList: List<SendingFiles>? = null
    var messageSender: DataSender? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAppsBinding.inflate(layoutInflater, container, false)
        messageSender = DataSender.getInstance()
        setData(binding)
        (requireActivity() as BaseActivity).bannerAds(binding.bannerAd)
        return binding.root
    }

    private fun setData(binding: FragmentAppsBinding) {
        // This Handler uses the calling thread's Looper, which is the main one when called from
        // onCreateView. Both posts below therefore land in the same queue and run in order, so
        // processPreExecute sets appList before processPostExecuteData reads it with !!.
        val handler = Handler(Looper.myLooper()!!)
        Thread {
            try {
                requireActivity().runOnUiThread { processPreExecute(binding) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            handler.post { processPostExecuteData(binding) }
        }.start()
    }

    private fun processPreExecute(binding: FragmentAppsBinding) {
        binding.clLoading.visibility = View.VISIBLE
        binding.clMain.visibility = View.GONE
        appList = SelectionActivity.appFiles!!.filesList
    }

    private fun processPostExecuteData(binding: FragmentAppsBinding) {
        val adapter = AppsAdapter(requireActivity(), appList!!, binding.cbCheck)
        binding.rvList.adapter = adapter
        binding.clLoading.visibility = View.GONE
        binding.clMain.visibility = View.VISIBLE
        setCheckAll()
    }

    fun setCheckAll() {
        // The checkbox is cleared before the listener is attached, so this reset does not change
        // the selection or send a size message.
        binding.cbCheck.isChecked = false
        binding.cbCheck.setOnCheckedChangeListener { compoundButton: CompoundButton?, b: Boolean ->
            if (!MainFragment.isByProgram) {
                if (b) {
                    SelectionActivity.appFiles!!.setSelected(true)
                } else {
                    SelectionActivity.appFiles!!.setSelected(false)
                }
                binding.rvList.adapter!!.notifyDataSetChanged()
                messageSender!!.sendAppsSize(
                    SelectionActivity.appFiles!!.size,
                    SelectionActivity.appFiles!!.numOfSelecFile
                )
            }
        }
    }
}
