/*
 * Event with a type code and a count, compared by both values.
 */
package app.event

data class UnreadMessageEvent(val type: Int, val count: Int)
