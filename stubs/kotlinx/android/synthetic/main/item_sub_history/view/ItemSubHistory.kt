// Stand-in for the Kotlin Android Extensions synthetic properties of layout/item_sub_history.xml (view form): each is a findViewById of its id.
package kotlinx.android.synthetic.main.item_sub_history.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalvolix.ebscan.R

val View.imvHistoryCopy: ImageView get() = findViewById(R.id.imvHistoryCopy)
val View.imvHistoryIcon: ImageView get() = findViewById(R.id.imvHistoryIcon)
val View.tvHistoryValue: TextView get() = findViewById(R.id.tvHistoryValue)
