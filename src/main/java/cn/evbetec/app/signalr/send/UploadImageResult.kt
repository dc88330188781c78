/*
 * Serializable reply model; defaults fill absent keys on decoding, leaving code at -1.
 */
package cn.evbetec.app.signalr.send

import kotlinx.serialization.Serializable

@Serializable
data class UploadImageResult(
    var code: Int = -1,
    var data: UploadImageResultData = UploadImageResultData(),
    var msg: String = "",
    var type: String = ""
)
