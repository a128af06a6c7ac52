/*
 * Lazily created singleton that holds mutable ARGB colors parsed from hex strings. Because the
 * instance is shared, a field changed through getInstance is seen by every later caller.
 */
package com.jalvolix.ebscan.service

import android.graphics.Color

class ColorService private constructor() {

    var tabSelectedColor: Int = Color.parseColor("#3598fe")
    var tabUnSelectedColor: Int = Color.parseColor("#c3c3c3")
    var colorAlert: Int = Color.parseColor("#0D47A1")
    var colorWhite: Int = Color.parseColor("#FFFFFF")

    companion object {
        private var realInstance: ColorService? = null

        fun getInstance(): ColorService {
            if (realInstance == null) {
                realInstance = ColorService()
            }
            return this.realInstance!!
        }
    }

}
