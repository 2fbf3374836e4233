/*
 * Shows the files of one document folder in a list with a select-all checkbox; the folder is
 * chosen by the name passed under Constant.path. onCreateView looks up the folder in
 * SelectionActivity.docFiles. setData then queues two main-thread steps: processPreExecute shows
 * the loading view and copies the folder's files into mDocList, and processPostExecuteData builds
 * a DocAdapter from mDocList, reveals the list and wires the checkbox through setCheckAll.
 * Selection state lives in the shared docFiles object, which both the checkbox and the adapter act
 * on.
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
import com.torteren.clone.files.sharing.app.adapter.DocAdapter
import com.torteren.clone.files.sharing.app.data_sender.DataSender
import com.torteren.clone.files.sharing.app.databinding.FragmentDocumentsBinding
import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.models.FolderModel
import com.torteren.clone.files.sharing.app.models.SendingFiles
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity

class DocumentsFragment : Fragment() {

    lateinit var binding: FragmentDocumentsBinding
    var messageSender: DataSender? = null
    var path: String? = null
    var dir: FolderModel? = null
    /**
     * Set by processPreExecute and read by processPostExecuteData, so it must be filled before the
     * adapter is built. Until then it is an empty list.
     */
    var mDocList: List<SendingFiles> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDocumentsBinding.inflate(layoutInflater, container, false)

        messageSender = DataSender.getInstance()
        // The Constant.path argument must be present. FolderFragmentDocs sets it to the opened
        // folder's directoryName.
        path = requireArguments().getString(Constant.path)
        // Throws if docFiles is unset or has no directory of this name.
        dir = SelectionActivity.docFiles!!.getDirWhereName(path!!)

        (requireActivity() as BaseActivity).bannerAds(binding.bannerAd)

        setData(binding)

        return binding.root
    }

    private fun setData(binding: FragmentDocumentsBinding) {
        // The handler is bound to the looper of the calling thread, which is the main thread
        // because onCreateView calls this method. Both steps below therefore land on the same main
        // queue, in the order posted.
        val handler = Handler(Looper.myLooper()!!)
        Thread {
            try {
                // Called from the background thread, so this step is queued rather than run at
                // once. It is queued before the handler post below, so it runs first.
                requireActivity().runOnUiThread { processPreExecute(binding) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            handler.post { processPostExecuteData(binding) }
        }.start()

    }

    private fun processPreExecute(binding: FragmentDocumentsBinding) {
        binding.clLoading.visibility = View.VISIBLE
        binding.clMain.visibility = View.GONE
        mDocList = dir!!.directoryFiles!!
    }

    private fun processPostExecuteData(binding: FragmentDocumentsBinding) {
        binding.rvList.adapter = DocAdapter(requireActivity(), mDocList, binding.cbCheck)

        binding.clLoading.visibility = View.GONE
        binding.clMain.visibility = View.VISIBLE

        setCheckAll()
    }

    /**
     * Changing the checkbox sets docFiles.isAllSelected to the new state, redraws every row and
     * reports docFiles.size and numOfSelecFile through messageSender. Nothing happens while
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
