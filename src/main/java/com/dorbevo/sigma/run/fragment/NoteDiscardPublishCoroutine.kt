package com.dorbevo.sigma.run.fragment

import com.ixrara.slytherin.core.utils.LittleBus

internal class NoteDiscardPublishCoroutine(private val published: Boolean) {
    /**
     * Posts the flag unchanged to the publish-success bus, whether it is true or false.
     */
    suspend fun invokeSuspend() {
        LittleBus.getEventBus<Boolean>("event_publish_note_success")
            .post(published)
    }
}
