/*
 * Lists history entries in a RecyclerView where each row shows only the entry's date, and passes
 * the tapped entry to the optional callback.
 */
package com.jalvolix.ebscan.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jalvolix.ebscan.R
import com.jalvolix.ebscan.model.HistoryModel

import kotlinx.android.synthetic.main.item_history.view.*

class HistoryFragmentAdapter(var history: List<HistoryModel>?, var callback: ((HistoryModel?) -> Unit)? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false))
    }

    // A null list shows no rows.
    override fun getItemCount(): Int = history?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = history?.get(position)
        (holder as ViewHolder).bindData(item)
        // The whole row is the click target, and the listener is set again on each bind so a
        // recycled row reports its current entry.
        holder.itemView.setOnClickListener {
            callback?.invoke(item)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindData(item: HistoryModel?) {
            itemView.tvHistoryDate.text = item?.date
        }

    }
}
