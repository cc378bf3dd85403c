/*
 * Reorders note media by drag in an Epoxy list. The three callbacks share state through dragIndex
 * and the fragment's mediaList, where -1 means no drag is active. onDragStarted records the index
 * and snapshots the list from view-model state. onModelMoved reorders that list and shows it.
 * onDragReleased dispatches it back and resets both fields.
 */
package com.dorbevo.sigma.run.fragment

import android.view.View
import com.airbnb.epoxy.EpoxyTouchHelper
import com.dorbevo.sigma.run.bean.vo.NoteMediaVo
import kotlin.jvm.internal.Ref
import epoxy2.NoteMediaViewModel
import app.markdown.style.StateUpdater
import app.animation4.DispatchFunction
import com.airbnb.mvrx.withState

class NoteMediaDragCallbacks(
    val dragIndex: Ref.IntRef,
    val function: RunningNotePublishFragment,
) : EpoxyTouchHelper.DragCallbacks<NoteMediaViewModel>() {
    override fun onDragReleased(
        model: NoteMediaViewModel?,
        itemView: View?,
    ) {
        val mediaList = function.mediaList
        val dragIndex = this.dragIndex
        // Commits only if a drag actually started; a release without a recorded drag dispatches
        // nothing.
        if (mediaList != null && dragIndex.element != -1) {
            val viewModel = function.viewModel
            viewModel.dispatch(
                StateUpdater(
                    mediaList, 3
                )
            )
        }
        // Cleared on every release so a later move without a new start returns early.
        function.mediaList = null
        dragIndex.element = -1
    }

    override fun onDragStarted(
        model: NoteMediaViewModel?,
        itemView: View?,
        index: Int,
    ) {
        this.dragIndex.element = index
        function.mediaList =
            withState(function.viewModel, DispatchFunction(22)) as MutableList<NoteMediaVo>?
    }

    override fun onModelMoved(
        source: Int,
        target: Int,
        modelBeingMoved: NoteMediaViewModel?,
        itemView: View?,
    ) {
        // The working list is the mutable copy taken in onDragStarted.
        val mediaList = function.mediaList as? MutableList<NoteMediaVo> ?: return
        // Moving source 0 to target 2 in [A,B,C] gives [B,C] and then [B,C,A].
        val item = mediaList.removeAt(source)
        mediaList.add(target, item)
        // Passes a copy so later moves don't change data the controller already holds.
        function.epoxyController.setData(mediaList.toList())
    }
}
