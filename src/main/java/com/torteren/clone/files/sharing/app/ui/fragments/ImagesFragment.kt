/*
 * Lists the images of one folder, chosen by the path that the folder screen passes under
 * Constant.path. onCreateView reads that path, finds the folder with
 * SelectionActivity.imageFiles.getDirWhere and calls setData. The queued steps first show the
 * loading view and take the folder's directoryFiles into mImagesList, then build an ImagesAdapter
 * over it. setCheckAll comes last and drives the select-all state of the shared imageFiles.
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
import com.torteren.clone.files.sharing.app.databinding.FragmentImagesBinding
import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.models.FolderModel
import com.torteren.clone.files.sharing.app.models.SendingFiles
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity

class ImagesFragment : Fragment() {

    var path: String? = null
    /**
     * Starts empty; processPreExecute replaces it with dir's directoryFiles, and the adapter
     * receives whatever list is held here at that moment.
     */
    var mImagesList: MutableList<SendingFiles> = ArrayList()
    var dir: FolderModel? = null
    lateinit var binding: FragmentImagesBinding
    var messageSender: DataSender? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentImagesBinding.inflate(layoutInflater, container, false)
        messageSender = DataSender.getInstance()
        // requireArguments throws when no arguments were set; if the key is absent, path is null
        // and path!! throws.
        path = requireArguments().getString(Constant.path)
        // processPreExecute later unwraps this with dir!!, so the lookup must find a folder for
        // the given path.
        dir = SelectionActivity.imageFiles!!.getDirWhere(path!!)
        (requireActivity() as BaseActivity).bannerAds(binding.bannerAd)

        setData(binding)
        return binding.root
    }

    // Shows the loading state on the UI thread, then fills the list via the caller's looper
    private fun setData(binding: FragmentImagesBinding) {
        val myLooper = Looper.myLooper()!!
        val mHandler = Handler(myLooper)
        val r = Runnable {
            try {
                // Queued from the worker thread ahead of the mHandler post, so this runs first on
                // the main thread.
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

    private fun processPreExecute(binding: FragmentImagesBinding) {
        binding.clLoading.visibility = View.VISIBLE
        binding.clMain.visibility = View.GONE
        // Must run before processPostExecuteData; in the other order the adapter would receive the
        // initial empty list.
        mImagesList = dir!!.directoryFiles!!
    }

    private fun processPostExecuteData(binding: FragmentImagesBinding) {

        val imagesAdapter = ImagesAdapter(
            requireActivity(),
            mImagesList,
            binding.cbCheck
        )
        binding.rvList.adapter = imagesAdapter
        binding.clLoading.visibility = View.GONE
        binding.clMain.visibility = View.VISIBLE

        setCheckAll()
    }


    fun setCheckAll() {

        // Cleared before the listener is attached, so this reset does not change isAllSelected or
        // send any counts.
        binding.cbCheck.isChecked = false
        binding.cbCheck.setOnCheckedChangeListener { _, b ->
            if (!MainFragment.isByProgram) {
                if (b) {
                    // Select-all applies to the whole imageFiles object, not just this folder's
                    // mImagesList, and the sent counts are the overall size and numOfSelecFile.
                    SelectionActivity.imageFiles!!.isAllSelected = true
                } else {
                    SelectionActivity.imageFiles!!.isAllSelected = false
                }
                binding.rvList.adapter!!.notifyDataSetChanged()
                messageSender!!.sendImagesSize(
                    SelectionActivity.imageFiles!!.size,
                    SelectionActivity.imageFiles!!.numOfSelecFile
                )
            }
        }
    }
}
