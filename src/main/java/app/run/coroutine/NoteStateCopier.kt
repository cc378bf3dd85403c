/*
 * Returns a copy of the note state with keyboard visibility set from value and height from index.
 */
package app.run.coroutine

import com.dorbevo.sigma.run.state.RunningNoteState

class NoteStateCopier(private val value: Boolean, private val index: Int) : (RunningNoteState) -> RunningNoteState {
    override fun invoke(state: RunningNoteState): RunningNoteState = state.copy(
        keyboardShow = value,
        keyboardHeight = index
    )
}
