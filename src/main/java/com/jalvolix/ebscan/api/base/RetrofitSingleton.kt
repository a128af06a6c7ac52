/*
 * Builds the Retrofit client for the app's API calls. Every request passes through one OkHttp
 * interceptor that stamps device, platform, timestamp, version and checksum headers, plus
 * Authorization when a token is stored. The base URL and all header values come from
 * SharePreferenceUtils. The base URL is read once, when an instance is built, while the headers
 * are read again on every request. Callers obtain an instance through getInstance and then call
 * create for a service interface.
 */
package com.jalvolix.ebscan.api.base

import android.util.Log
import com.jalvolix.ebscan.common.Const
import com.jalvolix.ebscan.common.extensions.encodeSH256
import com.jalvolix.ebscan.utils.SharePreferenceUtils
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import java.io.IOException
import java.util.concurrent.TimeUnit

class RetrofitSingleton private constructor(isVerifyAccount: Boolean = false) {
    var retrofit: Retrofit? = null

    companion object {
        private var retrofitSingleton: RetrofitSingleton? = null

        fun getInstance(isVerifyAccount: Boolean = false): RetrofitSingleton =
            if (isVerifyAccount) RetrofitSingleton(isVerifyAccount)
            else retrofitSingleton ?: synchronized(this) { RetrofitSingleton(isVerifyAccount) }
    }

    /**
     * All three timeouts are 30 seconds, so a stalled request fails after that long instead of
     * hanging.
     */
    init {
        with(OkHttpClient.Builder()) {
            readTimeout(30L, TimeUnit.SECONDS)
            writeTimeout(30L, TimeUnit.SECONDS)
            connectTimeout(30L, TimeUnit.SECONDS)
            addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val requestBuilder = chain.request().newBuilder()
                    // Read on every request rather than once, so a device id stored after the
                    // client was built is still sent.
                    val uuid = SharePreferenceUtils.getInstances().getString(Const.DEVICE_ID)
                    // The same millisecond string goes into both the Timestamp header and the
                    // checksum, so the server can recompute the checksum from the headers it
                    // receives.
                    val timestamp = System.currentTimeMillis().toString()
                    requestBuilder.addHeader("Uuid", uuid)
                    requestBuilder.addHeader("User-Agent", "android")
                    requestBuilder.addHeader("Timestamp", timestamp)
                    requestBuilder.addHeader("Version", "1.4")
                    // Request signature: SHA-256 of salt, device id, platform, timestamp and version
                    val checkSum = "CHECKSUM_SALT${uuid}android${timestamp}" +
                            "1.4"
                    Log.d("checksum1", checkSum.encodeSH256())
                    requestBuilder.addHeader("Checksum", checkSum.encodeSH256())
                    // The Authorization header is added only when the stored value is non-empty,
                    // so requests made before a token is saved go out without it.
                    if (SharePreferenceUtils.getInstances().getString(Const.AUTH) != "") {
                        requestBuilder.addHeader(
                            "Authorization",
                            SharePreferenceUtils.getInstances().getString(Const.AUTH)
                        )
                    }
                    return chain.proceed(requestBuilder.build())
                }
            })
            // The base URL is fixed when the instance is built, so a domain saved later affects
            // only instances created afterwards. The "/" is appended because Retrofit requires a
            // base URL that ends in a slash.
            val serverVerify = SharePreferenceUtils.getInstances().getString(Const.SERVER_VERIFY)
            retrofit = Retrofit.Builder()
                .baseUrl(serverVerify + "/")
                .client(build())
                .build()
        }
    }

    /**
     * Returns null only while retrofit is null. Otherwise it returns Retrofit's generated
     * implementation of the given interface.
     */
    fun <Entity> create(interfaceApiClass: Class<Entity>): Entity? {
        return retrofit?.run {
            this.create(interfaceApiClass)
        }
    }
}
