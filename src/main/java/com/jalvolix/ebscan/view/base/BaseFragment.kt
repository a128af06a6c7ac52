/*
 * Base for tab fragments: onCreateView inflates the layout the subclass names without attaching it
 * to the container, and the helpers mirror BaseActivity's, using the host activity for the loading
 * dialog and intents. getView is narrowed to non-null, so it throws when called before the view is
 * created or after it is destroyed.
 */
package com.jalvolix.ebscan.view.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalvolix.ebscan.R
import com.jalvolix.ebscan.common.DialogUtils

abstract class BaseFragment : Fragment() {

    abstract fun getIdContainer(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getIdContainer(), container, false)
    }

    /**
     * Only called while the view exists, so the view is returned as non-null.
     */
    override fun getView(): View = super.getView()!!

    fun requireView(): View = getView()

    fun setTitleToolbar(title: String) {
        // The ?. skips layouts that have no toolbar title view.
        getView().findViewById<TextView>(R.id.tv_title_toolbar)?.text = title
    }

    fun showLoading() {
        DialogUtils.showLoadingDialog(activity)
    }

    fun hideLoading() {
        DialogUtils.dismiss()
    }

    fun goToActivity(activityClass: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(activity, activityClass)
        bundle?.let { intent.putExtras(it) }
        startActivity(intent)
    }

    fun gotoUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
