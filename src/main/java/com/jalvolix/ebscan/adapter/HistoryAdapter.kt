/*
 * Shows history entries in a RecyclerView, one row per entry, each with an icon chosen by whether
 * its value is a URL and the value as text. onBindViewHolder fills each row through
 * ViewHolder.bindData and wires the row's copy icon to the callback with that entry.
 */
package com.jalvolix.ebscan.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jalvolix.ebscan.R
import com.jalvolix.ebscan.model.HistoryModel
import com.jalvolix.ebscan.utils.Utils

import kotlinx.android.synthetic.main.item_sub_history.view.*

class HistoryAdapter(var historyList: List<HistoryModel>?, var callback: ((HistoryModel?) -> Unit)? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sub_history, parent, false))
    }

    // A null list gives zero rows, so onBindViewHolder is only called while the list is set.
    override fun getItemCount(): Int = historyList?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = historyList?.get(position)
        (holder as ViewHolder).bindData(item)
        // The listener is replaced on every bind, so a recycled row always reports the entry at
        // its current position. With no callback, a tap does nothing.
        holder.itemView.imvHistoryCopy.setOnClickListener {
            callback?.invoke(item)
        }

    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindData(item: HistoryModel?) {
            // Throws if the item or its value is null. The icon is set on every bind, so a
            // recycled row never keeps the URL icon for a non-URL value.
            if (Utils.checkURL(item?.value!!)) {
                itemView.imvHistoryIcon.setImageResource(R.drawable.ic_url)
            } else {
                itemView.imvHistoryIcon.setImageResource(R.drawable.ic_text)
            }
            itemView.tvHistoryValue.text = item?.value

        }

    }
}
