/*
 * Event holding one minutes-left value, compared by value.
 */
package app.event

data class UsageTimeReminderEvent(val minutesLeft: Int)
