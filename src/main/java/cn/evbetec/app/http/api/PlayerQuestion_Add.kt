/*
 * Request for /PlayerQuestion/Add carrying a mobile number, a question type string and the content
 * text; all three setters accept null and return this, so they chain in any order.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class PlayerQuestion_Add : IRequestApi {

    override fun getApi(): String {
        return "/PlayerQuestion/Add"
    }

    private var Mobile: String? = null
    private var QuestionType: String? = null
    private var content: String? = null

    fun setContent(content: String?): PlayerQuestion_Add {
        this.content = content
        return this
    }

    fun setMobile(mobile: String?): PlayerQuestion_Add {
        Mobile = mobile
        return this
    }

    fun setQuestionType(questionType: String?): PlayerQuestion_Add {
        QuestionType = questionType
        return this
    }

}
