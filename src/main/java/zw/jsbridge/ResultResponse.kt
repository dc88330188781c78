package zw.jsbridge

/**
 * data is nullable and var, so it can be omitted or filled in after construction.
 */
data class ResultResponse(val status: Boolean, val msg: String, var data: Map<String, Any>?)
