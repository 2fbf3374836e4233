/*
 * Decides whether a file counts as a document, spreadsheet, archive or data file by checking its
 * path against a fixed list of extensions, so it can be passed wherever a java.io.FileFilter is
 * accepted.
 */
package com.torteren.clone.files.sharing.app.singleton

import java.io.File
import java.io.FileFilter

class DocFilterClass : FileFilter {
    override fun accept(file: File): Boolean {
        // The match is case-sensitive and looks only at the end of the path, so "report.PDF" is
        // rejected while a directory named "notes.txt" is accepted.
        return file.path.endsWith(".doc") || file.path.endsWith(".docx") ||
                file.path.endsWith(".xls") || file.path.endsWith(".xlsx") ||
                file.path.endsWith(".ppt") || file.path.endsWith(".pptx") ||
                file.path.endsWith(".pdf") || file.path.endsWith(".rtf") ||
                file.path.endsWith(".txt") || file.path.endsWith(".zip") ||
                file.path.endsWith(".rar") || file.path.endsWith(".csv") ||
                file.path.endsWith(".html") || file.path.endsWith(".htm") ||
                file.path.endsWith(".ods") || file.path.endsWith(".odt") ||
                file.path.endsWith(".dat") || file.path.endsWith(".db") ||
                file.path.endsWith(".dbf") || file.path.endsWith(".log") ||
                file.path.endsWith(".mdb") || file.path.endsWith(".sav") ||
                file.path.endsWith(".sql") || file.path.endsWith(".tar") ||
                file.path.endsWith(".xml") || file.path.endsWith(".key") ||
                file.path.endsWith(".odp") || file.path.endsWith(".pps") ||
                file.path.endsWith(".xlsm") || file.path.endsWith(".tex") ||
                file.path.endsWith(".wpd")
    }
}
