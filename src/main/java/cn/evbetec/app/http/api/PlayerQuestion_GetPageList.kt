/*
 * Request for /PlayerQuestion/GetPageList asking for one page of questions, where PageIndex and
 * PageSize pick the page and QuestionType narrows the kind; each setter accepts null and returns
 * this for chaining.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class PlayerQuestion_GetPageList: IRequestApi {

    override fun getApi(): String {
        return "/PlayerQuestion/GetPageList"
    }

    private var PageIndex: Int? = null
    private var PageSize: Int? = null
    private var QuestionType: String? = null

    fun setPageIndex(pageIndex: Int?): PlayerQuestion_GetPageList {
        PageIndex = pageIndex
        return this
    }

    fun setPageSize(pageSize: Int?): PlayerQuestion_GetPageList {
        PageSize = pageSize
        return this
    }

    fun setQuestionType(questionType: String?): PlayerQuestion_GetPageList {
        QuestionType = questionType
        return this
    }
}
