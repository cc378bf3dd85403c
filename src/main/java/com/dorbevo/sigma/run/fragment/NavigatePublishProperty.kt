/*
 * Exposes MemoryStampState's Boolean navigateRunningNotePublishPage as a one-argument property
 * reference; get reads it from the receiver, and a receiver of any other type fails the cast.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.state.MemoryStampState
import kotlin.jvm.internal.PropertyReference1Impl

object NavigatePublishProperty : PropertyReference1Impl(
    MemoryStampState::class.java,
    "navigateRunningNotePublishPage",
    "getNavigateRunningNotePublishPage()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MemoryStampState).navigateRunningNotePublishPage
    }
}
