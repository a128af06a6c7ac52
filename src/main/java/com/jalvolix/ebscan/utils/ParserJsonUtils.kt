/*
 * Converts a JSON array of objects into a typed list by passing each element to a converter
 * supplied by the caller.
 */
package com.jalvolix.ebscan.utils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ParserJsonUtils {

    @Throws(JSONException::class)
    fun <T> convertArray(
        jsonArray: JSONArray?,
        convertorSelector: (JSONObject) -> T?
    ): ArrayList<T> {
        val list = ArrayList<T>()
        // A null array yields an empty list.
        if (jsonArray != null) {
            val len = jsonArray.length()
            for (index in 0 until len) {
                // Throws JSONException if an element is not an object.
                val jsonObject = jsonArray.getJSONObject(index)
                val item = convertorSelector(jsonObject)
                // Null converter results are dropped, so the list can be shorter than the array.
                if (item != null) {
                    list.add(item)
                }
            }
        }
        return list
    }

}
