package com.jalvolix.ebscan.model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import org.json.JSONObject

@Entity(tableName = "history")
class HistoryModel(
    @PrimaryKey(autoGenerate = true) val id: Int,
    @ColumnInfo(name = "value") var value: String?,
    @ColumnInfo(name = "date") var date: String?
) {

    companion object {

        fun initFrom(jsonObject: JSONObject?): HistoryModel {
            val value = jsonObject?.optString("value")
            val date = jsonObject?.optString("date")
            // Id 0 lets Room generate the key on insert. A null object gives null fields, and a
            // missing key gives an empty string.
            return HistoryModel(
                0,
                value,
                date
            )
        }
    }
}
