package com.jalvolix.ebscan.viewmodel

import com.jalvolix.ebscan.EbScanApplication
import com.jalvolix.ebscan.db.HistoryRepository
import com.jalvolix.ebscan.model.HistoryModel

class HistoryViewModel {
    var historyRepository: HistoryRepository? = null
    var list: ArrayList<HistoryModel>? = null

    init {
        val app = EbScanApplication.context
        // Without an application context the repository stays null, so every use of
        // historyRepository must be null-safe.
        if (app != null) {
            historyRepository = HistoryRepository(app)
        }
    }
}
