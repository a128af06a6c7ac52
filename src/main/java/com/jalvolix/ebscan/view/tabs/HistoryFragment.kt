/*
 * Shows the history tab as a vertical list with one row per date, built from all stored history
 * entries. Tapping a row opens HistoryActivity for that date. The view model is built in
 * onViewCreated, and onStart, which follows it, reads the view model's repository. The list is
 * therefore fetched again and its adapter replaced each time the fragment starts, such as on
 * return from HistoryActivity.
 */
package com.jalvolix.ebscan.view.tabs

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.jalvolix.ebscan.R
import com.jalvolix.ebscan.adapter.HistoryFragmentAdapter
import com.jalvolix.ebscan.view.HistoryActivity
import com.jalvolix.ebscan.view.base.BaseFragment
import com.jalvolix.ebscan.viewmodel.HistoryViewModel

class HistoryFragment : BaseFragment() {

    var historyViewModel: HistoryViewModel? = null

    companion object {
        fun newInstance(): HistoryFragment {
            return HistoryFragment()
        }
    }

    override fun getIdContainer(): Int {
        return R.layout.fragment_history
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleToolbar(getString(R.string.history))

        getView().findViewById<TextView>(R.id.tv_title_toolbar).setText(R.string.history)


        // Set here so that onStart, which follows onViewCreated, can reach the repository.
        historyViewModel = HistoryViewModel()
    }

    override fun onStart() {
        super.onStart()
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        getView().findViewById<RecyclerView>(R.id.rcvHistory).layoutManager = linearLayoutManager

        // The callback may hand back null; the safe call then leaves oneEntryPerDate null and the
        // adapter receives null.
        historyViewModel?.historyRepository?.getAll {
            // one entry per date
            val oneEntryPerDate = it?.distinctBy {
                it.date
            }
            getView().findViewById<RecyclerView>(R.id.rcvHistory).adapter = HistoryFragmentAdapter(oneEntryPerDate, {
                val bundle = Bundle()
                // Only the tapped entry's date is passed, and HistoryActivity receives it under
                // the key "date".
                bundle.putString("date", it?.date)
                goToActivity(HistoryActivity::class.java, bundle)
            })

        }
    }
}
