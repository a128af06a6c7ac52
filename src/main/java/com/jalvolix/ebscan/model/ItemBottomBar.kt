/*
 * Holds two integers for a bottom-bar item's drawable and title, each 0 by default.
 */
package com.jalvolix.ebscan.model

class ItemBottomBar(
    var bottomBarDrawable: Int = 0,
    var bottomBarTitle : Int = 0
)
