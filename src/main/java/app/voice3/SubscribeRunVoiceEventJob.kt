/*
 * Suspends while collecting events from the shared voice event flow into RunVoiceEventSink.
 */
package app.voice3

import app.voice.VoiceEvents

internal suspend fun subscribeRunVoiceEvent() {
    VoiceEvents.sharedEventFlow.collect(RunVoiceEventSink)
}
