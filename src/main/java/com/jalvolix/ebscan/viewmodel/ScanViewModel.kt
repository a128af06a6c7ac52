/*
 * Checks in a scanned QR code through the API and, on server-reported success, saves the scan to
 * local history. checkIn sets success and message before calling onComplete, so callers can read
 * them in the callback.
 */
package com.jalvolix.ebscan.viewmodel

import com.jalvolix.ebscan.EbScanApplication
import com.jalvolix.ebscan.api.AuthApi
import com.jalvolix.ebscan.db.HistoryRepository
import com.jalvolix.ebscan.model.HistoryModel
import com.jalvolix.ebscan.utils.Utils

class ScanViewModel {
    var success: Boolean? = false
    var message: String? = null
    var list: ArrayList<HistoryModel>? = ArrayList()
    var historyRepository: HistoryRepository? = null

    init {
        val app = EbScanApplication.context
        if (app != null) {
            // Without an application context this stays null, and successful check-ins are not
            // saved.
            historyRepository = HistoryRepository(app)
        }
    }

    fun checkIn(qrCode: String, onComplete: (String?) -> Unit) {
        AuthApi().checkin(qrCode) { response ->
            if (response.isSuccess()) {
                val json = response.json()
                // Adds the scanned code and today's date to the response before it becomes a
                // history record.
                json?.put("value", qrCode)
                json?.put("date", Utils.currentDate("yyyy-MM-dd"))
                success = json?.optBoolean("success", false)
                message = json?.optString("message")
                if (success == true) {
                    historyRepository?.insert(HistoryModel.initFrom(json))
                }
            }
            // Runs on failure too, when success and message keep their earlier values.
            onComplete(response.errorMessage)
        }
    }
}
