/*
 * Holds the feedback form's type, text and phone as read-only LiveData, and each setter assigns
 * the matching mutable value. Because the setters assign value directly, they must be called on
 * the main thread.
 */
package cn.evbetec.app.ui.activity.callservice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FeedbackFormViewModel : ViewModel() {
    
    private val _type = MutableLiveData<FeedbackType>()
    val type: LiveData<FeedbackType> = _type

    private val _text = MutableLiveData<String>()
    val text: LiveData<String> = _text

    private val _phone = MutableLiveData<String>()
    val phone: LiveData<String> = _phone

    fun setType(newType: FeedbackType) {
        _type.value = newType
    }

    fun setText(newText: String) {
        _text.value = newText
    }

    fun setPhone(newPhone: String) {
        _phone.value = newPhone
    }
}
