/*
 * Sends a scanned value to the check-in endpoint together with the stored API key. The ResponseApi
 * built by the shared enqueue helper is handed to the optional callback asynchronously.
 */
package com.jalvolix.ebscan.api

import com.jalvolix.ebscan.api.base.OnApiResponseListener
import com.jalvolix.ebscan.api.base.ResponseApi
import com.jalvolix.ebscan.api.base.RetrofitSingleton
import com.jalvolix.ebscan.api.base.enqueue
import com.jalvolix.ebscan.common.Const
import com.jalvolix.ebscan.utils.SharePreferenceUtils

class AuthApi {

    fun checkin(value: String, onResponse : ((ResponseApi) -> Unit)?){
        // The key is read from preferences on every call, so a newly saved key applies to the next
        // check-in.
        val apiKey = SharePreferenceUtils.getInstances().getString(Const.API_KEY)
        val api = RetrofitSingleton.getInstance().create(AuthApiInterface::class.java)
        val call = api?.checkin(apiKey, value)
        call?.enqueue(object : OnApiResponseListener{
            override fun onCompleted(response: ResponseApi) {
                onResponse?.invoke(response)
            }
        })
    }
}
