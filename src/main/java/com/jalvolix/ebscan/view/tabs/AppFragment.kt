/*
 * Tab fragment showing fragment_app; it sets the toolbar title to the app name in onViewCreated,
 * once the view that setTitleToolbar needs exists.
 */
package com.jalvolix.ebscan.view.tabs

import android.os.Bundle
import android.view.View
import com.jalvolix.ebscan.R
import com.jalvolix.ebscan.view.base.BaseFragment

class AppFragment : BaseFragment() {

    companion object {
        fun newInstance(): AppFragment {
            return AppFragment()
        }
    }

    override fun getIdContainer(): Int {
        return R.layout.fragment_app
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleToolbar(getString(R.string.app_name))
    }
}
