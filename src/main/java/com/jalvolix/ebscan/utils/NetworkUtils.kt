/*
 * Reports whether the device has a connected active network, read through the system connectivity
 * service.
 */
package com.jalvolix.ebscan.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /**
     * A null context counts as offline.
     */
    fun isNetworkConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
