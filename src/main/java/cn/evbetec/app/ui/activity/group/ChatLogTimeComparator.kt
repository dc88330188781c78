/*
 * Orders chat log responses by ascending timestamp, so earlier messages sort first and equal
 * timestamps compare as equal.
 */
package cn.evbetec.app.ui.activity.group

import cn.evbetec.app.ui.activity.chat.ChatLogResp

class ChatLogTimeComparator : Comparator<ChatLogResp> {
    override fun compare(o1: ChatLogResp, o2: ChatLogResp): Int {
        if (o1.timestamp < o2.timestamp) return -1
        if (o1.timestamp > o2.timestamp) return 1
        return 0
    }
}
