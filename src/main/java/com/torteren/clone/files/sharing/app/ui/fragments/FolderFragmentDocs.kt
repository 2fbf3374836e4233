/*
 * Lists the document folders from SelectionActivity.docFiles with a select-all checkbox and opens
 * a tapped folder in DocumentsFragment. Loading follows the same two steps as the audio folder
 * screen: setData posts processPreExecute, which shows the loading view, then
 * processPostExecuteData, which builds a FolderAdapter over docFiles.directoryList, shows the list
 * and wires setCheckAll. The adapter receives this fragment as its ClickListeners, so row taps
 * reach onItemClick. Unlike the audio screen, it requests only a banner, and it navigates without
 * the ads variant.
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

class FolderFragmentDocs : Fragment(), ClickListeners {

    lateinit var binding: FragmentFolderBinding
    var messageSender: DataSender? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFolderBinding.inflate(layoutInflater, container, false)

        messageSender = DataSender.getInstance()

        (requireActivity() as BaseActivity).bannerAds(binding.bannerAd)

        setData(binding)

        return binding.root
    }

    private fun setData(binding: FragmentFolderBinding) {
        // The handler uses the main looper, since onCreateView calls this method on the main
        // thread. The loading step, queued first through runOnUiThread, runs before the list step.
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

        // docFiles must already be loaded when this runs, or the !! throws. The adapter shares
        // cbCheck with setCheckAll, and DocumentsFragment later reads the same docFiles object.
        binding.rvList.adapter = FolderAdapter(requireContext(),
            SelectionActivity.docFiles!!.directoryList, messageSender!!, 4,
            this, binding.cbCheck)

        binding.clLoading.visibility = View.GONE
        binding.clMain.visibility = View.VISIBLE

        setCheckAll()
    }

    override fun onItemClick(position: Int, model: MainItemModel) {
        TODO("Not yet implemented")
    }

    /**
     * The host must be a SelectionActivity. Document folders have no path, so the folder name goes
     * under Constant.path, which DocumentsFragment reads to look up the folder with getDirWhereName.
     */
    override fun onItemClick(position: Int, model: FolderModel) {
        (requireActivity() as SelectionActivity).navigateFunctionsWithArgs(
            R.id.document_fragment, Constant.path,
            SelectionActivity.docFiles!!.directoryList[position].directoryName!!
        )
    }

    /**
     * Toggling the checkbox sets docFiles.isAllSelected, redraws every folder row and sends
     * docFiles.size and numOfSelecFile through sendDocsSize. The listener skips all of this while
     * MainFragment.isByProgram is true.
     */
    fun setCheckAll() {
        binding.cbCheck.setOnCheckedChangeListener { _, b ->
            if(!MainFragment.isByProgram) {
                if(b)
                    SelectionActivity.docFiles!!.isAllSelected = true
                else
                    SelectionActivity.docFiles!!.isAllSelected = false
                binding.rvList.adapter!!.notifyDataSetChanged()

                messageSender!!.sendDocsSize(SelectionActivity.docFiles!!.size,
                    SelectionActivity.docFiles!!.numOfSelecFile)
            }
        }
    }

}
