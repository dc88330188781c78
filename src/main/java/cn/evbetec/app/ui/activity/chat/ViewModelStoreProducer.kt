/*
 * Hands out the activity's view model store on demand, so view models created through it belong to
 * that activity.
 */
package cn.evbetec.app.ui.activity.chat

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
