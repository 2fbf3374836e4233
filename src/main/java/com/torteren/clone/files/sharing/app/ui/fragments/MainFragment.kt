/*
 * Shows the category screen for choosing what to send: a list of file categories, a check-all box,
 * a send button and a loading cover. onCreateView binds the view, registers the fragment with the
 * shared DataSender and builds the adapter, then wires the check-all box and the send button.
 * Selection state lives in SelectionActivity's companion (the per-category file groups and
 * mainBooleanList), so it outlives this fragment. The loading cover is lifted by whichever of
 * three signals comes first: a SelectedFiles ready callback, a one-off background check, or a
 * local broadcast. Category taps open their folder screens, and peer messages trigger a resend of
 * all sizes.
 */
package com.torteren.clone.files.sharing.app.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.torteren.clone.files.sharing.app.R
import com.torteren.clone.files.sharing.app.abstract_class.BaseActivity
import com.torteren.clone.files.sharing.app.adapter.MainAdapter
import com.torteren.clone.files.sharing.app.data_sender.DataSender
import com.torteren.clone.files.sharing.app.databinding.FragmentMainBinding
import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.helpers.HelperClass
import com.torteren.clone.files.sharing.app.helpers.SharedPrefs
import com.torteren.clone.files.sharing.app.interfaces.ClickListeners
import com.torteren.clone.files.sharing.app.interfaces.ListReadyCallBack
import com.torteren.clone.files.sharing.app.interfaces.MessageReceiverCallBack
import com.torteren.clone.files.sharing.app.models.FolderModel
import com.torteren.clone.files.sharing.app.models.MainItemModel
import com.torteren.clone.files.sharing.app.models.SelectedFiles
import com.torteren.clone.files.sharing.app.models.enums.DataSendReceiveCommands
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity.Companion.appFiles
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity.Companion.areAllListsReady
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity.Companion.audioFiles
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity.Companion.docFiles
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity.Companion.imageFiles
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity.Companion.mainBooleanList
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity.Companion.videoFiles

/**
 * Serves as the category adapter's click listener and as the DataSender's message callback, so it
 * both routes taps and reacts to the connected peer.
 */
class MainFragment : Fragment(), ClickListeners, MessageReceiverCallBack {
    var messageSender: DataSender? = null

    lateinit var binding: FragmentMainBinding
    lateinit var sharedPrefs: SharedPrefs
    lateinit var mainCatList: List<MainItemModel>

    var selectionActivity: SelectionActivity? = null

    var adapter: MainAdapter? = null


