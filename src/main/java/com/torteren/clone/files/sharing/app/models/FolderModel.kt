/*
 * Groups SendingFiles under one directory or one document category, and derives selection counts
 * and byte size from the files' own isSelected flags. Selection lives on the SendingFiles objects,
 * which SelectedFiles also keeps in its filesList, so toggling here changes what that list reports
 * too.
 */
package com.torteren.clone.files.sharing.app.models

import java.io.File

class FolderModel
{
     var directoryName: String? =
              null     // display name of the Directory
     var directoryPath: String? = null      // actual path of the Directory
     var directory_icon: Int? = null
     var directoryFiles: MutableList<SendingFiles>? = ArrayList()
     fun getDirectoryFiles1(): MutableList<SendingFiles>? {
          return directoryFiles
     }

     fun setDirectoryFiles1(directoryFiles: MutableList<SendingFiles>?) {
          this.directoryFiles = directoryFiles
     }

     fun addDirectoryFile(file: SendingFiles) {
          directoryFiles!!.add(file)
     }

     // Needs directoryFiles non-null; the !! throws otherwise, unlike the null-guarded selection
     // getters.
     val totalNumberOfFile: Int
          get() {
          return directoryFiles!!.size
     }

     val selectedNumberOfFiles: Int
          get() {
          var totalSelected = 0
          if (directoryFiles != null) {
               for (files in directoryFiles!!) {
                    if (files.isSelected) {
                         totalSelected++
                    }
               }
          }

          return totalSelected
     }

     // Compares counts, so an empty folder reads as selected (0 == 0), as does a folder with 3 of
     // 3 selected.
     val isDirectorySelected: Boolean
          get() {
          return totalNumberOfFile == selectedNumberOfFiles
     }

     fun setSelected(selection: Boolean) {
          if (directoryFiles != null) {
               for (files in directoryFiles!!) {
                    files.isSelected = selection
               }
          }
     }

     // Total size of the selected files in this Directory
     val dirSize: Long
          get() {
          var size: Long = 0
          if (directoryFiles != null) {
               for (files in directoryFiles!!) {
                    if (files.isSelected) {
                         val toBeSentFile = File(files.path)
                         // File.length returns 0 for a path that does not exist, so such files add
                         // nothing.
                         size += toBeSentFile.length()
                    }
               }
          }
          return size
     }
}
