// Stand-in for the Kotlin Android Extensions synthetic properties of layout/activity_history.xml: each is a findViewById of its id.
package kotlinx.android.synthetic.main.activity_history

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalvolix.ebscan.R

/**
 * Uncached, unlike the generated properties, which cache views.
 */
val Activity.rcvSubHistory: RecyclerView get() = findViewById(R.id.rcvSubHistory)
val Activity.rl_action_left: RelativeLayout get() = findViewById(R.id.rl_action_left)
val Activity.imv_action_left: ImageView get() = findViewById(R.id.imv_action_left)
val Activity.tv_title_toolbar: TextView get() = findViewById(R.id.tv_title_toolbar)
