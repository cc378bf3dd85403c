/*
 * Holds a type number and the model classes that ModelTouchCallback checks drag targets against;
 * the list reference is stored as passed, with no copy or checks.
 */
package epoxy;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;

import java.util.List;

public final class ModelClassFilter<U extends EpoxyModel> {
    public final int type;
    public final List<Class<? extends EpoxyModel>> modelClasses;

    // controller 与 recyclerView 仅作为参数传入，不被保存
    public ModelClassFilter(final EpoxyController controller, final RecyclerView recyclerView, final int type, final List modelClasses) {
        this.type = type;
        this.modelClasses = modelClasses;
    }
}
