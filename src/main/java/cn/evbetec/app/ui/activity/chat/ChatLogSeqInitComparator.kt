/*
 * Orders chat log responses by ascending timestamp; the initial load sorts with it before
 * reversing the list.
 */
package cn.evbetec.app.ui.activity.chat

class ChatLogSeqInitComparator : Comparator<ChatLogResp> {
    override fun compare(o: ChatLogResp, o1: ChatLogResp): Int {
        return compareValues(o.timestamp, o1.timestamp)
    }
}
