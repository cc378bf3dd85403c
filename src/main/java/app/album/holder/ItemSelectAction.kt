/*
 * Marks an item as selected on a holder and notifies its callbacks, dismissing the selection
 * listener once the selection becomes full.
 */
package app.album.holder

import com.dorbevo.sigma.album.select.ui.item.MaterialItem
import com.dorbevo.sigma.album.select.ui.viewholder.MaterialItemHolder

class ItemSelectAction(private val holder: MaterialItemHolder, private val item: MaterialItem, private val selectAwareParent: Any?, private val bindingAdapterPosition: Int) : () -> Unit? {
    override fun invoke(): Unit? {
        holder.selectState?.items?.add(item)
        holder.selectState?.dSelectType(item)
        // Fullness is checked after the item is added, so the item that fills the selection counts
        // toward it.
        val isChecked = holder.selectState?.dIsFull()
        holder.itemCallback?.onItemChanged(
            item, true, isChecked == true, selectAwareParent
        )
        holder.selectionListener?.onPositionChanged(bindingAdapterPosition)
        // When the selection is full the listener is dismissed. Otherwise it gets onItemSelected,
        // and with no listener the result is null instead of Unit.
        if (isChecked == true) {
            holder.selectionListener?.onDismiss()
            return Unit
        } else {
            val listener = holder.selectionListener
            if (listener != null) {
                listener.onItemSelected(item, false, selectAwareParent)
                return Unit
            }
        }
        return null
    }
}
