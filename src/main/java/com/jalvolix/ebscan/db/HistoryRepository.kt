/*
 * Runs HistoryDao reads and writes for HistoryModel records on the IO dispatcher and hands each
 * outcome to an optional callback on the main thread. Every method launches a GlobalScope
 * coroutine on Main, starts the DAO call with async on IO, then awaits it before invoking onDone.
 * These coroutines are not tied to any lifecycle, and separate calls are not ordered against each
 * other.
 */
package com.jalvolix.ebscan.db

import android.content.Context
import com.jalvolix.ebscan.model.HistoryModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This repository provides app database access for history records
 */
class HistoryRepository (context: Context) {
    /**
     * Null when HistoryDatabase.getInstance returns null; each method then skips the DAO call and
     * passes null, or nothing, to onDone.
     */
    var historyDao : HistoryDao? = HistoryDatabase.getInstance(context)?.historyDao()

    fun insert (history : HistoryModel?, onDone: (() -> Unit)? = null) {
        GlobalScope.launch(Dispatchers.Main) {
            val job = async(Dispatchers.IO) {
                // A null history skips the insert, yet onDone still fires.
                if(history != null)
                    historyDao?.insert(history)
            }

            withContext(Dispatchers.Main) {
                // await rethrows any DAO exception, so onDone is then skipped.
                job.await()
                onDone?.invoke()
            }
        }
    }

    fun getAll (onDone: ((List<HistoryModel>?)-> Unit)?) {
        GlobalScope.launch(Dispatchers.Main) {
            val job = async(Dispatchers.IO) {
                return@async historyDao?.getAll()
            }
            withContext(Dispatchers.Main) {
                job.await().let { result ->
                    onDone?.invoke(result)
                }
            }
        }
    }

    fun getSubHistory (dateScan : String?, onDone: ((List<HistoryModel>?)-> Unit)?) {
        GlobalScope.launch(Dispatchers.Main) {
            val job = async(Dispatchers.IO) {
                return@async historyDao?.getSubHistory(dateScan)
            }
            withContext(Dispatchers.Main) {
                job.await().let { result ->
                    onDone?.invoke(result)
                }
            }
        }
    }

    fun deleteAll (onDone: (() -> Unit)? = null) {
        GlobalScope.launch(Dispatchers.Main) {
            val job = async(Dispatchers.IO) {
                historyDao?.deleteAll()
            }
            withContext(Dispatchers.Main) {
                job.await()
                onDone?.invoke()
            }
        }
    }
}
