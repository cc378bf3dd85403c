/*
 * Exposes a shared flow of language-change events carrying the new language code, buffering up to
 * 8 for slow collectors.
 */
package analytics.events

import kotlinx.coroutines.flow.MutableSharedFlow


object LanguageTracker {

    @JvmField
    val events: MutableSharedFlow<LanguageChangedEvent> = MutableSharedFlow(extraBufferCapacity = 8)

    @JvmField
    val eventFlow = events


    data class LanguageChangedEvent(
        val newLanguageCode: String
    )


}
