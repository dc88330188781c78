package app.event

import cn.evbetec.app.event.GroupEventType
import cn.evbetec.app.event.GroupSubType

/**
 * timestamp defaults to creation time, but callers may pass null.
 */
class GroupEvent(
    val groupId: Int,
    val text: String?,
    val timestamp: Long? = System.currentTimeMillis(),
    val eventType: GroupEventType,
    val subType: GroupSubType? = null,
    val memberIds: List<Int>? = null
)
