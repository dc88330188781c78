/*
 * Receives Boolean flow values and hands each to a private function whose body is empty.
 */
package cn.evbetec.app.ui.activity.setting

import kotlinx.coroutines.flow.FlowCollector

object UpdateFlagCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        consume(value)
    }

    private suspend fun consume(updatePass: Boolean) {
    }
}
