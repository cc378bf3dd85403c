package app.run2

import com.dorbevo.sigma.run.state.RunningNoteState
import table.Row

class RunStateNoteMapper(private val value: String?, private val kind: Int) : (Any?) -> Any? {
    /**
     * kind 0 tests whether the row id differs from value. Every other kind sets the note content,
     * possibly to null.
     */
    override fun invoke(item: Any?): Any? = when (kind) {
        0 -> ((item as MutableMap.MutableEntry<*, *>).value as Row).id != value
        else -> (item as RunningNoteState).copy(content = value)
    }
}
