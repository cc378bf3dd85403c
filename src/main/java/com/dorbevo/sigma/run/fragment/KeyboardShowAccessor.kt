/*
 * Reads keyboardShow from a value that must be a RunningNoteState.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.state.RunningNoteState

internal object KeyboardShowAccessor {
    fun get(it: Any?): Any? = (it as RunningNoteState).keyboardShow
}
