// Stand-in for the top snackbar library (com.androidadvance:topsnackbar), which the registry does
// not serve: hands on to the support design Snackbar, placed at the top of its parent, with an
// icon beside its message.
package com.androidadvance.topsnackbar

import android.support.design.widget.Snackbar
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class TSnackbar private constructor(private val snackbar: Snackbar) {

    val view: View get() = snackbar.view

    private val messageView: TextView
        get() = view.findViewById(android.support.design.R.id.snackbar_text)

    fun setActionTextColor(color: Int) = apply { snackbar.setActionTextColor(color) }

    fun setIconLeft(drawableRes: Int, sizeDp: Float) = apply {
        val size = (sizeDp * view.resources.displayMetrics.density).toInt()
        val icon = view.context.resources.getDrawable(drawableRes, view.context.theme)
        icon.setBounds(0, 0, size, size)
        messageView.setCompoundDrawables(icon, null, null, null)
    }

    fun setIconPadding(padding: Int) = apply { messageView.compoundDrawablePadding = padding }

    /** Caps the bar's width, and never past the screen's. */
    fun setMaxWidth(maxWidth: Int) = apply {
        view.layoutParams.width = Math.min(maxWidth, view.resources.displayMetrics.widthPixels)
    }

    fun show() = snackbar.show()

    companion object {
        const val LENGTH_LONG = Snackbar.LENGTH_LONG

        fun make(view: View, text: CharSequence, duration: Int): TSnackbar {
            val snackbar = Snackbar.make(view, text, duration)
            (snackbar.view.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.TOP
            return TSnackbar(snackbar)
        }
    }
}
