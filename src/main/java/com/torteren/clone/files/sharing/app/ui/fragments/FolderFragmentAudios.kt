/*
 * Lists the audio folders from SelectionActivity.audioFiles with a select-all checkbox and opens a
 * tapped folder in audios_fragment. onCreateView asks the host BaseActivity for an interstitial
 * and a banner. setData then queues two main-thread steps: processPreExecute shows the loading
 * view, and processPostExecuteData builds a FolderAdapter over audioFiles.directoryList, reveals
 * the list and calls setCheckAll. The fragment passes itself to the adapter as its ClickListeners,
 * so row taps come back to onItemClick. Selection state is kept in the shared audioFiles object.
 */
package com.torteren.clone.files.sharing.app.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.torteren.clone.files.sharing.app.R
import com.torteren.clone.files.sharing.app.abstract_class.BaseActivity
import com.torteren.clone.files.sharing.app.adapter.FolderAdapter
import com.torteren.clone.files.sharing.app.data_sender.DataSender
import com.torteren.clone.files.sharing.app.databinding.FragmentFolderBinding
import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.interfaces.ClickListeners
import com.torteren.clone.files.sharing.app.models.FolderModel
import com.torteren.clone.files.sharing.app.models.MainItemModel
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity

class FolderFragmentAudios : Fragment(), ClickListeners {

    lateinit var binding: FragmentFolderBinding
    var messageSender: DataSender? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFolderBinding.inflate(layoutInflater, container, false)

        messageSender = DataSender.getInstance()

        (requireActivity() as BaseActivity).requestNewInterstitial()
        (requireActivity() as BaseActivity).bannerAds(binding.bannerAd)

        setData(binding)

        return binding.root
    }

    private fun setData(binding: FragmentFolderBinding) {
        // The handler is tied to the calling thread's looper, which is the main thread here. The
        // worker thread only posts work, so both steps run on the main thread, and the loading
        // step runs first because it is queued first.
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

    private fun processPreExecute(binding: FragmentFolderBinding) {
        binding.clLoading.visibility = View.VISIBLE
        binding.clMain.visibility = View.GONE
    }

    private fun processPostExecuteData(binding: FragmentFolderBinding) {
        // audioFiles must already be loaded when this runs, or the !! throws. The adapter is given
        // the same cbCheck that setCheckAll listens to.
        binding.rvList.adapter = FolderAdapter(requireContext(),
            SelectionActivity.audioFiles!!.directoryList, messageSender!!, 3,
            this, binding.cbCheck)

        binding.clLoading.visibility = View.GONE
        binding.clMain.visibility = View.VISIBLE

        setCheckAll()
    }

    override fun onItemClick(position: Int, model: MainItemModel) {}

    /**
     * Sends the tapped folder's directoryPath under Constant.path. The position indexes
     * audioFiles.directoryList, the same list the adapter shows, so that list must not change
     * between building the adapter and the tap.
     */
    override fun onItemClick(position: Int, model: FolderModel) {
        (requireActivity() as BaseActivity).navigateFunctionsWithArgsWithAds(
            R.id.audios_fragment, Constant.path,
            SelectionActivity.audioFiles!!.directoryList[position].directoryPath!!
        )
    }

    /**
     * The select-all listener sets audioFiles.isAllSelected to the checkbox state, redraws all
     * rows and sends size and numOfSelecFile through sendAudiosSize. It does nothing while
     * MainFragment.isByProgram is true.
     */
    fun setCheckAll() {
        binding.cbCheck.setOnCheckedChangeListener { _, b ->
            if(!MainFragment.isByProgram) {
                if(b)
                    SelectionActivity.audioFiles!!.isAllSelected = true
                else
                    SelectionActivity.audioFiles!!.isAllSelected = false
                binding.rvList.adapter!!.notifyDataSetChanged()

                messageSender!!.sendAudiosSize(SelectionActivity.audioFiles!!.size,
                    SelectionActivity.audioFiles!!.numOfSelecFile)
            }
        }
    }

}
