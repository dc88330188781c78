/*
 * Event payload wrapping a single host string, compared by value as a data class.
 */
package zw.jsbridge.event

data class SetHostEvent(
    val host: String
    )
