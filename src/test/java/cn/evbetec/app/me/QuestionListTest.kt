/*
 * Checks the feedback list from both ends. A Peer files eleven Complaint questions and one Account
 * question on the server, and the logged-in app opens the list from the me tab. The test then
 * checks that the list pages ten rows at a time, that load-more stops after the eleventh row, that
 * deleting from the detail view removes the entry on the server too, and that changing the type
 * filter shows only the Account entry.
 */
package cn.evbetec.app.me

import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.AppDriver
import cn.evbetec.app.AppTest
import cn.evbetec.app.Peer
import cn.evbetec.app.ui.activity.callservice.CallServiceListActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** My questions by type, ten a page, the detail sheet and delete. */
class QuestionListTest : AppTest() {
    /**
     * Counts adapter items rather than visible child views, so rows that are not laid out yet
     * still count.
     */
    private fun rows(app: AppDriver) = (app.find("rv") as RecyclerView).adapter!!.itemCount

    @Test fun myQuestions() {
        val me = Peer()
        // Eleven questions of one type fill a first page of ten and leave one row for the second
        // page, so both paging and the end of data can be checked.
        repeat(11) { me.post("/PlayerQuestion/Add", "QuestionType" to "Complaint", "Mobile" to me.phone, "content" to "问题$it") }
        me.post("/PlayerQuestion/Add", "QuestionType" to "Account", "Mobile" to me.phone, "content" to "账号问题")
        val app = login(me).click("我的").click("sb_contact_customer_service").click("我的反馈")
        assertTrue(app.waitFor { app.top is CallServiceListActivity && rows(app) > 0 })
        app.settle(500)
        assertEquals(10, rows(app))
        val refresh = app.find("rl_status_refresh") as SmartRefreshLayout
        // While more data remains, the call returns true. Once the second page brings the total to
        // eleven, the next call below returns false.
        assertTrue(refresh.autoLoadMore())
        assertTrue(app.waitFor { rows(app) == 11 })
        app.settle(1500)
        assertFalse(refresh.autoLoadMore())

        // Clicks the text of the last question filed, which exists only on the second page.
        app.click("问题10")
        assertTrue(app.has("跟进中"))
        app.click("btn_delete").click("确定")
        assertTrue(app.waitFor { rows(app) == 10 })
        // Asks the server directly, so the check does not rest on the list alone: eleven
        // complaints minus the one deleted leaves a TotalCount of 10.
        assertEquals(10, me.post("/PlayerQuestion/GetPageList", "QuestionType" to "Complaint", "PageIndex" to 1, "PageSize" to 10)["TotalCount"].asInt)

        // Switches the type filter from complaints to account questions; only the single Account
        // question should remain.
        app.click("投诉").click("账号")
        assertTrue(app.waitFor { rows(app) == 1 && app.has("账号问题") })
    }
}
