// Stand-in for the Kotlin Android Extensions synthetic properties of layout/activity_home.xml: each is a findViewById of its id.
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import android.widget.LinearLayout
import com.jalvolix.ebscan.R
import com.jalvolix.ebscan.customview.NonSwipeableViewPager

/**
 * No view cache, unlike generated synthetics.
 */
val Activity.viewpager: NonSwipeableViewPager get() = findViewById(R.id.viewpager)
val Activity.ln_bottom_bar: LinearLayout get() = findViewById(R.id.ln_bottom_bar)
