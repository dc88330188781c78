/*
 * Orders chat log responses by timestamp, ascending, using compareValues on the two timestamps.
 */
package cn.evbetec.app.ui.activity.group

import cn.evbetec.app.ui.activity.chat.ChatLogResp

class ChatLogTimestampComparator : Comparator<ChatLogResp> {
    override fun compare(o1: ChatLogResp, o2: ChatLogResp): Int {
        return compareValues(o1.timestamp, o2.timestamp)
    }
}
