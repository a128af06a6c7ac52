/*
 * Stateless static helpers for screen density, app info, time, URL checks and the keyboard. Each
 * one uses only its arguments and the Android services it calls.
 */
package com.jalvolix.ebscan.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Patterns
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil

import com.jalvolix.ebscan.R

import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar

class Utils {

    companion object {

        fun convertDpToPixel(dp: Float?, context: Context?): Float {
            // A null context throws here, while a null dp gives 0.
            val resources = context!!.resources
            val metrics = resources.displayMetrics
            return if (dp != null) {
                // Scales by densityDpi over 160, so 8 dp at 480 dpi is 8 × 3 = 24 px.
                dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
            } else 0f
        }

        fun currentVersion(context: Context): String {
            val pm = context.packageManager
            val packageName = context.packageName
            // This fallback is returned if the package lookup throws NameNotFoundException.
            var versionName: String = context.getString(R.string.not_available)
            try {
                val info = pm.getPackageInfo(packageName, 0)
                versionName = info.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return versionName
        }

        fun currentDate(format: String? = "yyyy-MM-dd HH:mm:ss"): String {
            val calendar = Calendar.getInstance()
            // Uses the default time zone and locale. With no argument given, output has the form
            // year-month-day hour:minute:second.
            val simpleDateFormat = SimpleDateFormat(format)
            return simpleDateFormat.format(calendar.time)
        }

        fun checkURL(input: CharSequence): Boolean {
            if (TextUtils.isEmpty(input)) {
                return false
            }
            // The WEB_URL pattern is tried first. If it fails, an http or https string that
            // java.net.URL can parse is still accepted.
            var matched = Patterns.WEB_URL.matcher(input).matches()
            if (!matched) {
                val url = input.toString()
                if (URLUtil.isNetworkUrl(url)) {
                    try {
                        URL(url)
                        matched = true
                    } catch (ignored: Exception) {
                    }

                }
            }
            return matched
        }

        fun hideKeyboard(activity: Activity) {
            // The keyboard is hidden through the focused view's window token, so nothing happens
            // when no view has focus.
            val view = activity.currentFocus
            if (view != null) {
                val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }

    }
}
