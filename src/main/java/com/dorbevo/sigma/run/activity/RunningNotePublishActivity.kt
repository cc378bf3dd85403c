/*
 * Hosts RunningNotePublishFragment and finishes when a value arrives on the
 * "event_publish_note_success" bus, whatever the Boolean. finishSafely wraps finish() so that any
 * Exception it throws is swallowed and never reaches the bus callback.
 */
package com.dorbevo.sigma.run.activity

import android.os.Bundle
import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity
import com.ixrara.slytherin.core.utils.LittleBus
import com.dorbevo.sigma.run.fragment.RunningNotePublishFragment

class RunningNotePublishActivity : BaseContainersActivity(RunningNotePublishFragment()) {

    fun onPublishSuccess(event: Boolean) {
        finishSafely()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LittleBus.getEventBus<Boolean>("event_publish_note_success")
            .register(this, this::onPublishSuccess)

    }

    private fun finishSafely() {
        try {
            finish()
        } catch (e: Exception) {
        }
    }

}
