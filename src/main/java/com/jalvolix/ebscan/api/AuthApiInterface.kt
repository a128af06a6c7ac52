/*
 * Declares check-in as a form-encoded POST that sends the API key and scanned value as fields.
 */
package com.jalvolix.ebscan.api

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthApiInterface {

    @POST("index.php?option=com_eventbooking&task=scan.eb_qrcode_checkin")
    @FormUrlEncoded
    fun checkin(@Field("api_key") apiKey: String?, @Field("value") value: String?) : Call<ResponseBody>
}
