/*
 * Lists the audio files of one folder, chosen by a path argument, with a select-all checkbox.
 * onCreateView reads the path stored under Constant.path, finds the matching FolderModel in
 * SelectionActivity.audioFiles and calls setData. setData uses a worker thread to queue two
 * main-thread steps: the first shows the loading view and copies the folder's files, and the
 * second builds the AudioAdapter and shows the list. setCheckAll then connects the checkbox, so
 * toggling it selects or clears files and reports the counts through DataSender.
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
import com.torteren.clone.files.sharing.app.adapter.AudioAdapter
import com.torteren.clone.files.sharing.app.data_sender.DataSender
import com.torteren.clone.files.sharing.app.databinding.FragmentAudiosBinding
import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.models.FolderModel
import com.torteren.clone.files.sharing.app.models.SendingFiles
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity

class AudiosFragment : Fragment() {
    lateinit var binding: FragmentAudiosBinding
    var dir: FolderModel? = null
    var path: String? = null
    var mAudioList: List<SendingFiles> = ArrayList()
    var messageSender: DataSender? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAudiosBinding.inflate(layoutInflater, container, false)
        messageSender = DataSender.getInstance()
        path = requireArguments().getString(Constant.path)
        // The path argument must be present, or path!! throws here. If no folder matches, dir
        // stays null and the dir!! in processPreExecute throws.
        dir = SelectionActivity.audioFiles!!.getDirWhere(path!!)
        val baseActivity: BaseActivity = (requireActivity() as BaseActivity)
        baseActivity.bannerAds(binding.bannerAd)
        setData(binding)
        return binding.root
    }

    private fun setData(binding: FragmentAudiosBinding) {
        // Both queued steps run on this main-thread Looper in the order they were posted, so
        // mAudioList is filled before the adapter is built from it.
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

    private fun processPreExecute(binding: FragmentAudiosBinding) {
        binding.clLoading.visibility = View.VISIBLE
        binding.clMain.visibility = View.GONE
        mAudioList = dir!!.directoryFiles!!
    }

    private fun processPostExecuteData(binding: FragmentAudiosBinding) {
        val adapter = AudioAdapter(requireActivity(), mAudioList, binding.cbCheck)
        binding.rvList.adapter = adapter
        binding.clLoading.visibility = View.GONE
        binding.clMain.visibility = View.VISIBLE
        setCheckAll()
    }

    fun setCheckAll() {
        // The listener acts on the whole audioFiles collection, not only this folder, and does
        // nothing while MainFragment.isByProgram is true. Unlike the apps list, this checkbox is
        // not reset before the listener is attached.
        binding.cbCheck.setOnCheckedChangeListener { compoundButton: CompoundButton?, b: Boolean ->
            if (!MainFragment.isByProgram) {
                if (b) {
                    SelectionActivity.audioFiles!!.setSelected(true)
                } else {
                    SelectionActivity.audioFiles!!.setSelected(false)
                }
                binding.rvList.adapter!!.notifyDataSetChanged()
                messageSender!!.sendAudiosSize(
                    SelectionActivity.audioFiles!!.size,
                    SelectionActivity.audioFiles!!.numOfSelecFile
                )
            }
        }
    }

}
