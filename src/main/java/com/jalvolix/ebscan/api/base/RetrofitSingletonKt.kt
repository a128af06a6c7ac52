/*
 * Adds an enqueue overload that routes every outcome of a Call into a single
 * OnApiResponseListener. The outcome is an HTTP response, a transport failure, or no network. Each
 * outcome is wrapped in a ResponseApi built from a different constructor.
 */
@file:JvmName("RetrofitSingletonKt")

package com.jalvolix.ebscan.api.base

import com.jalvolix.ebscan.EbScanApplication
import com.jalvolix.ebscan.utils.NetworkUtils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun Call<ResponseBody>.enqueue(onApiResponseListener: OnApiResponseListener?) {
    val context = EbScanApplication.context
    // Connectivity is checked before sending. When offline, no request is made and the listener
    // immediately gets an argument-less ResponseApi.
    if (NetworkUtils.isNetworkConnected(context)) {
        this.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Non-2xx HTTP responses also arrive here, not in onFailure.
                onApiResponseListener?.onCompleted(ResponseApi(response))
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                onApiResponseListener?.onCompleted(ResponseApi(t))
            }
        })
    } else {
        onApiResponseListener?.onCompleted(ResponseApi())
    }
}
