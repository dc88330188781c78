/*
 * Event holding one integer type code; data class equality compares it.
 */
package app.event

data class UsageTimeExceededEvent(val type: Int)