    /**
     * Only attaches the listener; the sending itself happens in SelectionActivity.sendData, so the
     * host must be a SelectionActivity or the cast throws on tap.
     */
    fun sendData() {
        binding.btnSend.setOnClickListener {
            (requireActivity() as SelectionActivity).sendData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentMainBinding.inflate(layoutInflater, container, false)
        sharedPrefs = SharedPrefs(requireActivity())
        messageSender = DataSender.getInstance()
        // Registering here is how onMessageReceived and onCancelledFromReceiver come to be called
        // on this fragment.
        messageSender!!.setConnectionListener(this)
        // binding must already be set, since this passes binding.cbCheck to the adapter and the
        // ready watchers write to binding views.
        setAdapterValues()
        (requireActivity() as BaseActivity).requestNewInterstitial()
        (requireActivity() as BaseActivity).bannerAds(binding.bannerAd)

        setCheckAll()
        sendData()
        return binding.root
    }


    companion object {
        /**
         * When true, the check-all listener ignores box changes, which lets other code set the box
         * without changing any selection; VideosFragment reads the same flag.
         */
        var isByProgram: Boolean = false
    }


    fun setCheckAll() {
        // Set before the listener is attached, so this reset fires no callback and leaves the
        // saved selections as they are.
        binding.cbCheck.isChecked = false
        binding.cbCheck.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isByProgram) {
                if (isChecked) {
                    videoFiles!!.isAllSelected = true
                    audioFiles!!.isAllSelected = true
                    imageFiles!!.isAllSelected = true
                    docFiles!!.isAllSelected = true
                    appFiles!!.isAllSelected = true
                    // Rebuilds the per-card flags to match; with five categories this is a list of
                    // five true values.
                    mainBooleanList = HelperClass.getAllValuesTrueList(mainCatList.size)
                } else {
                    videoFiles!!.isAllSelected = false
                    audioFiles!!.isAllSelected = false
                    imageFiles!!.isAllSelected = false
                    docFiles!!.isAllSelected = false
                    appFiles!!.isAllSelected = false
                    mainBooleanList = HelperClass.getAllValuesFalseList(mainCatList.size)

                }
                // Runs for both check and uncheck, so the peer receives sizes for the new
                // selection.
                messageSender!!.sendAllSizes()
            }

        }
    }

    fun setAdapterValues() {
        mainCatList = (requireActivity() as SelectionActivity).setMainCategory(requireActivity())
        // check if cards list and state of each card is not null ot not. if not null get it instead of creating new one
        if (mainBooleanList == null)
            mainBooleanList = HelperClass.getAllValuesTrueList(mainCatList.size)

        // The adapter gets cbCheck and this fragment, so it can update the box and report category
        // taps back to onItemClick.
        adapter = MainAdapter(requireContext(), mainCatList, binding.cbCheck, this)
        binding.rvList.adapter = adapter
        setDataListner()
    }

    fun setDataListner() {
        SelectedFiles.addReadyListener(object : ListReadyCallBack {
            // Each list turns ready on the main thread, also when all were built before this view
            override fun onListReady(listName: String?) {
                if (areAllListsReady()) {
                    binding.clLoading.visibility = View.GONE
                    binding.clMain.visibility = View.VISIBLE
                }
            }
        })

        // Checks readiness once off the main thread, then posts the view change to the main
        // looper, since views may only be touched there.
        Thread {
            if (areAllListsReady()) {
                Handler(Looper.getMainLooper()).post {
                    binding.clLoading.visibility = View.GONE
                    binding.clMain.visibility = View.VISIBLE
                }
            }
        }.start()
        // Third path to the same result, a local All_Lists_are_ready broadcast; the receiver is
        // removed in onDestroyView.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            listReadyListener,
            IntentFilter(DataSendReceiveCommands.All_Lists_are_ready.name)
        )
    }

    override fun onDestroyView() {
        // Unregisters before the view goes away, so the receiver no longer writes to this binding.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(listReadyListener)
        super.onDestroyView()
    }

    var listReadyListener: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Handler(Looper.getMainLooper()).post {
                binding.clLoading.visibility = View.GONE
                binding.clMain.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Routes by itemName: videos and documents go through navigateFunctionsWithAds, the other
     * three through navigateFunctions, and any other name does nothing.
     */
    override fun onItemClick(position: Int, model: MainItemModel) {
        when (model.itemName) {
            Constant.pictures -> {
                (requireActivity() as BaseActivity).navigateFunctions(R.id.folder_fragment_images)
            }

            Constant.videos -> {
                (requireActivity() as BaseActivity).navigateFunctionsWithAds(R.id.folder_fragment_videos)
            }

            Constant.audios -> {
                (requireActivity() as BaseActivity).navigateFunctions(R.id.folder_fragment_audios)
            }

            Constant.documents -> {
                (requireActivity() as BaseActivity).navigateFunctionsWithAds(R.id.folder_fragment_docs)
            }

            Constant.applications -> {
                (requireActivity() as BaseActivity).navigateFunctions(R.id.apps_fragment)
            }
        }

    }

    override fun onMessageReceived(string: String?) {
        Handler(Looper.getMainLooper()).post {
            // A null message is ignored; otherwise it is stored as the connected device entry.
            if (string != null)
                sharedPrefs.set("ConnectedDevice", string)
        }
        // Runs right away on the calling thread, not after the posted save, so the save may still
        // be pending when the sizes go out.
        messageSender!!.sendAllSizes()

    }

    override fun onMessageRecieverDisconnected() {

    }

    override fun onCancelledFromReceiver() {
        // Sent with sendBroadcast, not LocalBroadcastManager, so it reaches receivers registered
        // for this action string.
        val i = Intent()
        i.action = "com.torteren.clone.files.sharing.app.receiver_cancelled"
        requireActivity().sendBroadcast(i)
    }

    override fun onItemClick(position: Int, model: FolderModel) {
    }
}
