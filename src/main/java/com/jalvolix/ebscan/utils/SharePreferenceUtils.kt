/*
 * Singleton wrapper over the private SharedPreferences file named by name, taken from the
 * application context in init. The handle is kept in the companion object, and every method goes
 * through it with safe calls. If the handle is null, saves do nothing and reads return their
 * defaults.
 */
package com.jalvolix.ebscan.utils

import android.content.Context
import android.content.SharedPreferences

import com.jalvolix.ebscan.EbScanApplication

class SharePreferenceUtils private constructor() {
    val name = "EbScan"

    init {
        mPrefs = EbScanApplication.context?.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun saveString(key: String, content: String?) {
        // apply writes to disk asynchronously, while the in-memory value updates at once.
        mPrefs?.edit()?.putString(key,content)?.apply()
    }

    fun removeString(key: String) {
        mPrefs?.edit()?.remove(key)?.apply()
    }

    fun getString(key: String): String? {
        // A missing key reads as an empty string, and null comes back only when the handle is
        // null.
        return mPrefs?.getString(key,"")
    }

    fun saveInt(key: String, content: Int?) {
        // A null content is ignored, and any stored value stays unchanged.
        content?.let {
            mPrefs?.edit()?.putInt(key, it)?.apply()
        }
    }

    fun saveBoolean(key: String, value: Boolean?){
        // A null value is ignored, and any stored value stays unchanged.
        value?.let {
            mPrefs?.edit()?.putBoolean(key,it)?.apply()
        }
    }

    fun getBoolean(key: String): Boolean {
        // A missing key or handle reads as true.
        return mPrefs?.getBoolean(key,true) ?: true
    }

    fun getInt(key: String): Int {
        // -1 is returned both for a missing key and for a missing handle.
        return mPrefs?.getInt(key,-1) ?: -1
    }

    companion object {
        private var instance: SharePreferenceUtils? = SharePreferenceUtils()

        private var mPrefs: SharedPreferences? = null

        fun getInstances(): SharePreferenceUtils {
            if (instance == null) {
                instance = SharePreferenceUtils()
            }
            return instance!!
        }
    }

}
