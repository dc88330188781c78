/*
 * Supplies the activity's own default view model factory as a zero-argument function, reading it
 * on each call rather than capturing it.
 */
package cn.evbetec.app.ui.activity.chat

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory>  {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
