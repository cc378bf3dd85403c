/*
 * Posts the captured published flag to the "event_publish_note_success" LittleBus channel. invoke
 * ignores its CoroutineScope and only delegates to invokeSuspend.
 */
package com.dorbevo.sigma.run.fragment

import com.ixrara.slytherin.core.utils.LittleBus
import kotlinx.coroutines.CoroutineScope

internal class NoteDiscardPublishCoroutine(private val published: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() {
        LittleBus.getEventBus<Boolean>("event_publish_note_success")
            .post(published)
    }
}
