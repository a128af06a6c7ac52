/*
 * Helpers that build and immediately show a platform AlertDialog with a title, a message and
 * either one or two buttons. Each button dismisses the dialog before running the caller's
 * callback. The two-button form reports which button was pressed through DialogActionType.
 */
package com.jalvolix.ebscan.common

import android.app.AlertDialog
import android.content.Context

class AlertDialogUtils {
    companion object {
        /**
         * Delegates to the callback overload with a no-op lambda, so pressing the button only
         * closes the dialog.
         */
        fun showAlertDialog(context: Context,
                            title: String? = null,
                            message: String,
                            positiveText: String) {
            showAlertDialog(context, title, message, positiveText, {})
        }

        fun showAlertDialog(context: Context,
                            title: String? = null,
                            message: String,
                            positiveText: String,
                            onClicked: () -> Unit
        ) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(title)
            builder.setMessage(message)
            // The dialog is dismissed before the callback runs, so the callback can safely open
            // another dialog.
            builder.setPositiveButton(positiveText) { dialog, _ ->
                dialog.dismiss()
                onClicked.invoke()
            }
            builder.create().show()
        }

        /**
         * Differs from the overload above by adding a negative button. A single callback receives
         * Positive or Negative depending on which button was pressed.
         */
        fun showAlertDialog(context: Context,
                            title: String? = null,
                            message: String,
                            positiveText: String,
                            negativeText: String,
                            onClicked: (DialogActionType) -> Unit) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setPositiveButton(positiveText) { dialog, _ ->
                dialog.dismiss()
                onClicked.invoke(DialogActionType.Positive)
            }
            builder.setNegativeButton(negativeText) { dialog, _ ->
                dialog.dismiss()
                onClicked.invoke(DialogActionType.Negative)
            }
            builder.create().show()
        }
    }
}
