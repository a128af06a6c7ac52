/*
 * Requests the version endpoint from a fixed base URL and passes the ResponseApi from the shared
 * enqueue helper to an optional callback.
 */
package com.jalvolix.ebscan.api

import com.jalvolix.ebscan.api.base.OnApiResponseListener
import com.jalvolix.ebscan.api.base.ResponseApi
import com.jalvolix.ebscan.api.base.enqueue

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class VersionApi {

    fun getVersion(onResponse: ((ResponseApi) -> Unit)?) {
        // A new Retrofit instance with its own base URL is built on each call, separate from the
        // RetrofitSingleton used by AuthApi.
        val api = Retrofit.Builder()
                .baseUrl("https://ebscan-version.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(VersionApiInterface::class.java)
        val call = api?.getVersion()
        call?.enqueue(object : OnApiResponseListener {
            override fun onCompleted(response: ResponseApi) {
                onResponse?.invoke(response)
            }
        })
    }
}
