/*
 * Result envelope that Gson writes as status, msg and data, where data may be null.
 */
package zw.jsbridge

import com.google.gson.annotations.SerializedName

data class ResultResponse(@SerializedName("status") val success: Boolean, val msg: String, @SerializedName("data") var map: Map<String, Any?>?)
