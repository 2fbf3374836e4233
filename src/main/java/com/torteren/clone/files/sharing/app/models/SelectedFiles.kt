/*
 * Builds one category's file list (images, videos, audio, apps or documents) and groups it into
 * FolderModel entries, either by parent directory or by document kind. The constructor fills
 * filesList, runs the grouping step, records fullLength, then posts to the main looper to set
 * isReady and call every ListReadyCallBack on the shared companion list. Selection is stored on
 * each SendingFiles, so filesList and the folder groups see the same flags, and the size and count
 * getters scan those flags.
 */
package com.torteren.clone.files.sharing.app.models

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.torteren.clone.files.sharing.app.R
import com.torteren.clone.files.sharing.app.helpers.Constant
import com.torteren.clone.files.sharing.app.helpers.HelperClass
import com.torteren.clone.files.sharing.app.interfaces.ListReadyCallBack
import com.torteren.clone.files.sharing.app.models.enums.FileTypes
import com.torteren.clone.files.sharing.app.singleton.DocFilterClass
import java.io.File

class SelectedFiles
{
    companion object
    {
        // Shared by all instances: each instance notifies every registered listener, which tells
        // lists apart by the listName argument.
        var readyListeners: MutableList<ListReadyCallBack> = ArrayList()

        fun addReadyListener(listener: ListReadyCallBack) {
            readyListeners.add(listener)
        }
    }
    var TAG = "SelectedFiles"
    var TAG1: String? = javaClass.name
    var fullLength: Int = 0
    var fullLength_csv: Int = 0
    var isReady: Boolean = false
    var listName: String? = null

    fun notifyReadyListeners() {
        for (l in readyListeners) {
            l.onListReady(listName)
        }
    }

    var filesList: MutableList<SendingFiles> = ArrayList()
    var removedList: MutableList<SendingFiles> = ArrayList()
    // Filled by addDirectories (one entry per parent path) or addDocsDirectories (seven fixed
    // categories); application lists get no entries.
    var directoryList: MutableList<FolderModel> = ArrayList()
    var type: Enum<FileTypes>? = null
    var cxt: Context? = null

    constructor()
    // A type outside the five handled ones leaves filesList empty and listName null, yet listeners
    // are still notified.
    constructor(context: Context?, type: Enum<FileTypes>) : this() {
        this.type = type
        this.cxt = context

        val thread = Thread {
            if (type == FileTypes.ImageType) {
                listName = Constant.pictures
                filesList = HelperClass.getAllImagePaths(context!!)
                addDirectories()
            } else if (type == FileTypes.VideoType) {
                listName = Constant.videos
                filesList = HelperClass.getAllVideoPaths(context!!)
                addDirectories()
            } else if (type == FileTypes.AudioType) {
                listName = Constant.audios
                filesList = HelperClass.getAllAudioPaths(context!!)
                addDirectories()
            } else if (type == FileTypes.ApplicationType) {
                listName = Constant.applications
                filesList = HelperClass.getInstalledAppsToBeSent(context!!)
            } else if (type == FileTypes.DocumentType) {
                listName = Constant.documents
                filesList = HelperClass.getAllDocsOfType(
                        context!!, Environment.getExternalStorageDirectory().toString(), DocFilterClass()
                ).toMutableList()
                addDocsDirectories()
            }

            // Counted once after loading; later addFile or removeFile calls do not change it,
            // while length follows the live list.
            this.fullLength = filesList.size

            // Posting moves isReady and the callbacks onto the main thread, behind any work
            // already queued there.
            Handler(Looper.getMainLooper()).post {
                this.isReady = true
                notifyReadyListeners()
            }
        }
        // run() executes the block directly on the calling thread, so filesList and directoryList
        // are filled before the constructor returns; only isReady and the callbacks wait for the
        // main looper.
        thread.run()
    }

    fun getDirectoryList1(): MutableList<FolderModel> {
        return directoryList
    }

    fun setDirectoryList1(directoryList: MutableList<FolderModel>) {
        this.directoryList = directoryList
    }

    fun getFilesList1(): MutableList<SendingFiles> {
        return filesList
    }

    fun setFilesList1(filesList: MutableList<SendingFiles>) {
        this.filesList = filesList
    }

    fun getFilesFromDir(file: File?): List<SendingFiles>? {
        return null
    }

    // Sums File.length of selected entries only; unselected files and missing paths (length 0)
    // contribute nothing.
    val size: Long
        get() {
            var size: Long = 0
            for (files in filesList) {
                if (files.isSelected) {
                    val toBeSentFile = File(files.path)
                    size += toBeSentFile.length()
                }
            }
            return size
        }

    val length: Int
        get() = filesList.size       // This will gives us Length of List

    // Setter applies the value to every file; getter counts selected files, so an empty list
    // reports true.
    var isAllSelected: Boolean
        set(selection) = setSelected(selection)
        get() {
            var totalSelected = 0
            for (files in filesList) {
                if (files.isSelected) {
                    totalSelected++
                }
            }

            return totalSelected == filesList.size
        }

    fun setSelected(selection: Boolean) {
        for (files in filesList) {
            files.isSelected = selection
        }
    }

    fun addFile(file: SendingFiles) {
        filesList.add(file)
    }

    fun removeFile(file: SendingFiles) {
        filesList.remove(file)
    }

    fun addList(files: List<SendingFiles>?) {
        filesList.addAll(files!!)
    }

