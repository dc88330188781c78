/*
 * Orders chat log responses by ascending timestamp, treating equal timestamps as equal.
 */
package cn.evbetec.app.ui.activity.chat

class ChatLogSeqComparator : Comparator<ChatLogResp> {
    override fun compare(o: ChatLogResp, o1: ChatLogResp): Int {
        return compareValues(o.timestamp, o1.timestamp)
    }
}
