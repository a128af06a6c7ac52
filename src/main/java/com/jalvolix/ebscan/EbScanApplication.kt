/*
 * Holds the application context and update-check flags in companion fields, readable anywhere once
 * onCreate has run.
 */
package com.jalvolix.ebscan

import android.app.Application
import android.content.Context

class EbScanApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }

    companion object {
        var context: Context? = null
        var differentVersion = false
        var requiredUpdate = false
        var messageUpdate: String? = null
    }
}
