/*
 * Tests of OptionActivity's Local and Online choice, the shared HSSDialog prompt, HomeActivity's
 * bottom tabs and update check, and VersionApi's failure callbacks. Most tests start from
 * freshApp, and the update test restores EbScanApplication's static update fields itself because
 * they outlive a test. Online mode is checked offline and with a store fetch that stalls, and new
 * prompts are detected by comparing the static HSSDialog.dialog reference.
 */
package com.jalvolix.ebscan.view

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvolix.ebscan.EbScanApplication
import com.jalvolix.ebscan.R
import com.jalvolix.ebscan.api.VersionApi
import com.jalvolix.ebscan.api.base.ResponseApi
import com.jalvolix.ebscan.common.Const
import com.jalvolix.ebscan.common.DialogUtils
import com.jalvolix.ebscan.common.HSSDialog
import com.jalvolix.ebscan.customview.NonSwipeableViewPager
import com.jalvolix.ebscan.freshApp
import com.jalvolix.ebscan.utils.SharePreferenceUtils
import com.jalvolix.ebscan.view.tabs.ScanFragment
import com.jalvolix.ebscan.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.net.InetAddress
import java.net.ServerSocket

/** The mode screen, Home's tabs and the update prompt. */
@RunWith(RobolectricTestRunner::class)
class ModeAndHomeTest {

    private fun modeScreen() = Robolectric.buildActivity(OptionActivity::class.java).setup().get()

