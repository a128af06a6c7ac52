package com.jalvolix.ebscan.api.base

import com.jalvolix.ebscan.EbScanApplication
import com.jalvolix.ebscan.R
import com.jalvolix.ebscan.common.Const
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

/**
 * One API outcome: the body of a successful response, or an error message with its code (the
 * HTTP status, Const.ERROR_NETWORK for a failed request, Const.DISCONNECT_NETWORK when offline).
 */
class ResponseApi {
    /**
     * Stays 0 only until a constructor runs; each one sets it.
     */
    var code: Int = 0
    var body: String? = null
    var errorMessage: String? = null

    constructor(response: Response<ResponseBody>) {
        code = response.code()
        if (response.isSuccessful) {
            body = response.body()?.string()
        } else {
            // An empty or missing error body falls back to the HTTP reason phrase, so every failed
            // response carries a message.
            errorMessage = response.errorBody()?.string().takeUnless { it.isNullOrEmpty() } ?: response.message()
        }
    }

    constructor(throwable: Throwable) {
        code = Const.ERROR_NETWORK
        errorMessage = throwable.message ?: throwable.toString()
    }

    constructor() {
        code = Const.DISCONNECT_NETWORK
        // With no application context the message is empty but still non-null, so isSuccess()
        // stays false.
        errorMessage = EbScanApplication.context?.getString(R.string.err_disconnect) ?: ""
    }

    /**
     * Judged by the message, not the code: every failure path sets errorMessage.
     */
    fun isSuccess(): Boolean = errorMessage == null

    /**
     * The body as a JSON object, or null when there is none or it is not JSON.
     */
    fun json(): JSONObject? = try {
        body?.let { JSONObject(it) }
    } catch (e: JSONException) {
        null
    }
}
