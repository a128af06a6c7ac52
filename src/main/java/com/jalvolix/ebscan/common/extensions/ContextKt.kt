/*
 * Context extensions that build and show a standard AlertDialog; showError is the one-button case
 * of showAlertDialog.
 */
package com.jalvolix.ebscan.common.extensions

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.jalvolix.ebscan.R

fun Context.showError(message: String?) {
    // Shows the message with a single close button, no title and no callback.
    showAlertDialog(message = message, positiveText = this.getString(R.string.close))
}

fun Context.showAlertDialog(
        title : String? = null,
        message : String? = null,
        positiveText : String,
        negativeText : String? = null,
        clickPositive : (() -> Unit)? = null,
        clickNegative : (() -> Unit)? = null
) {
    val builder = AlertDialog.Builder(this)
    builder.setTitle(title)
    builder.setMessage(message)
    // Both buttons dismiss the dialog before invoking their optional callback, so a null callback
    // just closes it.
    builder.setPositiveButton(positiveText) { dialog, _ ->
        dialog.dismiss()
        clickPositive?.invoke()
    }
    builder.setNegativeButton(negativeText) { dialog, _ ->
        dialog.dismiss()
        clickNegative?.invoke()
    }
    builder.create().show()
}
