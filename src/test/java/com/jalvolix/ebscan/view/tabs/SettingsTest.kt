/*
 * Robolectric tests that build HomeActivity, take the view of its single SettingFragment, click
 * the settings controls, and check what reaches SharePreferenceUtils, the snackbar, HSSDialog's
 * dialog, the scan history and the intents the activity starts. Each test calls freshApp before
 * settingTab, because the fields are expected to show the stored values as soon as the tab is
 * built. settingTab also sets home, which started reads, so started can only be called after it.
 * Results that may not be ready at once are polled with waitFor.
 */
package com.jalvolix.ebscan.view.tabs

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import com.jalvolix.ebscan.R
import com.jalvolix.ebscan.common.Const
import com.jalvolix.ebscan.common.HSSDialog
import com.jalvolix.ebscan.freshApp
import com.jalvolix.ebscan.history
import com.jalvolix.ebscan.saveHistory
import com.jalvolix.ebscan.utils.SharePreferenceUtils
import com.jalvolix.ebscan.view.HomeActivity
import com.jalvolix.ebscan.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Setting tab, as HomeActivity shows it. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * This is a getter, so each use calls getInstances again instead of keeping one instance
     * fetched when the test object is created.
     */
    private val prefs get() = SharePreferenceUtils.getInstances()
    private lateinit var home: HomeActivity

    private fun settingTab(): View {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // setup takes the activity through create, start and resume, so its fragments are
        // attached. single fails the test unless HomeActivity holds exactly one SettingFragment.
        return home.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().single().view
    }

    /**
     * Takes the oldest unread intent from the activity's started queue, so each call consumes one.
     * If the click started nothing, the null fails against the declared Intent return type.
     */
    private fun started(): Intent = shadowOf(home).nextStartedActivity

    @Test
    fun keyAndDomainAreSavedTrimmedAndAnEmptyFieldIsRefused() {
        freshApp(domain = "https://old.example", apiKey = "OLD-KEY")
        val tab = settingTab()
        val key = tab.findViewById<EditText>(R.id.edtKey)
        val domain = tab.findViewById<EditText>(R.id.edtDomain)
        assertEquals("OLD-KEY", key.text.toString())
        assertEquals("https://old.example", domain.text.toString())

        // The key is padded on both sides, and the stored value is expected to be trimmed to
        // NEW-KEY.
        key.setText("  NEW-KEY  ")
        tab.findViewById<ImageView>(R.id.imvSaveKey).performClick()
        assertEquals("NEW-KEY", prefs.getString(Const.API_KEY))
        waitFor { home.findViewById<TextView>(R.id.snackbar_text) != null }
        val snackbar = home.findViewById<TextView>(R.id.snackbar_text)
        assertEquals("Saved successfully", snackbar.text.toString())
        // Index 0 is the left compound drawable, which is the icon shown beside the message.
        assertNotNull(snackbar.compoundDrawables[0])

        // A whitespace-only value counts as empty, so the field gets an error and the stored
        // domain stays the old one.
        domain.setText("   ")
        tab.findViewById<ImageView>(R.id.imvSaveDomain).performClick()
        assertEquals("This field is required", domain.error.toString())
        assertEquals("https://old.example", prefs.getString(Const.SERVER_VERIFY))
        domain.setText(" https://new.example ")
        tab.findViewById<ImageView>(R.id.imvSaveDomain).performClick()
        assertNull(domain.error)
        assertEquals("https://new.example", prefs.getString(Const.SERVER_VERIFY))
    }

    @Test
    fun soundAndVibrateTogglesAreStored() {
        freshApp(sound = true, vibrate = false)
        val tab = settingTab()
        val sound = tab.findViewById<ToggleButton>(R.id.btn_toggle)
        val vibrate = tab.findViewById<ToggleButton>(R.id.btn_vibrate)
        assertEquals(listOf(true, false), listOf(sound.isChecked, vibrate.isChecked))

        // Each click flips its toggle, so the starting true and false are stored as false and
        // true.
        sound.performClick()
        vibrate.performClick()
        assertEquals(listOf(false, true), listOf(prefs.getBoolean(Const.SOUND_CONFIG), prefs.getBoolean(Const.VIBRATE_CONFIG)))
    }

    @Test
    fun deleteCacheAsksFirstAndClearsTheHistoryOnOk() {
        freshApp()
        saveHistory("A-1" to "2026-12-01")
        val tab = settingTab()

        tab.findViewById<View>(R.id.delete_cache).performClick()
        assertEquals("Delete the whole scan history?", HSSDialog.dialog!!.findViewById<TextView>(R.id.lblMessage).text.toString())
        // The btnAccept button carries the Cancel label and btnCancel carries OK. The labels are
        // asserted so that each click matches the text a user would read. Cancel dismisses the
        // dialog and keeps the one entry.
        HSSDialog.dialog!!.findViewById<Button>(R.id.btnAccept).apply { assertEquals("Cancel", text.toString()) }.performClick()
        assertFalse(HSSDialog.dialog!!.isShowing)
        assertEquals(1, history().size)

        tab.findViewById<View>(R.id.delete_cache).performClick()
        HSSDialog.dialog!!.findViewById<Button>(R.id.btnCancel).apply { assertEquals("OK", text.toString()) }.performClick()
        // This is polled because the clear need not finish before the click returns.
        waitFor { history().isEmpty() }
    }

    @Test
    fun supportRateAndShareOpenTheirPages() {
        freshApp()
        val tab = settingTab()
        val app = RuntimeEnvironment.getApplication()

        tab.findViewById<View>(R.id.lnSupport).performClick()
        val skype = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvSkype)
        // With Skype not installed, the click opens Skype's Play Store page. After installPackage
        // below, the same click opens the skype: chat link instead.
        skype.performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.skype.raider", started().dataString)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.skype.raider"
            applicationInfo = ApplicationInfo().apply { packageName = "com.skype.raider" }
        })
        skype.performClick()
        assertEquals("skype:helpdesk_account?chat", started().dataString)

        // With activity checks off, the market: link is started even though nothing handles it.
        tab.findViewById<View>(R.id.lnRating).performClick()
        assertEquals("market://details?id=com.jalvolix.ebscan", started().dataString)
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        // From here on, startActivity throws when no activity resolves the intent. Only the https
        // browser filter exists, so the rating click has to fall back to the https Play Store
        // page.
        shadowOf(app).checkActivities(true)
        tab.findViewById<View>(R.id.lnRating).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.jalvolix.ebscan", started().dataString)
        shadowOf(app).checkActivities(false)

        tab.findViewById<View>(R.id.lnSahre).performClick()
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE))
        // The chooser wraps the actual share intent, whose subject and text carry the app link.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("EbScan", share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Check in event attendees with EbScan:\nhttps://play.google.com/store/apps/details?id=com.jalvolix.ebscan",
            share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
