/*
 * Shared keys for stored preferences and intent extras, plus numeric network error codes. The
 * request interceptor reads SERVER_VERIFY, DEVICE_ID and AUTH.
 */
package com.jalvolix.ebscan.common

class Const {
    companion object {
        val SERVER_VERIFY = "domain_url"
        val API_KEY = "api_key"
        val SOUND_CONFIG = "sound_config"
        val VIBRATE_CONFIG = "vibrate_config"
        val name = "EbScan"
        val DEVICE_ID = "DEVICE_ID"
        val KEY_EXTRA_DATA = "data"
        val ERROR_NETWORK = 1000
        val DISCONNECT_NETWORK = 999
        val AUTH = "Authorization"
        val SCAN_OPTION = "scan_option"
    }
}
