/*
 * Supplies ViewModelProvider with an AboutViewModel built around the given Context. Any requested
 * class other than AboutViewModel or one of its supertypes is rejected with
 * IllegalArgumentException.
 */
package cn.evbetec.app.ui.activity.setting

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AboutViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AboutViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return AboutViewModel(context) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
