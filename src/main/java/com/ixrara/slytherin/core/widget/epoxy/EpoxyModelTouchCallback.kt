package com.ixrara.slytherin.core.widget.epoxy

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder

/**
 * The touch callback for one model class: [controller] moves the models of a drag, [modelClass]
 * is the class whose models may be dragged; the holders being dragged or swiped are kept while
 * the gesture lasts.
 */
abstract class EpoxyModelTouchCallback<T : EpoxyModel<*>>(
    @JvmField val controller: EpoxyController?,
    @JvmField val modelClass: Class<T>
) : EpoxyTouchHelperCallback() {

    var holderBeingDragged: EpoxyViewHolder? = null

    var holderBeingSwiped: EpoxyViewHolder? = null

    abstract fun isValidTarget(model: EpoxyModel<*>): Boolean
}
