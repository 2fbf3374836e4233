/*
 * Shows the videos of one folder, chosen by the path argument, and lets the user select them all
 * at once. onCreateView finds the folder in the shared videoFiles group. setData then shows the
 * loading cover, takes the folder's file list and builds the list with ImagesAdapter before
 * revealing it. The check-all box sets the whole video group's selection, refreshes the rows and
 * sends the new video counts through DataSender.
 */
package com.torteren.clone.files.sharing.app.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.torteren.clone.files.sharing.app.abstract_class.BaseActivity
import com.torteren.clone.files.sharing.app.adapter.ImagesAdapter
import com.torteren.clone.files.sharing.app.data_sender.DataSender
import com.torteren.clone.files.sharing.app.databinding.FragmentVideosBinding
import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.models.FolderModel
import com.torteren.clone.files.sharing.app.models.SendingFiles
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity.Companion.videoFiles
import java.util.ArrayList

class VideosFragment : Fragment() {
    lateinit var binding: FragmentVideosBinding
    var path: String? = null
    var dir: FolderModel? = null
    var mVideoList: List<SendingFiles> = ArrayList<SendingFiles>()

    var messageSender: DataSender? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentVideosBinding.inflate(layoutInflater, container, false)
        messageSender = DataSender.getInstance()
        // The fragment must be created with arguments holding Constant.path; requireArguments
        // throws otherwise, and path!! fails if the key is missing.
        path = requireArguments().getString(Constant.path)
        dir = videoFiles!!.getDirWhere(path!!)
        (requireActivity() as BaseActivity).bannerAds(binding.bannerAd)
        setData(binding)
        return binding.root
    }

    private fun setData(binding: FragmentVideosBinding) {
        // Built on the calling thread's looper, which is the main one during onCreateView, so both
        // steps below are queued on the main looper with pre-execute first.
        val handle = Handler( Looper.myLooper()!!)
        val runnable = Runnable {
            try {
                requireActivity().runOnUiThread(Runnable {
                    processPreExecute(binding)
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
            handle.post(Runnable {
                processPostExecuteData(binding)
            })
        }
        Thread(runnable).start()
    }

    private fun processPreExecute(binding: FragmentVideosBinding) {
        binding.clLoading.visibility = View.VISIBLE
        binding.clMain.visibility = View.GONE
        // dir and its directoryFiles must both be non-null here.
        mVideoList = dir!!.directoryFiles!!
    }

    private fun processPostExecuteData(binding: FragmentVideosBinding) {
        binding.rvList.adapter = ImagesAdapter(requireActivity(), mVideoList, binding.cbCheck)
        binding.clLoading.visibility = View.GONE
        binding.clMain.visibility = View.VISIBLE
        // Called only after the adapter is set, since the listener calls rvList.adapter!!.
        setCheckAll()
    }

    fun setCheckAll() {
        // Cleared before the listener is attached, so this reset changes no selection.
        binding.cbCheck.isChecked = false
        binding.cbCheck.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!MainFragment.isByProgram) {
                if (isChecked) {
                    videoFiles!!.isAllSelected = true
                } else {
                    videoFiles!!.isAllSelected = false
                }
                binding.rvList.adapter!!.notifyDataSetChanged()
                // Sends the group's total count and its selected count.
                messageSender!!.sendVideosSize(
                    videoFiles!!.size,
                    videoFiles!!.numOfSelecFile
                )
            }

        }
    }
}
