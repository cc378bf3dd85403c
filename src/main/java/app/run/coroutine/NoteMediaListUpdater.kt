/*
 * Builds a new RunningNoteState with an edited copy of its media list. Kind 0 inserts the captured
 * list at index. Any other kind replaces the item at index with a fresh NoteMediaVo copied from
 * the payload's three fields.
 */
package app.run.coroutine

import com.dorbevo.sigma.run.bean.vo.NoteMediaVo
import com.dorbevo.sigma.run.state.RunningNoteState

class NoteMediaListUpdater(private val index: Int, private val payload: Any, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val mediaList = payload as List<NoteMediaVo>
                val note = value as RunningNoteState
                val current = note.noteMedias
                // A null list stays null, so nothing is inserted. index must lie within 0..size or
                // addAll throws; for example, index 2 on a list of 3 inserts before the last item.
                val updated = if (current != null) {
                    ArrayList(current).apply {
                        addAll(index, mediaList)
                    }
                } else null
                note.copy(noteMedias = updated)
            }
            else -> {
                val media = payload as NoteMediaVo
                val note = value as RunningNoteState
                val current = note.noteMedias
                val updated = if (current != null) {
                    val newMedia = NoteMediaVo(
                        media.picUri, media.mediaType, media.remoteFileKey
                    )
                    ArrayList(current).apply { set(index, newMedia) }
                } else null
                note.copy(noteMedias = updated)
            }
        }
    }
}
