/*
 * Holds app identity and version details as plain strings, with Gson keys identical to the
 * property names.
 */
package zw.jsbridge

import com.google.gson.annotations.SerializedName

data class AppInfo(
    @SerializedName("packageName") val packageName: String,
    @SerializedName("appName") val appName: String,
    @SerializedName("applicationId") val applicationId: String,
    @SerializedName("versionName") val versionName: String,
    @SerializedName("versionCode") val versionCode: String
)
