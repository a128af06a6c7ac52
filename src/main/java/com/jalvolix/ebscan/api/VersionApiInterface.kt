/*
 * Declares a GET to the ebscan path, returning the raw body.
 */
package com.jalvolix.ebscan.api

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET

interface VersionApiInterface {

    @GET("ebscan")
    fun getVersion(): Call<ResponseBody>
}