    // removeAll drops every element equal to one in files, duplicates included; a null argument
    // throws.
    fun removeList(files: List<SendingFiles>?) {
        filesList.removeAll(files!!)
    }

    // Groups by parent directory: for /storage/emulated/0/DCIM/Camera/a.jpg the parent is
    // /storage/emulated/0/DCIM/Camera and the display name becomes Camera, the text after the last
    // slash.
    fun addDirectories() {
        for (files in filesList)
        {
            val path_full = files.path
            // Each path must be non-null and have a parent; the !! calls throw otherwise.
            val paren = File(path_full!!).parent
            var path = paren!!.substring(paren.lastIndexOf("/")+1)

            // The first file seen in a directory creates its FolderModel, so folder order follows
            // first appearance in filesList; later files join it through getDirWhere.
            if (!isDirectoryAdded(paren))
            {
                val folderModel =
                    FolderModel()
                folderModel.directoryName = path
                folderModel.directoryPath = paren

                folderModel.addDirectoryFile(files)

                directoryList.add(folderModel)
            } else
            {
                val folderModel =
                    getDirWhere(paren)
                folderModel!!.addDirectoryFile(files)
            }
        }
    }

    // Compares full paths, so same-named folders in different locations stay separate.
    fun isDirectoryAdded(dirPath: String): Boolean {
        if (directoryList.size > 0) {
            for (folderModel in directoryList) {
                if (folderModel.directoryPath == dirPath) {
                    return true
                }
            }
        }

        return false
    }

    // Builds seven category folders with icons but no directoryPath, so they are found with
    // getDirWhereName, not getDirWhere.
    private fun addDocsDirectories() {
        val xlsModel =
            FolderModel()
        xlsModel.directoryName = "Excel Files"
        xlsModel.directory_icon = R.drawable.ic_xls

        val docModel =
            FolderModel()
        docModel.directoryName = "Word Files"
        docModel.directory_icon = R.drawable.ic_doc

        val pdfModel =
            FolderModel()
        pdfModel.directoryName = "PDF Files"
        pdfModel.directory_icon = R.drawable.ic_pdf

        val pptModel =
            FolderModel()
        pptModel.directoryName = "PPT Files"
        pptModel.directory_icon = R.drawable.ic_ppt

        val txtModel =
            FolderModel()
        txtModel.directoryName = "Text Files"
        txtModel.directory_icon = R.drawable.ic_text

        val zipModel =
            FolderModel()
        zipModel.directoryName = "Zip Files"
        zipModel.directory_icon = R.drawable.ic_zip

        val othersModel =
            FolderModel()
        othersModel.directoryName = "Other Files"
        othersModel.directory_icon = R.drawable.ic_others

        // Checks run in order and the first match wins; a file matching none stays in filesList
        // but joins no folder.
        for (files in filesList)
        {
            if (HelperClass.isExcelFile(files.path!!)) {
                xlsModel.addDirectoryFile(files)
            } else if (HelperClass.isWordFile(files.path!!)) {
                docModel.addDirectoryFile(files)
            } else if (HelperClass.isPDFFile(files.path!!)) {
                pdfModel.addDirectoryFile(files)
            } else if (HelperClass.isTXTFile(files.path!!)) {
                txtModel.addDirectoryFile(files)
            } else if (HelperClass.isZipFile(files.path!!)) {
                zipModel.addDirectoryFile(files)
            } else if (HelperClass.isPPTFile(files.path!!)) {
                pptModel.addDirectoryFile(files)
            } else if (HelperClass.isOtherFiles(files.path!!))
            {
                othersModel.addDirectoryFile(files)
            }
        }

        // All seven folders are added even when empty; PPT goes last although it is built fourth.
        directoryList.add(xlsModel)
        directoryList.add(docModel)
        directoryList.add(pdfModel)
        directoryList.add(txtModel)
        directoryList.add(zipModel)
        directoryList.add(othersModel)
        directoryList.add(pptModel)
    }

     // Matches on directoryPath, so it finds only folders made by addDirectories; returns null
     // when none matches.
     fun getDirWhere(dirPath: String): FolderModel? {
        for (folderModel in directoryList) {
            if (folderModel.directoryPath == dirPath) {
                return folderModel
            }
        }
        return null
    }

    fun getDirWhereName(name: String): FolderModel? {
        for (folderModel in directoryList) {
            if (folderModel.directoryName == name) {
                return folderModel
            }
        }
        return null
    }

    // The folder's SendingFiles are the same objects as in filesList, so size and numOfSelecFile
    // change too; directoryFiles must be non-null.
    fun selectDirectory(dir : FolderModel)
    {
        for (f in dir.directoryFiles!!)
        {
            f.isSelected = true
        }
    }

    fun deselectDirectory(dir : FolderModel)
    {
        for (f in dir.directoryFiles!!)
        {
            f.isSelected = false
        }
    }

    // Counts selected entries, e.g. 2 of 5 selected gives 2, whereas length would give 5.
    val numOfSelecFile: Int
        get() {
            var size = 0
            for (f in filesList) {
                if (f.isSelected) {
                    size++
                }
            }
            return size
        }

    // Returns 0 when the first file is unselected; otherwise, or when the list is empty, returns
    // fullLength_csv.
    val numberOfEntries: Int
        get() {
            if (filesList.size > 0) {
                if (!filesList[0].isSelected) {
                    return 0
                }
            }
            return fullLength_csv
        }

}
