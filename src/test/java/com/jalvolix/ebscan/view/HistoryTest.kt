/*
 * Rows are saved straight through the repository before any screen is built, then the tests read
 * what the RecyclerViews lay out. The History tab groups scans by date, and HistoryActivity lists
 * one date's scans, picked by its "date" extra.
 */
package com.jalvolix.ebscan.view

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalvolix.ebscan.R
import com.jalvolix.ebscan.freshApp
import com.jalvolix.ebscan.saveHistory
import com.jalvolix.ebscan.view.tabs.HistoryFragment
import com.jalvolix.ebscan.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The History tab's dates and one date's scans. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    /**
     * The adapters fill asynchronously, so this polls until exactly count rows are laid out; any
     * other count times out after ten seconds.
     */
    private fun RecyclerView.rows(count: Int): List<android.view.View> {
        waitFor { childCount == count }
        return (0 until childCount).map { getChildAt(it) }
    }

    @Test
    fun historyTabListsEachDateOnceAndOpensTheTappedDate() {
        freshApp()
        // Three scans over two dates must give two rows, one per date, in saving order.
        saveHistory("A-1" to "2026-12-01", "A-2" to "2026-12-01", "A-3" to "2026-12-02")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = home.supportFragmentManager.fragments.filterIsInstance<HistoryFragment>().single()
            .view.findViewById<RecyclerView>(R.id.rcvHistory)

        val rows = list.rows(2)
        assertEquals(listOf("2026-12-01", "2026-12-02"), rows.map { it.findViewById<TextView>(R.id.tvHistoryDate).text.toString() })
        // The click starts the activity synchronously, so no wait is needed before reading it.
        rows[1].performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(HistoryActivity::class.java.name, opened.component!!.className)
        assertEquals("2026-12-02", opened.getStringExtra("date"))
    }

    @Test
    fun dateScreenListsThatDatesScansAndCopiesOne() {
        freshApp()
        // The second date's scan must not appear on the first date's screen.
        saveHistory("A-1" to "2026-12-01", "https://example.org/x" to "2026-12-01", "A-3" to "2026-12-02")
        val screen = Robolectric.buildActivity(HistoryActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), HistoryActivity::class.java).putExtra("date", "2026-12-01")).setup().get()
        assertEquals("History", screen.findViewById<TextView>(R.id.tv_title_toolbar).text.toString())

        val rows = screen.findViewById<RecyclerView>(R.id.rcvSubHistory).rows(2)
        assertEquals(listOf("A-1", "https://example.org/x"), rows.map { it.findViewById<TextView>(R.id.tvHistoryValue).text.toString() })
        // Icons depend on the value: plain text gets ic_text, a URL gets ic_url.
        assertEquals(listOf(R.drawable.ic_text, R.drawable.ic_url),
            rows.map { shadowOf(it.findViewById<ImageView>(R.id.imvHistoryIcon).drawable).createdFromResId })

        // Copying puts that row's value on the clipboard and shows a toast.
        rows[1].findViewById<ImageView>(R.id.imvHistoryCopy).performClick()
        val clipboard = screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://example.org/x", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())

        // The toolbar's left action closes the screen.
        screen.findViewById<RelativeLayout>(R.id.rl_action_left).performClick()
        assertTrue(screen.isFinishing)
    }
}
