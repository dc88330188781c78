/*
 * Serializable nested payload of UploadImageResult, holding one src string with a default.
 */
package cn.evbetec.app.signalr.send

import kotlinx.serialization.Serializable

@Serializable
data class UploadImageResultData(
    var src: String = ""
)
