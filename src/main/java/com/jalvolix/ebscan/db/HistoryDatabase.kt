/*
 * Room database that stores HistoryModel rows in history.db and hands out one lazily built
 * instance. Callers get a HistoryDao from that instance. When the schema version changes, tables
 * are dropped and recreated rather than migrated.
 */
package com.jalvolix.ebscan.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

import com.jalvolix.ebscan.model.HistoryModel

@Database(entities = [HistoryModel::class], version = 1, exportSchema = false)
abstract class HistoryDatabase : RoomDatabase() {
    abstract fun historyDao(): HistoryDao

    companion object {
        private var instance: HistoryDatabase? = null

        fun getInstance(context: Context): HistoryDatabase? {
            if (instance == null) {
                synchronized(HistoryDatabase::class) {
                    // The application context is passed so the database does not keep the caller's
                    // activity alive.
                    instance = Room
                        .databaseBuilder(context.applicationContext, HistoryDatabase::class.java, "history.db")
                        .fallbackToDestructiveMigration()
                        .build()
                }
            }
            return instance
        }

        /**
         * Only drops the cached reference, so the next getInstance call builds a new database
         * object.
         */
        fun destroyInstance() {
            instance = null
        }
    }

}
