/*
 * Lets ViewModelProvider create a FeedbackTypeViewModel with no arguments; asking for a class that
 * is neither FeedbackTypeViewModel nor one of its supertypes throws IllegalArgumentException.
 */
package cn.evbetec.app.ui.activity.callservice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FeedbackTypeViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(FeedbackTypeViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return FeedbackTypeViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
