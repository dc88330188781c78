/*
 * One page of QuestionItem results with a status flag and total count.
 */
package cn.evbetec.app.ui.activity.callservice

data class ResponseData(
    val Status: Boolean, // 状态
    val TotalCount: Int, // 总数
    val PageList: List<QuestionItem> // 页面数据列表
)
