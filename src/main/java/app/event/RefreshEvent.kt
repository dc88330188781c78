/*
 * Event holding one integer type code, compared by value.
 */
package app.event

data class RefreshEvent(val type: Int)
