/*
 * Feeds the view model's current note id into the broadcast controller. Null emissions are
 * dropped. Otherwise the id is stored on the controller. A non-blank id also resets the shared run
 * session when the account or note changed, and may raise the voice gate priority. The id is then
 * copied to ImpressionTracker, a one-time impression event is sent, and noteIdReady is completed
 * so anything waiting on it can go on.
 */
package app.run.listener

import app.log.AppLog
import app.account3.AccountManager
import app.zalnoren.proto.EventType
import app.speech.EventTracker
import app.speech.SpeakerParamsBinder
import app.voice3.RunSessionInfo
import app.voice3.VoiceManager
import broadcast2.ImpressionTracker
import com.dorbevo.sigma.run.activity.StartRunActivity
import kotlinx.coroutines.flow.FlowCollector

class VoiceNoteIdCollector(private val activity: StartRunActivity) {
    suspend fun run() {
        activity.startRunViewModel.currentNoteId.collect(VoiceNoteIdEmitter(activity))
    }

    class VoiceNoteIdEmitter(private val activity: StartRunActivity) : FlowCollector<String?> {
        override suspend fun emit(value: String?) {
            val noteId = value ?: return
            activity.voiceObserver.broadcastController.apply {
                this.noteId = noteId
                if (noteId.isNotBlank()) {
                    val currentAccountId = AccountManager.getUserId2()
                    val session = VoiceManager.runSessionInfo
                    // Reset the session when the account or the note changes.
                    synchronized(session) {
                        // The check runs under the session's lock so the compare and the four
                        // writes form one step. For example, with the same account and the note
                        // going from "a" to "b", the tag differs, so position drops to 0 and
                        // active to false. Re-emitting "b" leaves the session unchanged.
                        if (session.name != currentAccountId || session.tag != noteId) {
                            session.name = currentAccountId
                            session.tag = noteId
                            session.position = 0
                            session.active = false
                        }
                    }
                    if (skipRealtime) {
                        // Requests a priority one above the current shared counter value, and only
                        // when the controller skips realtime.
                        VoiceManager.raiseGatePriority(RunSessionInfo.counter.get() + 1)
                    }
                }
                // Runs for blank ids too, so the tracker always ends up holding the latest
                // non-null id.
                ImpressionTracker.noteId = this.noteId

                // Report the voice-pack impression only once per controller.
                if (!active) {
                    active = true
                    EventTracker.track(
                        109915,
                        "running_container_page",
                        "run_start_voice_pack",
                        EventType.IMPRESSION,
                        false,
                        SpeakerParamsBinder(sessionInfo.speaker, true, noteId),
                    )
                }
                // The safe call means nothing is signalled when noteIdReady is null, yet the debug
                // line below still reports it as completed.
                noteIdReady?.complete(noteId)
                AppLog.logDebug("BroadcastController", "setNoteId: " + noteId + ", noteIdReady completed")
            }
        }
    }
}
