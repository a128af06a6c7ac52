/*
 * Single-method callback through which a finished API call hands back its ResponseApi.
 */
package com.jalvolix.ebscan.api.base

interface OnApiResponseListener {
    fun onCompleted(responseApi: ResponseApi)
}
