/*
 * Shows the history entries for one date in a vertical list, under a toolbar whose back button
 * closes the screen. initView reads the date from the launching bundle and asks the view model's
 * repository for that date's entries. The adapter is built in the repository callback, so the list
 * stays empty until results arrive.
 */
package com.jalvolix.ebscan.view

import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.jalvolix.ebscan.R
import com.jalvolix.ebscan.adapter.HistoryAdapter
import com.jalvolix.ebscan.model.HistoryModel
import com.jalvolix.ebscan.service.ColorService
import com.jalvolix.ebscan.view.base.BaseActivity
import com.jalvolix.ebscan.viewmodel.HistoryViewModel
import kotlinx.android.synthetic.main.activity_history.*

class HistoryActivity : BaseActivity() {
    var historyViewModel: HistoryViewModel? = null
    // Stays null unless the bundle callback sets it, and is passed unchanged to getSubHistory.
    var date: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_history

    }

    override fun initView() {
        initToolbar()
        historyViewModel = HistoryViewModel()
        extraData { bundle ->
            date = bundle.getString("date")
        }
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        rcvSubHistory.layoutManager = linearLayoutManager
        // Both safe calls skip the lookup when there is no repository, which leaves the list
        // without an adapter.
        historyViewModel?.historyRepository?.getSubHistory(date) {
            // Tapping an entry copies its value to the clipboard
            rcvSubHistory.adapter = HistoryAdapter(it) { historyModel: HistoryModel? ->
                val clipboard = applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setText(historyModel?.value)
                Toast.makeText(applicationContext, "Copied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun initToolbar() {
        // Only the left toolbar action is shown, and it serves as the back button.
        rl_action_left.visibility = View.VISIBLE
        imv_action_left?.setColorFilter(ColorService.getInstance().colorWhite)
        imv_action_left.setImageResource(R.mipmap.ic_back)
        tv_title_toolbar.text = getString(R.string.history)
        rl_action_left.setOnClickListener {
            finish()
        }
    }


}
