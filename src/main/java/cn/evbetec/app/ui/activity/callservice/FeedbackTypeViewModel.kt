/*
 * Holds the selected FeedbackType as read-only LiveData; setFeedbackType assigns value directly,
 * so it must run on the main thread.
 */
package cn.evbetec.app.ui.activity.callservice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FeedbackTypeViewModel : ViewModel() {
    private val _feedbackType = MutableLiveData<FeedbackType>()
    val feedbackType: LiveData<FeedbackType> = _feedbackType

    fun setFeedbackType(type: FeedbackType) {
        _feedbackType.value = type
    }
}
