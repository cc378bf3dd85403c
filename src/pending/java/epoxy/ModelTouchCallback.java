package epoxy;

import com.airbnb.epoxy.n;
import com.airbnb.epoxy.p;
import com.ixrara.slytherin.core.widget.epoxy.EpoxyModelTouchCallback;
import com.dorbevo.sigma.run.fragment.NoteMediaDragCallbacks;

import drag.DragListener;

/**
 * Decides drag targets using the model classes listed in the ModelClassFilter.
 */
public final class ModelTouchCallback extends EpoxyModelTouchCallback<p> {
    public final ModelClassFilter adapter;
    public final DragListener dragListener;

    public ModelTouchCallback(final ModelClassFilter adapter, final n controller, final Class modelClass, final NoteMediaDragCallbacks dragListener) {
        super(controller, modelClass);
        this.adapter = adapter;
        this.dragListener = dragListener;
    }

    @Override
    public final boolean isValidTarget(p<?> p) {
        // With exactly one class, subclasses also pass through isInstance. With several, only an
        // exact class match passes, so subclasses fail.
        final ModelClassFilter adapter = this.adapter;
        // 只有一个目标类时按类型判断，否则要求模型类在列表中
        if (adapter.modelClasses.size() == 1 ? modelClass.isInstance(p) : adapter.modelClasses.contains(p.getClass())) {
            return true;
        }
        return false;
    }
}
