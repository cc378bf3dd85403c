/*
 * Hosts MemoryStampSlideFragment in a container activity and finishes whenever the
 * "event_publish_note_success" bus delivers a value; the Boolean payload is ignored, so true and
 * false both close it.
 */
package com.dorbevo.sigma.run.activity

import android.os.Bundle
import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity
import com.ixrara.slytherin.core.utils.LittleBus
import com.dorbevo.sigma.run.fragment.MemoryStampSlideFragment

class MemoryStampActivity : BaseContainersActivity(MemoryStampSlideFragment()) {

    fun onPublishSuccess(event: Boolean) {
        finish()
    }

    override fun viewCreated(savedInstanceState: Bundle?) {
        super.viewCreated(savedInstanceState)

        // Listen publish success event
        LittleBus.getEventBus<Boolean>("event_publish_note_success")
            .register(this, this::onPublishSuccess)
    }
}
