/*
 * Immutable event payload pairing a url with a title, compared by value.
 */
package zw.jsbridge.event

data class BlankTargetEvent(
    val url: String,
    val title: String
)
