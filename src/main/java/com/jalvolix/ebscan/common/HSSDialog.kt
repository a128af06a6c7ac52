/*
 * Shows one shared, non-cancelable dialog from R.layout.dialog_hss with a message, an accept
 * button and an optional cancel button. The companion stores the last created dialog and its
 * context. show returns the dialog already showing for the same context, or else builds and shows
 * a new one. dismissDialog closes the stored dialog only if it is showing, and clear forgets both
 * references without dismissing anything.
 */
package com.jalvolix.ebscan.common

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.jalvolix.ebscan.R

class HSSDialog(context: Context) : Dialog(context) {
    init {
        // Recorded so show can compare the next caller's context; every construction overwrites
        // it, not only calls through show.
        mContext = context
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_hss)
    }

    companion object {
        var dialog: HSSDialog? = null
        private var mContext: Context? = null

        fun dismissDialog() {
            if (dialog != null && dialog!!.isShowing) {
                dialog?.dismiss()
            }
        }

        /**
         * Passes null as txtAccept so that accept binds to the listener parameter rather than to
         * the button text.
         */
        fun show (context: Context, message: String, accept: View.OnClickListener): HSSDialog {
            return show(context, message, null, accept)
        }

        @JvmOverloads
        fun show(
            context: Context,
            message: String,
            txtAccept: String? = null,
            accept: View.OnClickListener? = null,
            txtCancel: String? = null,
            cancel: View.OnClickListener? = null
        ): HSSDialog {
            // Reuse the dialog already showing for the same context
            if (dialog != null && mContext == context && dialog!!.isShowing) {
                // In this case the new message, button texts and listeners are all ignored.
                return dialog!!
            }

            dialog = HSSDialog(context)

            dialog?.let { dialog ->
                dialog.findViewById<TextView>(R.id.lblMessage).text = message

                dialog.findViewById<Button>(R.id.btnAccept).apply {
                    // Null or empty text falls back to the btn_ok string.
                    text =
                        if (TextUtils.isEmpty(txtAccept)) context.getString(R.string.btn_ok)
                        else txtAccept
                }
                // Default accept closes this dialog, even if another was shown or clear() ran since.
                val acceptClick = accept ?: View.OnClickListener { _ ->
                    dialog.dismiss()
                }
                dialog.findViewById<Button>(R.id.btnAccept).setOnClickListener(acceptClick)

                // With no cancel listener, the cancel button and divider are hidden and the accept
                // button takes the btn_hss_dialog background; txtCancel is only applied when
                // cancel is given.
                if (cancel == null) {
                    dialog.findViewById<Button>(R.id.btnCancel).visibility = View.GONE
                    dialog.findViewById<View>(R.id.viewDivide).visibility = View.GONE
                    dialog.findViewById<Button>(R.id.btnAccept).setBackgroundResource(R.drawable.btn_hss_dialog)
                } else {
                    dialog.findViewById<Button>(R.id.btnCancel).text = txtCancel
                    dialog.findViewById<Button>(R.id.btnCancel).setOnClickListener(cancel)
                }

                dialog.show()

                return dialog
            }

            return dialog!!
        }

        fun clear() {
            dialog = null
            mContext = null
        }
    }
}
