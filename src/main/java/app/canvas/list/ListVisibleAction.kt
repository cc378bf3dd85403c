/*
 * On each visibility callback, hands the index to the adapter's recycleItem and records it in
 * exposedPositions; with exposeOnlyOnce set, each position is handled once.
 */
package app.canvas.list

import android.view.View
import com.lorvodex.android.sellavel.render.list.ListComponent

internal class ListVisibleAction(
    private val component: ListComponent
) : Function2<Int, View, Unit> {

    override fun invoke(index: Int, view: View) {
        // 仅上报一次时，已记录过的位置不再回调适配器
        if (!component.exposeOnlyOnce || !component.exposedPositions.contains(index)) {
            component.adapter?.recycleItem(index)
            component.exposedPositions.add(index)
        }
    }
}
