/*
 * Shows a full-screen, non-cancelable progress dialog built from a layout, and dismisses it later
 * from anywhere through one shared reference.
 */
package com.jalvolix.ebscan.common

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import com.jalvolix.ebscan.R

object DialogUtils {
    /**
     * Holds only the most recently shown dialog, so dismiss closes that one.
     */
    var dialog: AlertDialog? = null
    fun showLoadingDialog(context: Context?) {
        val builder = AlertDialog.Builder(context, R.style.CustomProgress)
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        builder.setView(inflater.inflate(R.layout.progress_dialog, null))
        // Back presses and outside taps cannot close it, so the caller must call dismiss.
        builder.setCancelable(false)
        dialog = builder.create()
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
