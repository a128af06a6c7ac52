package com.jalvolix.ebscan.view

import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.support.annotation.RequiresApi
import android.view.KeyEvent
import android.view.View
import com.jalvolix.ebscan.R
import com.jalvolix.ebscan.common.Const
import com.jalvolix.ebscan.common.HSSDialog
import com.jalvolix.ebscan.common.extensions.showError
import com.jalvolix.ebscan.utils.NetworkUtils
import com.jalvolix.ebscan.utils.SharePreferenceUtils
import com.jalvolix.ebscan.view.base.BaseActivity
import kotlinx.android.synthetic.main.activity_option.*
import org.jsoup.Jsoup
import java.io.IOException

class OptionActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_option
    }

    override fun initView() {
        // Local mode is stored as false under SCAN_OPTION; online mode below stores true.
        btn_local.setOnClickListener {
            SharePreferenceUtils.getInstances().saveBoolean(Const.SCAN_OPTION, false)
            goToActivity(HomeActivity::class.java)
        }
        btn_online.setOnClickListener {
            // On the disconnected path showError hides the loading indicator before the error.
            showLoading()
            if (!NetworkUtils.isNetworkConnected(this@OptionActivity)) {
                showError(this@OptionActivity,getString(R.string.err_disconnect))
            } else {
                hideLoading()
                SharePreferenceUtils.getInstances().saveBoolean(Const.SCAN_OPTION, true)
                try {
                    // If the package lookup fails, currentVersion keeps its earlier value, which
                    // starts empty.
                    val packageInfo = packageManager.getPackageInfo(packageName, 0)
                    currentVersion = packageInfo.versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                // The Play Store request runs off the main thread, up to the 30-second timeout,
                // and its answer is compared when it arrives. A failed fetch returns an empty
                // string, which differs from any real version name, so the update dialog appears.
                VersionChecker { newVersion ->
                    if (newVersion != currentVersion) {
                        HSSDialog.show(this@OptionActivity, "The latest version is an update. Do you want to download it?",
                            getString(R.string.remind_later), View.OnClickListener {
                                // Remind-later continues to the home screen and closes this screen; OK
                                // opens the Play Store page instead.
                                goToActivity(HomeActivity::class.java)
                                finish() }, getString(R.string.btn_ok), View.OnClickListener {
                            gotoUrl("https://play.google.com/store/apps/details?id=$packageName") })
                    } else {
                        goToActivity(HomeActivity::class.java)
                        finish()
                    }
                }.execute()
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Back closes every activity in the task, not just this one.
            KeyEvent.KEYCODE_BACK -> {
                finishAffinity()
                return true
            }
            else -> return super.onKeyUp(keyCode, event)
        }
    }

    // Reads the published version from the app's Play Store page
    inner class VersionChecker(private val onChecked: (String?) -> Unit) : AsyncTask<String, String, String>() {
        var newVersion: String? = ""

        override fun doInBackground(vararg params: String): String? {
            try {
                // Takes the text of the element right after the first div whose own text contains
                // "Current Version"; any change to that page layout yields empty text.
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=$packageName&hl=en")
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()
                    .select("div:containsOwn(Current Version)")
                    .next()
                    .text()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return newVersion
        }

        // Runs on the main thread; a screen closed while the page was read gets no dialog.
        override fun onPostExecute(result: String?) {
            if (!isFinishing) onChecked(result)
        }
    }

    companion object {

        var version: String? = null
        /**
         * Kept in the companion object, so the value is shared by all instances and survives
         * recreation of this activity within the process.
         */
        var currentVersion: String? = ""
    }
}
