/*
 * Base for the app's screens: onCreate sets the subclass's layout before calling initView, so
 * subclasses can look up their views there. It also wraps the shared loading dialog, starting
 * activities or a URL, and error display.
 */
package com.jalvolix.ebscan.view.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.jalvolix.ebscan.common.DialogUtils
import com.jalvolix.ebscan.common.extensions.showError

abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
    }

    /**
     * Runs the block only when the intent carries extras.
     */
    fun extraData(block: (Bundle) -> Unit) {
        intent?.extras?.let(block)
    }

    fun showLoading() {
        DialogUtils.showLoadingDialog(this)
    }

    fun hideLoading() {
        DialogUtils.dismiss()
    }

    fun goToActivity(activityClass: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(this, activityClass)
        // A null bundle starts the activity with no extras.
        bundle?.let { intent.putExtras(it) }
        startActivity(intent)
    }

    fun gotoUrl(url: String) {
        // Hands the parsed URL to whatever app handles ACTION_VIEW for it.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Hides the loading dialog before the error shows.
     */
    fun showError(context: Context, message: String?) {
        hideLoading()
        context.showError(message)
    }
}
