package app.event

import cn.evbetec.app.event.GroupEventType
import cn.evbetec.app.event.GroupSubType

/**
 * date defaults to creation time, but callers may pass null.
 */
class GroupEvent(
    val groupId: Int,
    val msg: String?,
    val date: Long? = System.currentTimeMillis(),
    val eventType: GroupEventType,
    val subType: GroupSubType? = null,
    val relatedIds: List<Int>? = null
)
