/*
 * Room data-access interface for the history table: insert, read every row, clear the table, and
 * fetch the rows with a given date.
 */
package com.jalvolix.ebscan.db

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.jalvolix.ebscan.model.HistoryModel

@Dao
interface HistoryDao {

    /**
     * A row whose primary key already exists is overwritten rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(historyModel: HistoryModel)

    @Query("SELECT * FROM history")
    fun getAll(): List<HistoryModel>

    @Query("DELETE FROM history")
    fun deleteAll()

    /**
     * Matches date text exactly, so the argument must use the stored format.
     */
    @Query("SELECT * FROM history WHERE date = :dateScan")
    fun getSubHistory(dateScan: String?): List<HistoryModel>

}
