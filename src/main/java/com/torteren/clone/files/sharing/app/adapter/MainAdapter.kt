/*
 * Shows one RecyclerView row per file category, each with an icon, a name, a size and a checkbox,
 * and ties every row to a single header checkbox. Selection state lives in static fields on
 * SelectionActivity: the five category objects and mainBooleanList, which has one slot per row
 * position. On each bind a holder resets its one-slot arrays and points the header's click
 * listener at its own position. It then reads its category on a worker thread and posts the result
 * to the main thread to set the row and the header. Toggling a row box changes that category's
 * isAllSelected flag and the adapter's running size totals, and sends the category's size and
 * count through the shared DataSender.
 */
package com.torteren.clone.files.sharing.app.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.torteren.clone.files.sharing.app.data_sender.DataSender
import com.torteren.clone.files.sharing.app.databinding.ItemMainBinding
import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.helpers.HelperClass
import com.torteren.clone.files.sharing.app.interfaces.ClickListeners
import com.torteren.clone.files.sharing.app.models.MainItemModel
import com.torteren.clone.files.sharing.app.ui.activities.SelectionActivity
import com.torteren.clone.files.sharing.app.ui.fragments.MainFragment

/**
 * Every holder shares checkBoxMain, the header box, so any bound row can overwrite its listener or
 * its checked state; mainItemsList is read by position in both onBindViewHolder and the row
 * listeners.
 */
