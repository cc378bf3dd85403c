/*
 * Adapts ItemTouchHelper to Epoxy lists. Every framework callback is final and casts its holders
 * to EpoxyViewHolder, then forwards to the ItemTouchHelper defaults or to the open hooks
 * selectedChanged, clearItemView and drawChild. Model checks go through isValidTarget on this
 * object cast to EpoxyModelTouchCallback. A drag calls the controller's moveModel and then the
 * ModelTouchCallback dragListener.
 */
package com.ixrara.slytherin.core.widget.epoxy

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.viewmodeladapter.R
import epoxy.ModelTouchCallback
import epoxy2.NoteMediaViewModel

/**
 * Subclasses must also be EpoxyModelTouchCallback and ModelTouchCallback, because several methods
 * cast this to those types and would otherwise throw ClassCastException; holders that are not
 * EpoxyViewHolder fail the same way.
 */
abstract class EpoxyTouchHelperCallback : ItemTouchHelper.Callback() {

    final override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val typedViewHolder = viewHolder as EpoxyViewHolder
        val callback = this as EpoxyModelTouchCallback<*>
        val model = typedViewHolder.model
        // Another view holds the selection while nothing is dragged or swiped by this callback.
        val isOtherViewBeingSelected = callback.holderBeingDragged == null &&
            callback.holderBeingSwiped == null &&
            recyclerView.getTag(R.id.epoxy_touch_helper_selection_status) != null
        // Returning 0 disables both drag and swipe for this holder.
        return if (!isOtherViewBeingSelected && callback.isValidTarget(model)) {
            // The adapter's type value becomes the drag direction flags and the swipe flags are 0,
            // so this callback never enables swiping itself.
            makeMovementFlags((callback as ModelTouchCallback).adapter.type, 0)
        } else {
            0
        }
    }

    /**
     * The method only narrows the holder type, so a holder that is not an EpoxyViewHolder throws
     * before the default threshold is returned.
     */
    final override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return super.getSwipeThreshold(viewHolder as EpoxyViewHolder)
    }

    final override fun getMoveThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return super.getMoveThreshold(viewHolder as EpoxyViewHolder)
    }

    final override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        selectedChanged(viewHolder as EpoxyViewHolder?, actionState)
    }

    final override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        clearItemView(recyclerView, viewHolder as EpoxyViewHolder)
    }

    final override fun onMoved(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        fromPos: Int,
        target: RecyclerView.ViewHolder,
        toPos: Int,
        x: Int,
        y: Int
    ) {
        super.onMoved(recyclerView, viewHolder as EpoxyViewHolder, fromPos, target as EpoxyViewHolder, toPos, x, y)
    }

    /**
     * Picks the target that the dragged view overlaps by more than half of its own area,
     * preferring the largest overlap. Example: a 100 by 50 view at left 0, top 0 (area 5000) is
     * dragged to curX 10, curY 40. dy dominates and is positive, so targets above are skipped. A
     * target spanning x 0..100 and y 50..100 overlaps x 10..100 by y 50..90, giving 90*40/5000 =
     * 0.72, which beats 0.5 and is returned.
     */
    final override fun chooseDropTarget(
        selected: RecyclerView.ViewHolder,
        dropTargets: MutableList<RecyclerView.ViewHolder>,
        curX: Int,
        curY: Int
    ): RecyclerView.ViewHolder? {
        val typedSelected = selected as EpoxyViewHolder
        val right = curX + typedSelected.itemView.width
        val bottom = curY + typedSelected.itemView.height
        val area = typedSelected.itemView.width * typedSelected.itemView.height
        val dx = curX - typedSelected.itemView.left
        val dy = curY - typedSelected.itemView.top
        var result: RecyclerView.ViewHolder? = null
        var amount = 0.5f
        for (target in dropTargets) {
            val typedTarget = target as EpoxyViewHolder
            // Skip targets that lie behind the dominant direction of movement.
            if (Math.abs(dx) > Math.abs(dy)) {
                if (dx > 0 && typedTarget.itemView.left < typedSelected.itemView.left) continue
                if (dx < 0 && typedTarget.itemView.right > typedSelected.itemView.right) continue
            } else {
                if (dy > 0 && typedTarget.itemView.top < typedSelected.itemView.top) continue
                if (dy < 0 && typedTarget.itemView.bottom > typedSelected.itemView.bottom) continue
            }

            // diff and diff3 are the left and top edges of the overlap, and diff2 and diff4 are
            // its right and bottom edges; equal or crossed edges mean there is no overlap.
            val diff = if (curX > typedTarget.itemView.left) curX else typedTarget.itemView.left
            val diff2 = if (right < typedTarget.itemView.right) right else typedTarget.itemView.right
            val diff3 = if (curY > typedTarget.itemView.top) curY else typedTarget.itemView.top
            val diff4 = if (bottom < typedTarget.itemView.bottom) bottom else typedTarget.itemView.bottom
            val overlapRatio = if (diff >= diff2 || diff3 >= diff4) {
                0f
            } else {
                ((diff4 - diff3) * (diff2 - diff)).toFloat() / area.toFloat()
            }
            // The strict comparison keeps the earlier target on a tie, and null is returned when
            // no target exceeds 0.5.
            if (overlapRatio > amount) {
                amount = overlapRatio
                result = typedTarget
            }
        }
        return result
    }

    /**
     * The method only checks the model: nothing is removed and no listener is called here, and an
     * invalid model throws IllegalStateException.
     */
    final override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val holder = viewHolder as EpoxyViewHolder
        val callback = this as EpoxyModelTouchCallback<*>
        val model = holder.model
        if (!callback.isValidTarget(model)) {
            throw IllegalStateException("A model was swiped that is not a valid target: ${model.javaClass}")
        }
    }

    final override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        drawChild(canvas, recyclerView, viewHolder as EpoxyViewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    final override fun onChildDrawOver(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder?,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // The safe cast lets a null holder pass through, unlike the hard casts in the other
        // methods.
        super.onChildDrawOver(canvas, recyclerView, viewHolder as? EpoxyViewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    /**
     * Only the target's model is checked; the dragged holder is not consulted.
     */
    final override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return (this as EpoxyModelTouchCallback<*>).isValidTarget((target as EpoxyViewHolder).model)
    }

    final override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val typedViewHolder = viewHolder as EpoxyViewHolder
        val typedTarget = target as EpoxyViewHolder
        val callback = this as EpoxyModelTouchCallback<*>
        // Dragging requires a controller, and without one every move throws.
        val controller = callback.controller ?: throw IllegalStateException("A controller must be provided in the constructor if dragging is enabled")
        // Both positions are read before moveModel runs, so the listener receives the indices from
        // before the move.
        val fromPos = typedViewHolder.adapterPosition
        val toPos = typedTarget.adapterPosition
        controller.moveModel(fromPos, toPos)
        val model = typedViewHolder.model
        // The controller has already moved the model when this check runs. A valid model is passed
        // to the dragListener as a NoteMediaViewModel, and that cast throws for any other model
        // type.
        if (callback.isValidTarget(model)) {
            (callback as ModelTouchCallback).dragListener.onModelMoved(fromPos, toPos, model as NoteMediaViewModel, typedViewHolder.itemView)
        } else {
            throw IllegalStateException("A model was dragged that is not a valid target: ${model.javaClass}")
        }
        // Returning true tells ItemTouchHelper that the move was applied, so it goes on to call
        // onMoved.
        return true
    }

    /**
     * onSelectedChanged is final, so this is the hook for selection changes; the default passes
     * straight through to ItemTouchHelper.
     */
    open fun selectedChanged(holder: EpoxyViewHolder?, actionState: Int) {
        super.onSelectedChanged(holder, actionState)
    }

    /**
     * This is the hook for clearView; overrides should keep the super call to retain
     * ItemTouchHelper's reset of the item view.
     */
    open fun clearItemView(view: RecyclerView, holder: EpoxyViewHolder) {
        super.clearView(view, holder)
    }

    /**
     * This is the hook for onChildDraw, and it receives the holder already cast to
     * EpoxyViewHolder.
     */
    open fun drawChild(
        canvas: Canvas,
        view: RecyclerView,
        holder: EpoxyViewHolder,
        dx: Float,
        dy: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(canvas, view, holder, dx, dy, actionState, isCurrentlyActive)
    }
}
