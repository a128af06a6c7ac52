// Stand-in for the Kotlin Android Extensions synthetic properties of layout/activity_option.xml: each is a findViewById of its id.
package kotlinx.android.synthetic.main.activity_option

import android.app.Activity
import android.widget.Button
import com.jalvolix.ebscan.R

/**
 * Uncached, unlike generated ones.
 */
val Activity.btn_local: Button get() = findViewById(R.id.btn_local)
val Activity.btn_online: Button get() = findViewById(R.id.btn_online)
