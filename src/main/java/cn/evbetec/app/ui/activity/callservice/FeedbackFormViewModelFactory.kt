/*
 * Lets ViewModelProvider build a FeedbackFormViewModel with no arguments; asking for a class that
 * is neither FeedbackFormViewModel nor one of its supertypes throws IllegalArgumentException.
 */
package cn.evbetec.app.ui.activity.callservice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FeedbackFormViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(FeedbackFormViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return FeedbackFormViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
