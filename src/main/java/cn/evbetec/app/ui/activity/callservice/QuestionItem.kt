package cn.evbetec.app.ui.activity.callservice

/**
 * Field names are capitalised to match the keys of the source data.
 */
data class QuestionItem(
    val Id: Int,//问题 Id
    val IsComplete: Boolean,//是否已完成
    val QuestionType: String,//问题类型
    val Mobile: String,//手机号
    val Content: String,//内容
    val CreateTime: String,//创建时间
    val ImageList: ImageListData,//图片列表
    val Remark: String? = null, // 可选字段
    val CompleteTime: String? = null // 可选字段
)
