/*
 * A ViewPager that ignores all touch input, so pages change only from code. Both constructors call
 * setMyScroller after the superclass is built, so every page change animates with a decelerating
 * curve.
 */
package com.jalvolix.ebscan.customview

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

class NonSwipeableViewPager : ViewPager {

    constructor(context: Context) : super(context) {
        this.setMyScroller()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.setMyScroller()
    }

    // Swaps ViewPager's private scroller for one with a fixed scroll duration
    private fun setMyScroller() {
        try {
            val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            // If the field lookup or assignment throws, the stack trace is printed and the pager
            // keeps its default scroller.
            scrollerField.set(this, MyScroller(context))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Touch events are ignored so pages cannot be swiped
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    inner class MyScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // The duration passed in is discarded, so every scroll takes 350 ms whatever its
            // distance.
            super.startScroll(startX, startY, dx, dy, 350)
        }
    }

}