class MainAdapter(
    val context: Context,
    var mainItemsList: List<MainItemModel>,
    val checkBoxMain: AppCompatCheckBox,
    val clickListeners: ClickListeners
) : RecyclerView.Adapter<MainAdapter.ViewHolder>() {

    /**
     * Holds the binding of the row inflated most recently and is overwritten on every
     * onCreateViewHolder; each ViewHolder keeps its own binding, which is what the bind methods
     * use.
     */
    lateinit var mainItemMainBinding: ItemMainBinding

    inner class ViewHolder(val binding: ItemMainBinding) : RecyclerView.ViewHolder(binding.root) {


        /**
         * These four arrays always have length one and only index 0 is used; the worker thread in
         * setCheckBox fills them and the posted main-thread block reads them.
         */
        lateinit var isFileSelected: BooleanArray
        lateinit var numOfSelectedFiles: IntArray
        lateinit var filesCategoryName: Array<String>
        lateinit var filesCategorySize: LongArray

        /**
         * These arrays belong to the row, so each bind replaces them with fresh one-slot arrays:
         * selected false, count 0 and size 0. setCheckBox sets the header box from the real
         * selection state.
         */
        fun setCategories(model: String) {
            // Slot 0 is matched against the Constant category names in setCheckBox, so a name
            // matching none of them leaves the row at its reset values.
            filesCategoryName = arrayOf(model)
            isFileSelected = booleanArrayOf(false)
            numOfSelectedFiles = intArrayOf(0)
            filesCategorySize = longArrayOf(0)
        }

        fun setDataItems(model: MainItemModel) {
            // Glide loads the model's icon into the row with the adapter's context rather than the
            // parent view's.
            Glide.with(context).load(model.icon).into(binding.imageView)
            binding.tvName.text = model.itemName
        }

        // The header's new state decides: checked selects every category, unchecked clears them all
        fun setCheckBoxMain(position: Int) {
            // Each bind replaces the header box's listener, so only the most recently bound row's
            // position is written to mainBooleanList, while all five isAllSelected flags change
            // together.
            checkBoxMain.setOnClickListener {
                if (!checkBoxMain.isChecked) {
                    // The slot at this row's position is written before the five category flags
                    // change, so mainBooleanList and the flags can briefly disagree for the other
                    // rows until the rebind below.
                    SelectionActivity.mainBooleanList!!.set(position, false)
                    binding.cbCheck.isChecked = false

                    SelectionActivity.videoFiles!!.isAllSelected = false
                    SelectionActivity.audioFiles!!.isAllSelected = false
                    SelectionActivity.docFiles!!.isAllSelected = false
                    SelectionActivity.imageFiles!!.isAllSelected = false
                    SelectionActivity.appFiles!!.isAllSelected = false
                } else {
                    SelectionActivity.mainBooleanList!!.set(position, true)
                    binding.cbCheck.isChecked = true

                    SelectionActivity.videoFiles!!.isAllSelected = true
                    SelectionActivity.audioFiles!!.isAllSelected = true
                    SelectionActivity.docFiles!!.isAllSelected = true
                    SelectionActivity.imageFiles!!.isAllSelected = true
                    SelectionActivity.appFiles!!.isAllSelected = true
                }
                // Rebinding every row runs setCheckBox again for each one; a ready category then
                // reads the new isAllSelected flag, so after a header check every ready row shows
                // checked and rewrites its own mainBooleanList slot.
                notifyDataSetChanged()
            }
        }

        // Reads the category's selection state off the main thread, then updates the row and its listener
        fun setCheckBox(position: Int) {

            // The category lookup runs on a new thread, and every view change goes back through a
            // main-looper Handler, because views may only be touched on the main thread.
            Thread(Runnable {
                // Hides the size and shows the wait text until the posted block further down swaps
                // them back.
                Handler(Looper.getMainLooper()).post {
                    binding.tvSize.visibility = View.GONE
                    binding.tvWait.visibility = View.VISIBLE
                }
                // A category whose isReady is false is skipped, so the row keeps the setCategories
                // reset values; for example, a video list still loading shows an unchecked box and
                // a size formatted from 0.
                if (filesCategoryName[0] == Constant.videos) {
                    if (SelectionActivity.videoFiles!!.isReady) {
                        isFileSelected[0] = SelectionActivity.videoFiles!!.isAllSelected
                        numOfSelectedFiles[0] = SelectionActivity.videoFiles!!.numOfSelecFile
                        filesCategorySize[0] = SelectionActivity.videoFiles!!.size
                    }
                } else if (filesCategoryName[0] == Constant.audios) {
                    if (SelectionActivity.audioFiles!!.isReady) {
                        isFileSelected[0] = SelectionActivity.audioFiles!!.isAllSelected
                        numOfSelectedFiles[0] = SelectionActivity.audioFiles!!.numOfSelecFile
                        filesCategorySize[0] = SelectionActivity.audioFiles!!.size
                    }
                } else if (filesCategoryName[0] == Constant.pictures) {
                    if (SelectionActivity.imageFiles!!.isReady) {
                        isFileSelected[0] = SelectionActivity.imageFiles!!.isAllSelected
                        numOfSelectedFiles[0] = SelectionActivity.imageFiles!!.numOfSelecFile
                        filesCategorySize[0] = SelectionActivity.imageFiles!!.size
                    }
                } else if (filesCategoryName[0] == Constant.documents) {
                    if (SelectionActivity.docFiles!!.isReady) {
                        isFileSelected[0] = SelectionActivity.docFiles!!.isAllSelected
                        numOfSelectedFiles[0] = SelectionActivity.docFiles!!.numOfSelecFile
                        filesCategorySize[0] = SelectionActivity.docFiles!!.size
                    }
                } else if (filesCategoryName[0] == Constant.applications) {
                    if (SelectionActivity.appFiles!!.isReady) {
                        isFileSelected[0] = SelectionActivity.appFiles!!.isAllSelected
                        numOfSelectedFiles[0] = SelectionActivity.appFiles!!.numOfSelecFile
                        filesCategorySize[0] = SelectionActivity.appFiles!!.size
                    }
                }
                Handler(Looper.getMainLooper()).post {
                    // Removing the old listener first means setting isChecked from the stored
                    // state cannot run the toggle logic from an earlier bind, which would change
                    // flags, totals and send sizes.
                    binding.cbCheck.setOnCheckedChangeListener(null)
                    binding.cbCheck.isChecked = isFileSelected[0]
                    binding.tvSize.text = HelperClass.getFileSize(filesCategorySize[0])
                    binding.tvSize.visibility = View.VISIBLE
                    binding.tvWait.visibility = View.GONE
                    // The header is worked out again from all slots after this row's slot is
                    // written; with four slots true and this one false, isAllTrue fails and the
                    // header is unchecked.
                    SelectionActivity.mainBooleanList!!.set(position, isFileSelected[0])
                    if (SelectionActivity.isAllTrue(SelectionActivity.mainBooleanList!!)) {
                        // isByProgram is true only while checkBoxMain.isChecked is set here, and
                        // false again right after.
                        MainFragment.isByProgram = true
                        checkBoxMain.isChecked = true
                        MainFragment.isByProgram = false
                    } else {
                        MainFragment.isByProgram = true
                        checkBoxMain.isChecked = false
                        MainFragment.isByProgram = false
                    }
                    // The new listener is attached only after the programmatic state is set, so it
                    // reacts to later changes of this row's box; position and files are fixed at
                    // bind time.
                    binding.cbCheck.setOnCheckedChangeListener { compoundButton, b ->
                        val files = mainItemsList[position].itemName
                        // b is the box's new checked state; the checked branch marks the category
                        // fully selected and sends its real size, and the unchecked branch sends
                        // zeros.
                        if (b) {
                            SelectionActivity.mainBooleanList!!.set(position, true)
                            // Checking one row only turns the header on when this change makes
                            // every slot true; otherwise the header is left as it is.
                            if (SelectionActivity.isAllTrue(SelectionActivity.mainBooleanList!!)) {
                                MainFragment.isByProgram = true
                                checkBoxMain.isChecked = true
                                MainFragment.isByProgram = false
                            }
                            // The video branch reads length and size and sends them on the main
                            // thread, while the other four categories do this work on a new
                            // thread.
                            if (files == Constant.videos) {
                                SelectionActivity.videoFiles!!.isAllSelected = true
                                val len = SelectionActivity.videoFiles!!.length
                                val size: Long = SelectionActivity.videoFiles!!.size
                                binding.tvSize.text = HelperClass.getFileSize(size)
                                // The category total has to be stored before totalSizeOfData sums
                                // the five fields, and myTotalSize is formatted only after that
                                // sum.
                                totalVideoSize = size

                                messageSender!!.sendVideosSize(size, len)
                                totalSizeOfData()
                                myTotalSize = "" + HelperClass.getFileSize(totalSize)
                            } else if (files == Constant.audios) {
                                // The flag is set and the size is sent on the worker thread, while
                                // the text and totals are posted to the main thread, so which of
                                // the send and the UI update runs first is not fixed.
                                Thread(Runnable {
                                    SelectionActivity.audioFiles!!.isAllSelected = true
                                    Handler(Looper.getMainLooper()).post {
                                        binding.tvSize.text =
                                            HelperClass.getFileSize(SelectionActivity.audioFiles!!.size)
                                        totalAudioSize = SelectionActivity.audioFiles!!.size
                                        totalSizeOfData()
                                        myTotalSize = "" + HelperClass.getFileSize(totalSize)
                                    }
                                    messageSender!!.sendAudiosSize(
                                        SelectionActivity.audioFiles!!.size,
                                        SelectionActivity.audioFiles!!.length
                                    )
                                }).start()


                            } else if (files == Constant.pictures) {
                                Thread(Runnable {
                                    SelectionActivity.imageFiles!!.isAllSelected = true
                                    Handler(Looper.getMainLooper()).post {
                                        binding.tvSize.text =
                                            HelperClass.getFileSize(SelectionActivity.imageFiles!!.size)
                                        totalPicSize = SelectionActivity.imageFiles!!.size
                                        totalSizeOfData()
                                        myTotalSize = "" + HelperClass.getFileSize(totalSize)
                                    }
                                    messageSender!!.sendImagesSize(
                                        SelectionActivity.imageFiles!!.size,
                                        SelectionActivity.imageFiles!!.length
                                    )
                                }).start()

                            } else if (files == Constant.documents) {
                                Thread(Runnable {
                                    SelectionActivity.docFiles!!.isAllSelected = true
                                    Handler(Looper.getMainLooper()).post {
                                        binding.tvSize.text =
                                            HelperClass.getFileSize(SelectionActivity.docFiles!!.size)
                                        totalDocsSize = SelectionActivity.docFiles!!.size
                                        totalSizeOfData()
                                        myTotalSize = "" + HelperClass.getFileSize(totalSize)
                                    }
                                    messageSender!!.sendDocsSize(
                                        SelectionActivity.docFiles!!.size,
                                        SelectionActivity.docFiles!!.length
                                    )
                                }).start()

                            } else if (files == Constant.applications) {
                                Thread(Runnable {
                                    SelectionActivity.appFiles!!.isAllSelected = true
                                    Handler(Looper.getMainLooper()).post {
                                        binding.tvSize.text =
                                            HelperClass.getFileSize(SelectionActivity.appFiles!!.size)
                                        totalAppsSize = SelectionActivity.appFiles!!.size
                                        totalSizeOfData()
                                        myTotalSize = "" + HelperClass.getFileSize(totalSize)
                                    }
                                    messageSender!!.sendAppsSize(
                                        SelectionActivity.appFiles!!.size,
                                        SelectionActivity.appFiles!!.length
                                    )
                                }).start()

                            }
                        } else {
                            // Unchecking writes false to this slot, so the header is turned off
                            // through the isAllTrue check that follows.
                            SelectionActivity.mainBooleanList!!.set(position, false)
                            if (!SelectionActivity.isAllTrue(SelectionActivity.mainBooleanList!!)) {
                                MainFragment.isByProgram = true
                                checkBoxMain.isChecked = false
                                MainFragment.isByProgram = false
                            }
                            // Each unchecked branch runs on the main thread: it clears the flag,
                            // shows a size of 0, zeroes that category's total, sums again and
                            // sends size 0 with count 0.
                            if (files == Constant.videos) {
                                SelectionActivity.videoFiles!!.isAllSelected = false
                                binding.tvSize.text = HelperClass.getFileSize(0L)
                                totalVideoSize = 0L
                                // With pictures 300 and documents 200 and the rest 0, unchecking
                                // documents zeroes totalDocsSize and the sum drops from 500 to
                                // 300.
                                totalSizeOfData()
                                myTotalSize = "" + HelperClass.getFileSize(totalSize)
                                messageSender!!.sendVideosSize(0L, 0)
                            } else if (files == Constant.audios) {
                                SelectionActivity.audioFiles!!.isAllSelected = false
                                binding.tvSize.text = HelperClass.getFileSize(0L)
                                totalAudioSize = 0L
                                totalSizeOfData()
                                myTotalSize = "" + HelperClass.getFileSize(totalSize)
                                messageSender!!.sendAudiosSize(0L, 0)
                            } else if (files == Constant.pictures) {
                                SelectionActivity.imageFiles!!.isAllSelected = false
                                binding.tvSize.text = HelperClass.getFileSize(0L)
                                totalPicSize = 0L
                                totalSizeOfData()
                                myTotalSize = "" + HelperClass.getFileSize(totalSize)
                                messageSender!!.sendImagesSize(0L, 0)
                            } else if (files == Constant.documents) {
                                SelectionActivity.docFiles!!.isAllSelected = false
                                binding.tvSize.text = HelperClass.getFileSize(0L)
                                totalDocsSize = 0L
                                totalSizeOfData()
                                myTotalSize = "" + HelperClass.getFileSize(totalSize)
                                messageSender!!.sendDocsSize(0L, 0)
                            } else if (files == Constant.applications) {
                                SelectionActivity.appFiles!!.isAllSelected = false
                                binding.tvSize.text = HelperClass.getFileSize(0L)
                                totalAppsSize = 0L
                                totalSizeOfData()
                                myTotalSize = "" + HelperClass.getFileSize(totalSize)
                                messageSender!!.sendAppsSize(0L, 0)
                            }
                        }
                    }
                }
            }).start()

        }

        fun onItemClick(position: Int, mainItemModel: MainItemModel) {
            // Clicks on the whole row go to the ClickListeners callback with the position and
            // model captured at bind time.
            binding.item.setOnClickListener {
                clickListeners.onItemClick(position, mainItemModel)
            }

        }

    }

    /**
     * The per-category byte totals are set only by the row checkbox listeners; each holds either
     * the category's full size or 0.
     */
    var totalAppsSize: Long = 0
    var totalAudioSize: Long = 0
    var totalPicSize: Long = 0
    var totalVideoSize: Long = 0
    var totalDocsSize: Long = 0
    /**
     * myTotalSize is the formatted form of totalSize and stays null until some row checkbox has
     * first been toggled.
     */
    var myTotalSize: String? = null
    var totalSize: Long = 0
    /**
     * Taken once from DataSender.getInstance() when the adapter is built, and dereferenced with !!
     * on every send.
     */
    var messageSender: DataSender? = DataSender.getInstance()
    lateinit var listner: CompoundButton.OnCheckedChangeListener
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // attachToRoot is false because RecyclerView adds the row view itself.
        mainItemMainBinding = ItemMainBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(mainItemMainBinding)
    }

    /**
     * setCategories must run before setCheckBox, because setCheckBox reads filesCategoryName and
     * writes the arrays that setCategories creates; otherwise the lateinit fields would still be
     * unset on first bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mainItemsList[position]
        holder.setCategories(item.itemName)
        holder.setDataItems(mainItemsList[position])
        holder.setCheckBoxMain(position)
        holder.setCheckBox(position)
        holder.onItemClick(position, mainItemsList[position])

    }

    /**
     * One row per entry in mainItemsList, so mainBooleanList must have at least this many slots
     * for the set calls by position to succeed.
     */
    override fun getItemCount(): Int {
        return mainItemsList.size
    }

    /**
     * Sums the five category totals; for example, pictures 300 plus apps 50 with the rest 0 gives
     * totalSize 350.
     */
    fun totalSizeOfData() {
        totalSize = totalPicSize + totalDocsSize + totalAudioSize + totalVideoSize + totalAppsSize
    }
}
