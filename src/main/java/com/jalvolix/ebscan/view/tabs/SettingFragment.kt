/*
 * Settings screen that loads the saved API key, server address and sound and vibrate flags from
 * shared preferences into its views, and writes them back when the user saves a field or flips a
 * toggle. Its rows open a confirm dialog that clears stored history, a support dialog that hands
 * off to Skype or its store page, the store rating page, or a share chooser. The companion object
 * keeps the sound and vibrate flags and the history repository. onViewCreated must run first,
 * because it creates the repository that the clear-cache confirm uses.
 */
package com.jalvolix.ebscan.view.tabs

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton

import com.androidadvance.topsnackbar.TSnackbar
import com.jalvolix.ebscan.EbScanApplication
import com.jalvolix.ebscan.R
import com.jalvolix.ebscan.common.Const
import com.jalvolix.ebscan.common.HSSDialog
import com.jalvolix.ebscan.db.HistoryRepository
import com.jalvolix.ebscan.service.ColorService
import com.jalvolix.ebscan.utils.SharePreferenceUtils
import com.jalvolix.ebscan.view.base.BaseFragment

class SettingFragment : BaseFragment() {
    override fun getIdContainer(): Int {
        return R.layout.fragment_setting
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The repository is created only when the application context is non-null. Otherwise
        // historyRepository keeps its earlier value, which starts as null, and clearing the cache
        // then deletes nothing.
        val appContext = EbScanApplication.context
        if (appContext != null) {
            historyRepository = HistoryRepository(appContext)
        }
        val apiKey = SharePreferenceUtils.getInstances().getString(Const.API_KEY)
        val serverVerify = SharePreferenceUtils.getInstances().getString(Const.SERVER_VERIFY)
        // Re-read on every view creation, so these public companion flags are overwritten by
        // whatever was last stored.
        sound = SharePreferenceUtils.getInstances()
            .getBoolean(Const.SOUND_CONFIG)
        vibrate = SharePreferenceUtils.getInstances()
            .getBoolean(Const.VIBRATE_CONFIG)
        setTitleToolbar(getString(R.string.settting))
        requireView().findViewById<TextView>(R.id.tv_title_toolbar).setText(R.string.settting)
        requireView().findViewById<LinearLayout>(R.id.delete_cache).setOnClickListener { processDeleteCache() }
        // The lambda captures the fragment's root view, which later anchors the saved-confirmation
        // snackbar.
        requireView().findViewById<ImageView>(R.id.imvSaveKey).setOnClickListener {
            saveKey(
                view
            )
        }
        requireView().findViewById<ImageView>(R.id.imvSaveDomain).setOnClickListener {
            saveDomain(
                view
            )
        }
        // The listener reads isChecked from the button instead of the lambda's parameter, and
        // persists the new state on every change.
        requireView().findViewById<ToggleButton>(R.id.btn_toggle).setOnCheckedChangeListener { _, _ ->
            if (requireView().findViewById<ToggleButton>(R.id.btn_toggle).isChecked) {
                SharePreferenceUtils.getInstances().saveBoolean(Const.SOUND_CONFIG, true)
            } else {
                SharePreferenceUtils.getInstances().saveBoolean(Const.SOUND_CONFIG, false)
            }
        }
        // The state is set after the listener is attached, so a stored value that differs from the
        // layout default fires the listener once, and it saves back the same value.
        requireView().findViewById<ToggleButton>(R.id.btn_toggle).isChecked =
            sound
        requireView().findViewById<ToggleButton>(R.id.btn_vibrate).setOnCheckedChangeListener { _, _ ->
            if (requireView().findViewById<ToggleButton>(R.id.btn_vibrate).isChecked) {
                SharePreferenceUtils.getInstances().saveBoolean(Const.VIBRATE_CONFIG, true)
            } else {
                SharePreferenceUtils.getInstances().saveBoolean(Const.VIBRATE_CONFIG, false)
            }
        }
        requireView().findViewById<ToggleButton>(R.id.btn_vibrate).isChecked =
            vibrate
        requireView().findViewById<LinearLayout>(R.id.lnSupport).setOnClickListener { showDialogSupport() }
        requireView().findViewById<LinearLayout>(R.id.lnRating).setOnClickListener { rateApp() }
        requireView().findViewById<LinearLayout>(R.id.lnSahre).setOnClickListener { shareAction() }
        requireView().findViewById<EditText>(R.id.edtKey).setText(apiKey)
        requireView().findViewById<EditText>(R.id.edtDomain).setText(serverVerify)
    }

    private fun processDeleteCache() {
        val activity: FragmentActivity = this.activity!!
        HSSDialog.show(
            activity,
            getString(R.string.message_clearcahce),
            getString(R.string.cancel),
            View.OnClickListener { HSSDialog.dismissDialog() },
            getString(R.string.ok),
            View.OnClickListener {
                // Without this check a missing repository would throw here. With it, the dialog
                // simply closes and no data is removed.
                if (historyRepository != null) {
                    historyRepository!!.deleteAll()
                }
                HSSDialog.dismissDialog()
            }
        )
    }

