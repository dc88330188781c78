/*
 * Holds two state flows for the about screen: loadAppVersion reads the installed package's version
 * name and publishes it, prefixed with v, into version, and checkVersion sets loading to true.
 * Both run in viewModelScope, so launched work ends when the view model is cleared.
 */
package cn.evbetec.app.ui.activity.setting

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AboutViewModel(
    private val context: Context
) : ViewModel() {

    private val mutableLoading = MutableStateFlow(false)
    /**
     * A read-only view of the same object, so every emit is visible here.
     */
    val loading: StateFlow<Boolean> = mutableLoading

    private val mutableVersion = MutableStateFlow("")
    val version: StateFlow<String> = mutableVersion

    fun checkVersion() {
        viewModelScope.launch {
            mutableLoading.emit(true)
        }
    }

    fun loadAppVersion() {
        viewModelScope.launch {
            // 获取应用版本号
            try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                val version = packageInfo.versionName
                mutableVersion.emit("v${version}")
            } catch (e: Exception) {
                e.printStackTrace()
                mutableVersion.emit("未知版本")
            }

        }
    }
}
