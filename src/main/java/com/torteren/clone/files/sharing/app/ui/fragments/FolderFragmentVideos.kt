/*
 * Shows the video folders held in SelectionActivity.videoFiles as a list with a select-all
 * checkbox. It follows the same sequence as the image folder screen: setData queues the loading
 * state, then builds a FolderAdapter on the main looper, and setCheckAll is wired last. It differs
 * in that it passes 2 to the adapter, requests no interstitial, and navigates through
 * SelectionActivity.navigateFunctionsWithArgs to videos_fragment with the folder's directoryPath
 * under Constant.path.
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

class FolderFragmentVideos : Fragment(), ClickListeners {

    /**
     * Filled in onCreateView; the adapter and checkbox listener unwrap it with !!.
     */
    var messageSender: DataSender? = null
    lateinit var binding:FragmentFolderBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFolderBinding.inflate(layoutInflater,container,false)
        messageSender = DataSender.getInstance()
        (requireActivity() as BaseActivity).bannerAds(binding.bannerAd)
        setData(binding)
        return binding.root
    }

    // Shows the loading state on the UI thread, then fills the list via the caller's looper
    private fun setData(binding: FragmentFolderBinding){
        // Called from onCreateView on the main thread, so the handler targets the main looper; the
        // !! would throw on a thread without a looper.
        val myLooper = Looper.myLooper()!!
        val mHandler = Handler(myLooper)
        val r = Runnable {
            try {
                // The worker thread only queues work: this runOnUiThread post lands before the
                // mHandler post, so loading appears first and the adapter is built after it.
                requireActivity().runOnUiThread {
                    processPreExecute(binding)

                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs on the same main looper, which keeps both UI steps off the worker thread.
            mHandler.post(Runnable {
                processPostExecuteData(binding)

            })
        }
        Thread(r).start()
    }

    private fun processPreExecute(binding: FragmentFolderBinding) {
        binding.clLoading.visibility = View.VISIBLE
        binding.clMain.visibility = View.GONE
    }
    private fun processPostExecuteData(binding: FragmentFolderBinding) {
        val videoAdapter = FolderAdapter(requireContext(),
            SelectionActivity.videoFiles!!.directoryList,
            messageSender!!,2,this,binding.cbCheck)
        binding.rvList.adapter =videoAdapter
        binding.clLoading.visibility = View.GONE
        binding.clMain.visibility = View.VISIBLE
        // Must follow the adapter assignment above, since the listener calls rvList.adapter!!.
        setCheckAll()
    }

    /**
     * The activity is cast to SelectionActivity, not BaseActivity, so hosting this fragment
     * elsewhere throws ClassCastException.
     */
    override fun onItemClick(position: Int, model: FolderModel) {
        (requireActivity() as SelectionActivity).navigateFunctionsWithArgs(
            R.id.videos_fragment,
            Constant.path,
            SelectionActivity.videoFiles!!.directoryList[position].directoryPath!!
        )
    }

    fun setCheckAll(){

        binding.cbCheck.setOnCheckedChangeListener { _, b ->
            if(! MainFragment.isByProgram) {
                if (b) {
                    // Flags every video in the shared videoFiles object, not one folder, then
                    // redraws the rows and sends the overall size and numOfSelecFile.
                    SelectionActivity.videoFiles!!.isAllSelected = true
                } else {
                    SelectionActivity.videoFiles!!.isAllSelected = false
                }
                binding.rvList.adapter!!.notifyDataSetChanged()
                messageSender!!.sendVideosSize(SelectionActivity.videoFiles!!.size,SelectionActivity.videoFiles!!.numOfSelecFile)
            }
        }
    }

    override fun onItemClick(position: Int, model: MainItemModel) {
    }
}