    fun showDialogSupport() {
        // A new dialog is built on each click. activity!! throws if the fragment is no longer
        // attached.
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_support)
        dialog.findViewById<TextView>(R.id.tvSkype).setOnClickListener {
            supportSkype()
        }
        dialog.show()
    }

    fun supportSkype() {
        // If the fragment is detached, pm is null and appInstalled becomes null without an
        // exception, so the store page path is taken.
        val pm = activity?.packageManager
        var appInstalled: ApplicationInfo?
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, and the
            // catch turns that into null.
            appInstalled = pm?.getApplicationInfo("com.skype.raider", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            appInstalled = null
            e.printStackTrace()
        }
        // Skype missing leads to its store listing in a browser or store app; Skype present leads
        // to the skype: chat URI.
        if (appInstalled == null) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.skype.raider")
                )
            )
        } else {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("skype:helpdesk_account?chat")))
        }
    }

    fun saveKey(view: View) {
        val key = requireView().findViewById<EditText>(R.id.edtKey).text.toString()
        val keyTrim = key.trim()
        // The old error is cleared first so that a valid retry removes the earlier warning.
        requireView().findViewById<EditText>(R.id.edtKey).error = null
        // Input of only spaces trims to empty, shows the error and saves nothing. Input of " abc "
        // is stored as "abc".
        if (TextUtils.isEmpty(keyTrim)) {
            requireView().findViewById<EditText>(R.id.edtKey).error =
                getString(R.string.scan_key_required)
            requireView().findViewById<View>(R.id.edtKey).requestFocus()
        } else {
            SharePreferenceUtils.getInstances().saveString(Const.API_KEY, keyTrim)
            alertMessageSaved(view)
        }
    }

    fun saveDomain(view: View) {
        val domain = requireView().findViewById<EditText>(R.id.edtDomain).text.toString()
        val domainTrim = domain.trim()
        requireView().findViewById<EditText>(R.id.edtDomain).error = null
        if (TextUtils.isEmpty(domainTrim)) {
            // The domain field reuses the key's required-field message.
            requireView().findViewById<EditText>(R.id.edtDomain).error =
                getString(R.string.scan_key_required)
            requireView().findViewById<View>(R.id.edtDomain).requestFocus()
        } else {
            SharePreferenceUtils.getInstances().saveString(Const.SERVER_VERIFY, domainTrim)
            alertMessageSaved(view)
        }
    }

    fun alertMessageSaved(view: View) {
        val snackbar = TSnackbar
            .make(view, getString(R.string.save_succes), TSnackbar.LENGTH_LONG)
        snackbar.setActionTextColor(Color.WHITE)
        snackbar.setIconLeft(R.drawable.ic_save_24dp, 28f)
        snackbar.setIconPadding(10)
        snackbar.setMaxWidth(3000)
        val snackbarView = snackbar.view
        // The background comes from ColorService, while text and action colors are forced to white
        // for contrast.
        snackbarView.setBackgroundColor(ColorService.getInstance().colorAlert)
        val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(Color.WHITE)
        snackbar.show()
    }

    private fun rateIntentForUrl(url: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, activity?.packageName)))
        // NO_HISTORY keeps the store page out of the back stack, and MULTIPLE_TASK with
        // NEW_DOCUMENT opens it as a separate task. Before Lollipop the deprecated reset flag is
        // used instead.
        var flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags = flags or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        } else {
            @Suppress("DEPRECATION")
            flags = flags or Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
        }
        intent.addFlags(flags)
        return intent
    }

    /**
     * The market: scheme is tried first. If no app handles it, the same intent is rebuilt with the
     * https store URL, and a failure of that second launch is not caught.
     */
    fun rateApp() {
        try {
            val rateIntent = rateIntentForUrl("market://details")
            startActivity(rateIntent)
        } catch (e: ActivityNotFoundException) {
            val rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details")
            startActivity(rateIntent)
        }
    }

    private fun shareAction() {
        val appUrl = "https://play.google.com/store/apps/details?id=" + activity?.packageName
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.setType("text/plain")
        val shareBody = getString(R.string.share_body)
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject))
        // The shared text is the body string, a newline, then the store link built from this app's
        // package name.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n" + appUrl)
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_option)))
    }

    companion object {
        /**
         * The factory takes no arguments, so every setting is loaded from preferences in
         * onViewCreated rather than passed in.
         */
        fun newInstance(): SettingFragment {
            return SettingFragment()
        }

        /**
         * These defaults of true hold only until onViewCreated loads the stored flags.
         */
        var sound = true
        var vibrate = true
        var historyRepository: HistoryRepository? = null
    }
}
