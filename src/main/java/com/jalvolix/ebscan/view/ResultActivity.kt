/*
 * Result screen: the toolbar gets the result title and a white back arrow that finishes the
 * activity, then the status, message and value texts are filled from the launching intent's
 * extras.
 */
package com.jalvolix.ebscan.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalvolix.ebscan.R
import com.jalvolix.ebscan.service.ColorService
import com.jalvolix.ebscan.view.base.BaseActivity

/**
 * Shows a check-in answer: the extras carry the scanned value, success and the site's message.
 */
class ResultActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_result

    override fun initView() {
        findViewById<TextView>(R.id.tv_title_toolbar).text = getString(R.string.result)
        findViewById<RelativeLayout>(R.id.rl_action_left).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_action_left).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.imv_action_left).setColorFilter(ColorService.getInstance().colorWhite)
        findViewById<ImageView>(R.id.imv_action_left).setImageResource(R.mipmap.ic_back)
        // Without extras the block never runs and the texts keep their layout values; a missing
        // "success" reads as false, so it shows the failed text.
        extraData { bundle ->
            findViewById<TextView>(R.id.tvResultStatus).setText(
                if (bundle.getBoolean("success")) R.string.check_in_success else R.string.check_in_failed)
            findViewById<TextView>(R.id.tvResultMessage).text = bundle.getString("message")
            findViewById<TextView>(R.id.tvResultValue).text = bundle.getString("value")
        }
    }
}
