/*
 * Process-wide cache that keeps at most one GroupEvent per group id. A later event for the same id
 * replaces the earlier one.
 */
package app.event

import java.util.concurrent.ConcurrentHashMap

object GroupEventDispatcher {
    private val events = ConcurrentHashMap<Int, GroupEvent>()

    fun cacheEvent(event: GroupEvent) {
        events[event.groupId] = event
    }

    fun getEvent(groupId: Int): GroupEvent? {
        return events[groupId]
    }

    fun removeEvent(groupId: Int) {
        events.remove(groupId)
    }

    fun clearEvents() {
        events.clear()
    }
}