    /**
     * With no active network, the app's connectivity check reports offline.
     */
    private fun goOffline() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
    }

    @Test
    fun localModeStoresItAndOpensHomeAndBackClosesTheApp() {
        freshApp(online = true)
        val mode = modeScreen()
        // Local mode: the option is saved as false, Home is started, and back on the mode screen
        // closes it.
        mode.findViewById<Button>(R.id.btn_local).performClick()

        assertFalse(SharePreferenceUtils.getInstances().getBoolean(Const.SCAN_OPTION))
        assertEquals(HomeActivity::class.java.name, shadowOf(mode).nextStartedActivity.component!!.className)
        mode.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(mode.isFinishing)
    }

    @Test
    fun onlineModeOfflineShowsTheErrorWithoutLoading() {
        freshApp(online = false)
        goOffline()
        val mode = modeScreen()
        // Every check runs right after the click with no wait, so the offline path completes
        // synchronously.
        mode.findViewById<Button>(R.id.btn_online).performClick()

        assertEquals(mode.getString(R.string.err_disconnect), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertFalse(DialogUtils.dialog!!.isShowing)
        assertFalse(SharePreferenceUtils.getInstances().getBoolean(Const.SCAN_OPTION))
        assertNull(shadowOf(mode).nextStartedActivity)
    }

    @Test
    fun onlineModeStoresItAndOffersTheUpdateWhenTheStoreCannotBeRead() {
        freshApp(online = false)
        // Remembers the current prompt so the test can tell when a new one appears.
        val earlier = HSSDialog.dialog
        val later = modeScreen()
        // A store that never answers keeps the page fetch waiting, but not the screen.
        val silentStore = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // closedPort holds the property's previous value, which finally puts back.
        val closedPort = System.setProperty("https.proxyPort", silentStore.localPort.toString())
        try {
            later.findViewById<Button>(R.id.btn_online).performClick()
            // Right after the click no new prompt exists yet, so the click returned without
            // waiting for the store.
            assertSame(earlier, HSSDialog.dialog)
            silentStore.close()
            waitFor { HSSDialog.dialog !== earlier }
        } finally {
            silentStore.close()
            System.setProperty("https.proxyPort", closedPort)
        }
        assertTrue(SharePreferenceUtils.getInstances().getBoolean(Const.SCAN_OPTION))
        assertEquals("The latest version is an update. Do you want to download it?",
            HSSDialog.dialog!!.findViewById<TextView>(R.id.lblMessage).text.toString())
        val offered = HSSDialog.dialog
        // In this prompt accept starts Home and finishes the mode screen, while cancel, tested
        // next, opens the store page and keeps the screen open.
        offered!!.findViewById<Button>(R.id.btnAccept).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
        assertTrue(later.isFinishing)

        val ok = modeScreen()
        ok.findViewById<Button>(R.id.btn_online).performClick()
        // Waits for a prompt other than the one already handled.
        waitFor { HSSDialog.dialog !== offered }
        HSSDialog.dialog!!.findViewById<Button>(R.id.btnCancel).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.jalvolix.ebscan", shadowOf(ok).nextStartedActivity.dataString)
        assertFalse(ok.isFinishing)
    }

    @Test
    fun defaultOkClosesItsOwnDialog() {
        // Two prompts at once: accept on each must close only that dialog, even after
        // HSSDialog.clear(), so the default OK acts on its own dialog rather than on the latest
        // one shown.
        val first = HSSDialog.show(modeScreen(), "First")
        val second = HSSDialog.show(modeScreen(), "Second")
        first.findViewById<Button>(R.id.btnAccept).performClick()
        assertFalse(first.isShowing)
        assertTrue(second.isShowing)
        HSSDialog.clear()
        second.findViewById<Button>(R.id.btnAccept).performClick()
        assertFalse(second.isShowing)
    }

    @Test
    fun homeTabsSwitchPagesMarkOneTabAndReapplyTheSoundSetting() {
        freshApp(sound = false)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val pager = home.findViewById<NonSwipeableViewPager>(R.id.viewpager)
        val tabs = home.findViewById<LinearLayout>(R.id.ln_bottom_bar)
        // A tab counts as selected only when both its icon and its title are selected.
        fun selected() = (0 until tabs.childCount).filter {
            tabs.getChildAt(it).findViewById<ImageView>(R.id.img_bottom_bar).isSelected &&
                tabs.getChildAt(it).findViewById<TextView>(R.id.tv_title_bottom_bar).isSelected
        }
        // The pager holds four pages while the bar shows three tabs.
        assertEquals(4, pager.adapter!!.count)
        assertEquals(listOf("Scan", "History", "Setting"),
            (0 until tabs.childCount).map { tabs.getChildAt(it).findViewById<TextView>(R.id.tv_title_bottom_bar).text.toString() })
        assertEquals(listOf(0), selected())

        // Sets the scanner's sound flag against the saved setting; switching tabs must put it back
        // to the saved false.
        ScanFragment.sound = true
        tabs.getChildAt(2).performClick()
        assertEquals(2, pager.currentItem)
        assertEquals(listOf(2), selected())
        assertEquals(false, ScanFragment.sound)
        tabs.getChildAt(1).performClick()
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(1), selected())
    }

    @Test
    fun checkUpdateOffersTheStoreAndClosesTheAppWhenTheUpdateIsRequired() {
        freshApp()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        try {
            // With differentVersion false, checkUpdate shows no dialog.
            home.checkUpdate()
            assertNull(ShadowAlertDialog.getLatestAlertDialog())

            EbScanApplication.differentVersion = true
            EbScanApplication.requiredUpdate = true
            EbScanApplication.messageUpdate = "Version 2.0 is out"
            home.checkUpdate()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("Version 2.0 is out", shadowOf(dialog).message)
            // Positive opens the market page and keeps Home; the looper is idled because the
            // dialog posts its button clicks through a handler.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("market://details?id=com.jalvolix.ebscan", shadowOf(home).nextStartedActivity.dataString)
            assertFalse(home.isFinishing)

            home.checkUpdate()
            // Negative on a required update closes Home.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(home.isFinishing)
        } finally {
            // These statics outlive the test, so they are reset even if an assertion fails.
            EbScanApplication.differentVersion = false
            EbScanApplication.requiredUpdate = false
            EbScanApplication.messageUpdate = null
        }
    }

    @Test
    fun versionFetchHandsItsFailureToTheCallback() {
        freshApp()
        var failed: ResponseApi? = null
        // This first fetch is expected to fail with ERROR_NETWORK, the code ResponseApi gives a
        // thrown failure; it arrives later, so it is awaited.
        VersionApi().getVersion { failed = it }
        waitFor { failed != null }
        assertFalse(failed!!.isSuccess())
        assertEquals(Const.ERROR_NETWORK, failed!!.code)

        goOffline()
        var offline: ResponseApi? = null
        // Offline, the callback must run before getVersion returns, since nothing waits here, and
        // it carries ResponseApi's disconnect code and message.
        VersionApi().getVersion { offline = it }
        assertEquals(Const.DISCONNECT_NETWORK, offline!!.code)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_disconnect), offline!!.errorMessage)
    }
}
