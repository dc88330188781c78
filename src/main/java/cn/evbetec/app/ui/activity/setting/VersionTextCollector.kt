/*
 * Writes each string the version flow emits into the about screen's version bar as its right-hand
 * text.
 */
package cn.evbetec.app.ui.activity.setting

import kotlinx.coroutines.flow.FlowCollector

class VersionTextCollector(
    private val activity: AboutActivity
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        activity.sbVersion.rightText = value
    }
}
