/*
 * Applies the captured type number to whatever invoke receives: as wordsCount on a note state, or
 * as the "status" int on an event builder.
 */
package app.run.coroutine

import com.dorbevo.sigma.run.state.RunningNoteState
import app.tracking.TrackEvent2

// index selects which kind of object receives the value
class NoteStatusCopier(private val type: Int, private val index: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (index) {
            0 -> {
                val note = value as RunningNoteState
                note.copy(wordsCount = type)
            }
            else -> {
                // The same builder is returned after being changed.
                val builder = value as TrackEvent2.EventBuilder
                builder.putInt(type, "status")
                builder
            }
        }
    }
}
