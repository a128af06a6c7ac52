// Stand-in for the Kotlin Android Extensions synthetic properties of layout/item_history.xml (view form): a findViewById of its id.
package kotlinx.android.synthetic.main.item_history.view

import android.view.View
import android.widget.TextView
import com.jalvolix.ebscan.R

val View.tvHistoryDate: TextView get() = findViewById(R.id.tvHistoryDate)
