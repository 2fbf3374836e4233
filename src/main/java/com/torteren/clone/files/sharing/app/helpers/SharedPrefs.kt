/*
 * Wraps one private SharedPreferences file, named by MY_PREF, with string and boolean getters,
 * setters and removal. Reads go straight to the preferences. Writes go through the shared editor
 * field: the boolean setters replace it with a fresh editor and commit synchronously, while the
 * string and clear methods reuse whichever editor is current.
 */
package com.torteren.clone.files.sharing.app.helpers

import android.content.Context
import android.content.SharedPreferences

class SharedPrefs (val context: Context) {

    companion object {
        const val MY_PREF = "PREFS_PHONE_CLONE_APP"
        /**
         * Shared by every instance and held only in memory; this class never writes them to the
         * file.
         */
        var showAds = true
        var showBannerAds = true
    }

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE)
    private var editor: SharedPreferences.Editor = sharedPreferences.edit()

    fun set(key: String, value: String) {
        editor.putString(key, value).commit()
        editor.apply()
    }

    fun get(key: String): String? {
        // A missing key yields an empty string rather than null.
        return sharedPreferences.getString(key, "")
    }

    fun clear(key: String) {
        editor.remove(key)
        editor.apply()
    }

    fun clear() {
        editor.clear()
        editor.apply()
    }

    fun getBoolean(key: String): Boolean {
        return sharedPreferences.getBoolean(key, false)
    }

    fun getBooleanAds(key: String): Boolean {
        // Unlike getBoolean, a missing key reads as true.
        return sharedPreferences.getBoolean(key, true)
    }

    fun setBooleanAds(key: String, value: Boolean) {
        editor = sharedPreferences.edit()
        editor.putBoolean(key, value)
        // The Boolean result of commit is ignored.
        editor.commit()
    }


    fun setBoolean(key: String, value: Boolean) {
        editor = sharedPreferences.edit()
        editor.putBoolean(key, value)
        editor.commit()
    }



}
