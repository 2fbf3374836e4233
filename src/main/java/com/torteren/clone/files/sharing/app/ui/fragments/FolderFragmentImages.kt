/*
 * Shows the image folders held in SelectionActivity.imageFiles as a list with a select-all
 * checkbox. onCreateView inflates the layout, sets up ads and calls setData, which queues first
 * the loading state and then the list build on the main looper. processPostExecuteData attaches a
 * FolderAdapter over the shared directory list and only then wires the checkbox through
 * setCheckAll. Tapping a folder passes its directoryPath under Constant.path to images_fragment,
 * where ImagesFragment reads it back.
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

class FolderFragmentImages : Fragment(), ClickListeners {

    /**
     * Set in onCreateView from DataSender.getInstance(); the later !! uses in the adapter and the
     * checkbox listener depend on that having run first.
     */
    var messageSender: DataSender? = null
    lateinit var binding:FragmentFolderBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFolderBinding.inflate(layoutInflater,container,false)
        messageSender = DataSender.getInstance()
        (requireActivity() as BaseActivity).requestNewInterstitial()
        (requireActivity() as BaseActivity).bannerAds(binding.bannerAd)
        setData(binding)
        return binding.root
    }

    // Shows the loading state on the UI thread, then fills the list via the caller's looper
    private fun setData(binding: FragmentFolderBinding){
        // onCreateView runs on the main thread, so this is the main looper, and mHandler posts
        // back to it.
        val myLooper = Looper.myLooper()!!
        val mHandler = Handler(myLooper)
        val r = Runnable {
            try {
                // Posted from the worker thread, so it enters the main queue ahead of the mHandler
                // post below, and the loading view shows before the list is built. requireActivity
                // throws if the fragment is detached, and the catch absorbs that.
                requireActivity().runOnUiThread {
                    processPreExecute(binding)

                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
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
        // The same adapter class serves both folder fragments; the integer argument is 1 here and
        // 2 in FolderFragmentVideos, and cbCheck goes to the adapter as well as to setCheckAll.
        val imageFolderAdapter = FolderAdapter(requireContext(),
            SelectionActivity.imageFiles!!.directoryList,
            messageSender!!,1,this,binding.cbCheck)
        binding.rvList.adapter =imageFolderAdapter
        binding.clLoading.visibility = View.GONE
        binding.clMain.visibility = View.VISIBLE

        // Called only after rvList has an adapter, because the listener calls
        // rvList.adapter!!.notifyDataSetChanged().
        setCheckAll()
    }

    /**
     * position indexes directoryList directly, so it must match the adapter built from that list;
     * a null directoryPath throws.
     */
    override fun onItemClick(position: Int, model: FolderModel) {
        (requireActivity() as BaseActivity).navigateFunctionsWithArgsWithAds(
            R.id.images_fragment,
            Constant.path,
            SelectionActivity.imageFiles!!.directoryList[position].directoryPath!!
        )
    }

    fun setCheckAll(){

        binding.cbCheck.setOnCheckedChangeListener { _, b ->
            if(! MainFragment.isByProgram) {
                if (b) {

                    SelectionActivity.imageFiles!!.isAllSelected = true
                }else{
                    SelectionActivity.imageFiles!!.isAllSelected =false
                }
                // isAllSelected is set on the whole shared imageFiles object, so every row is
                // redrawn and the overall size and numOfSelecFile are sent.
                binding.rvList.adapter!!.notifyDataSetChanged()
                messageSender!!.sendImagesSize(SelectionActivity.imageFiles!!.size,SelectionActivity.imageFiles!!.numOfSelecFile)
            }
        }
    }

    override fun onItemClick(position: Int, model: MainItemModel) {
    }
}
