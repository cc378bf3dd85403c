/*
 * Restricts drag targets in an Epoxy touch callback to models whose class a ModelClassFilter
 * accepts, and keeps a drag listener alongside.
 */
package epoxy;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.ixrara.slytherin.core.widget.epoxy.EpoxyModelTouchCallback;
import com.dorbevo.sigma.run.fragment.NoteMediaDragCallbacks;

public final class ModelTouchCallback extends EpoxyModelTouchCallback<EpoxyModel<?>> {
    public final ModelClassFilter adapter;
    public final NoteMediaDragCallbacks dragListener;

    public ModelTouchCallback(final ModelClassFilter adapter, final EpoxyController controller, final Class modelClass, final NoteMediaDragCallbacks dragListener) {
        super(controller, modelClass);
        this.adapter = adapter;
        this.dragListener = dragListener;
    }

    @Override
    public final boolean isValidTarget(EpoxyModel<?> p) {
        // With one class listed, isInstance on the base callback's modelClass also accepts
        // subclasses. With several, only an exact getClass match in the list counts, and an empty
        // list accepts nothing.
        final ModelClassFilter adapter = this.adapter;
        // 只有一个目标类时按类型判断，否则要求模型类在列表中
        if (adapter.modelClasses.size() == 1 ? modelClass.isInstance(p) : adapter.modelClasses.contains(p.getClass())) {
            return true;
        }
        return false;
    }
}
