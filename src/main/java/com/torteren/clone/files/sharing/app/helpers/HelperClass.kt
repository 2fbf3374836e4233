/*
 * Collects shareable items into SendingFiles lists and classifies paths by their extension. Media
 * lists come from MediaStore queries. Documents come from a recursive folder walk with a caller's
 * FileFilter, and apps come from the package manager. Each of these four builders sets the name,
 * path and a Constant type, and drops entries whose file length is zero. Most is* checks read only
 * the path text, while getFileSize and getDate turn raw numbers into display strings, and no state
 * is kept between calls.
 */
package com.torteren.clone.files.sharing.app.helpers

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.provider.MediaStore
import com.torteren.clone.files.sharing.app.models.SendingFiles
import java.io.File
import java.io.FileFilter
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date

class HelperClass {

    companion object {

        /**
         * Picks the largest unit whose value reaches one and formats it with at most two decimals,
         * using the default locale's separators. For example, 3_145_728 bytes give 3072 KB, 3 MB
         * and 0.0029 GB, so the result is "3 MB".
         */
        fun getFileSize(size: Long): String {
            val df = DecimalFormat(".##")
            // The Long division happens before the conversion to Float, so partial kilobytes are
            // cut off; any size under 1024 bytes becomes 0 here and takes the KB branch.
            val fileSizeinKb = (size / 1024).toFloat()
            val fileSizeinMb = fileSizeinKb / 1024
            val fileSizeinGb = fileSizeinMb / 1024
            if (fileSizeinGb >= 1) {
                return "${df.format(fileSizeinGb)} GB"
            } else if (fileSizeinMb >= 1) {
                // fileSizeinKb / 1024 is the same value as fileSizeinMb, so this prints megabytes.
                return "${df.format(fileSizeinKb / 1024)} MB"
            } else {
                return "${df.format(fileSizeinKb)} KB"
            }
        }

        /**
         * Walks path depth first, searching every subdirectory recursively before adding this
         * directory's own matches, so files from deeper folders come earlier in the list. An entry
         * is kept only if filterType accepts it, it is readable and its length is nonzero; each
         * kept entry is tagged Constant.documents with its size. activity is only handed down the
         * recursion.
         */
        fun getAllDocsOfType(activity: Context?, path: String?, filterType: FileFilter?): MutableList<SendingFiles> {
            val al: MutableList<SendingFiles> = ArrayList()
            // Any exception ends this level quietly and returns what was gathered so far. Examples
            // are a null path, or listFiles returning null for an unreadable or non-directory
            // path, which then fails when iterated.
            try {
                val rootDir = File(path)
                val Allfiles = rootDir.listFiles()
                // The filter is applied in a separate listing, so it decides which entries are
                // kept but not which directories are searched.
                val Filterfiles = rootDir.listFiles(filterType)
                for (singleFile in Allfiles) {
                    if (singleFile.isDirectory) {
                        al.addAll(getAllDocsOfType(activity, singleFile.absolutePath, filterType))
                    }
                }
                for (singleFile in Filterfiles) {
                    if (singleFile.canRead()) {
                        val info = SendingFiles()
                        info.name = singleFile.name
                        info.size = singleFile.length()
                        info.type = Constant.documents
                        info.path = singleFile.absolutePath
                        if (singleFile.length() > 0) al.add(info)
                    }
                }
            } catch (e: Exception) {
            }
            return al
        }

        /**
         * Goes through every installed package and keeps those without FLAG_SYSTEM, pointing each
         * entry at its APK via publicSourceDir and adding the app's label and icon. size is not
         * set here. An APK file that is missing or empty reads as length 0, so its package is
         * dropped.
         */
        fun getInstalledAppsToBeSent(context: Context): MutableList<SendingFiles> {
            val installedApps: MutableList<SendingFiles> = ArrayList()
            val pm: PackageManager = context.packageManager
            // Flags 0 asks for no extra package details; only applicationInfo is read below.
            val packs = pm.getInstalledPackages(0)
            for (i in packs.indices) {
                val p = packs[i]
                val ai: ApplicationInfo = p.applicationInfo
                if ((ai.flags and ApplicationInfo.FLAG_SYSTEM) == 0) {
                    val file = File(ai.publicSourceDir)
                    val apkPath: String = file.absolutePath
                    val sendingFiles = SendingFiles()
                    sendingFiles.name = ai.loadLabel(context.packageManager).toString()
                    sendingFiles.type = Constant.applications
                    sendingFiles.path = apkPath
                    sendingFiles.icon = ai.loadIcon(context.packageManager)
                    if (file.length() > 0) installedApps.add(sendingFiles)
                }
            }
            return installedApps;
        }

        /**
         * Reads every video row from external MediaStore, newest DATE_MODIFIED first, and maps it
         * to a SendingFiles that holds the file's real byte length. A null cursor fails at the !!
         * with NullPointerException. A row is skipped if its file has zero length, which includes
         * paths that no longer exist.
         */
        fun getAllVideoPaths(activity: Context): MutableList<SendingFiles> {

            val listOfAllVideos: MutableList<SendingFiles> = ArrayList()
            val u = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val cursor: Cursor = activity.contentResolver.query(u, null, null, null, MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC")!!
            // DATA holds the absolute file path, and its index is looked up once, while TITLE and
            // DATE_MODIFIED are looked up again on every row.
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)
            while (cursor.moveToNext()) {
                val absolutePathOfVideo = cursor.getString(columnIndex)
                val nameOfFile = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE))
                // MediaStore gives DATE_MODIFIED in seconds, which is the unit getDate expects.
                val date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED))
                val file: File = File(absolutePathOfVideo)
                val bytes = file.length()

                val model = SendingFiles()
                model.name = nameOfFile
                model.path = absolutePathOfVideo
                model.size = bytes
                model.type = Constant.videos
                model.date = date.getDate()
                if (file.length() > 0) listOfAllVideos.add(model)
            }
            cursor.close()
            return listOfAllVideos
        }

        /**
         * Follows the same steps as getAllVideoPaths for audio rows, tagged Constant.audios; the
         * name comes from TITLE, not from the file name.
         */
        fun getAllAudioPaths(activity: Context): MutableList<SendingFiles> {

            val listOfAllAudio: MutableList<SendingFiles> = ArrayList()
            val u = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            val cursor: Cursor = activity.contentResolver.query(u, null, null, null, android.provider.MediaStore.MediaColumns.DATE_MODIFIED + " DESC")!!
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
            while (cursor.moveToNext()) {
                val absolutePathOfAudio = cursor.getString(columnIndex)
                val nameOfFile = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
                val date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED))
                val file: File = File(absolutePathOfAudio)
                val bytes = file.length()

                val model = SendingFiles()
                model.name = nameOfFile
                model.path = absolutePathOfAudio
                model.size = bytes
                model.type = Constant.audios
                model.date = date.getDate()
                if (file.length() > 0) listOfAllAudio.add(model)
            }
            cursor.close()
            return listOfAllAudio
        }

        /**
         * Follows the same steps for image rows, tagged Constant.pictures.
         */
        fun getAllImagePaths(activity: Context): MutableList<SendingFiles> {

            val listOfAllImages: MutableList<SendingFiles> = ArrayList()
            val uriExternal = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val cursor: Cursor = activity.contentResolver.query(uriExternal, null, null, null, android.provider.MediaStore.MediaColumns.DATE_MODIFIED + " DESC")!!
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            while (cursor.moveToNext()) {
                val absolutePathOfImage = cursor.getString(columnIndex)
                val nameOfFile = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE))
                val date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED))
                val file: File = File(absolutePathOfImage)
                val bytes = file.length()

                val model = SendingFiles()
                model.name = nameOfFile
                model.path = absolutePathOfImage
                model.size = bytes
                model.type = Constant.pictures
                model.date = date.getDate()
                // As in the video and audio lists, a missing or empty file is left out.
                if (file.length() > 0) listOfAllImages.add(model)
            }
            cursor.close()
            return listOfAllImages
        }

        /**
         * Returns a fixed-size list backed by the array, so set works but add or remove throw
         * UnsupportedOperationException. A null size throws NullPointerException at the !!, and a
         * negative size throws NegativeArraySizeException.
         */
        fun getAllValuesTrueList(size: Int?): MutableList<Boolean> {
            var array = Array(size!!) { true }
            return Arrays.asList(*array)
        }

        /**
         * Works like getAllValuesTrueList, but every element is false.
         */
        fun getAllValuesFalseList(size: Int?): MutableList<Boolean> {
            var array = Array(size!!) { false }
            return Arrays.asList(*array)
        }

        /**
         * The extension runs from the last dot to the end and is compared in lowercase, so
         * "x/App.APK" gives true. If the path has no dot, lastIndexOf returns -1 and substring
         * throws, and the catch returns false. If the only dot is in a folder name, the rest of
         * the path becomes the extension and matches nothing.
         */
        fun isApp(pt: String): Boolean {
            try {
                val extension = pt.substring(pt.lastIndexOf("."))
                if (extension.lowercase() == ".apk") {
                    return true
                } else {
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        /**
         * Uses the same last-dot extension rule as isApp and compares it against a fixed list of
         * video suffixes.
         */
        fun isVideo(pt: String): Boolean {
            try {
                val extension = pt.substring(pt.lastIndexOf("."))
                if (extension.lowercase() == ".3g2" ||
                    extension.lowercase() == ".3gp" ||
                    extension.lowercase() == ".MOV" ||
                    extension.lowercase() == ".avi" ||
                    extension.lowercase() == ".flv" ||
                    extension.lowercase() == ".h264" ||
                    extension.lowercase() == ".m4v" ||
                    extension.lowercase() == ".mkv" ||
                    extension.lowercase() == ".mov" ||
                    extension.lowercase() == ".mp4" ||
                    extension.lowercase() == ".mpeg" ||
                    extension.lowercase() == ".mpg" ||
                    extension.lowercase() == ".rm" ||
                    extension.lowercase() == ".swf" ||
                    extension.lowercase() == ".vob" ||
                    extension.lowercase() == ".wmv" ||
                    extension.lowercase() == ".wav"
                ) {
                    return true
                } else {
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        /**
         * Uses the same extension rule, compared against audio suffixes.
         */
        fun isAudio(pt: String): Boolean {
            try {
                val extension = pt.substring(pt.lastIndexOf("."))
                if (extension.lowercase() == ".aac" ||
                    extension.lowercase() == ".amr" ||
                    extension.lowercase() == ".flac" ||
                    extension.lowercase() == ".m4a" ||
                    extension.lowercase() == ".mp3" ||
                    extension.lowercase() == ".ogg" ||
                    extension.lowercase() == ".wav"
                ) {
                    return true
                } else {
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        /**
         * Accepts a nullable path. A null fails at the !! and the catch turns it into false, just
         * as it does for a path without a dot.
         */
        fun isPhoto(pt: String?): Boolean {
            try {
                val extension = pt!!.substring(pt.lastIndexOf("."))
                if (extension.lowercase() == ".jpeg" ||
                    extension.lowercase() == ".jpg" ||
                    extension.lowercase() == ".png" ||
                    extension.lowercase() == ".ai" ||
                    extension.lowercase() == ".ai" ||
                    extension.lowercase() == ".gif" ||
                    extension.lowercase() == ".ico" ||
                    extension.lowercase() == ".svg" ||
                    extension.lowercase() == ".svg" ||
                    extension.lowercase() == ".tif" ||
                    extension.lowercase() == ".tiff" ||
                    extension.lowercase() == ".psd"
                ) {
                    return true
                } else {
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        /**
         * A suffix check on the whole lowercased path, with no file access and no exception
         * handling; a path without a matching ending simply returns false.
         */
        fun isExcelFile(path: String): Boolean {
            return path.lowercase().endsWith(".ods") || path.lowercase()
                .endsWith(".xls") || path.lowercase().endsWith(".xlsx")
        }

        fun isWordFile(path: String): Boolean {
            return path.lowercase().endsWith(".doc") || path.lowercase()
                .endsWith(".odt") || path.lowercase().endsWith(".docx")
        }

        fun isPPTFile(path: String): Boolean {
            return path.lowercase().endsWith(".pps") || path.lowercase()
                .endsWith(".pptx") || path.lowercase().endsWith(".ppt")
        }

        fun isPDFFile(path: String): Boolean {
            return path.lowercase().endsWith(".pdf")
        }

        /**
         * Unlike the other suffix checks, this one builds a File and asks whether the path is a
         * directory, so it touches the file system.
         */
        fun isTXTFile(path: String): Boolean {
            val file: File = File(path)
            return if (path.lowercase().endsWith(".txt") || path.lowercase().endsWith(".tex")) {
                if (file.isDirectory) {
                    if (file.absolutePath.contains("root") || file.absolutePath.contains(
                            "log"
                        ) || file.absolutePath.contains("Android") || file.absolutePath.contains(
                            "com."
                        ) || file.absolutePath.contains(".")
                    ) {
                        true
                    } else file.absolutePath.split("/").size >= 8
                } else true
            } else false
        }

        /**
         * Matches on the whole lowercased path, so a two-part ending such as ".tar.gz" is
         * recognised, which the last-dot rule of isApp would not do.
         */
        fun isZipFile(path: String): Boolean {
            return path.lowercase().endsWith(".ziip") || path.lowercase()
                .endsWith(".7z") || path.lowercase().endsWith(".rar") || path.lowercase()
                .endsWith(".rpm") || path.lowercase()
                .endsWith(".tar.gz") || path.lowercase().endsWith(".z") || path.lowercase()
                .endsWith(".zip") || path.lowercase().endsWith(".tar")
        }

        /**
         * Some endings here also appear in other checks: .pps in isPPTFile and .tex in isTXTFile.
         * Such a path gets true from both, so the order in which callers test the kinds decides
         * the result.
         */
        fun isOtherFiles(path: String): Boolean {
            return path.lowercase().endsWith(".htm") || path.lowercase()
                .endsWith(".html") || path.lowercase().endsWith(".csv") || path.lowercase()
                .endsWith(".dat")
                    || path.lowercase().endsWith(".dbf") || path.lowercase()
                .endsWith(".mdb") || path.lowercase().endsWith(".sav") || path.lowercase()
                .endsWith(".sql") || path.lowercase().endsWith(".xml")
                    || path.lowercase().endsWith(".key") || path.lowercase()
                .endsWith(".pps") || path.lowercase().endsWith(".tex") || path.lowercase()
                .endsWith(".wpd") || path.lowercase().endsWith(".xlsm")
                    || path.lowercase().endsWith(".mdb") || path.lowercase().endsWith(".sav")
        }

        // The receiver is a timestamp in seconds
        fun Long.getDate(): String {
            // The text uses the device's default time zone and locale, so the same timestamp can
            // show different clock times on different devices.
            val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
            // Seconds are scaled to the milliseconds that Date expects; 86400 becomes 86_400_000
            // ms, printed as 02/01/1970 00:00:00 in UTC.
            return sdf.format(Date(this * 1000))
        }

    }
}
