/*
 * Epoxy model that creates an AddShoesMediaView in code and forwards one optional click listener
 * to it. After addTo registers the model with a controller and its debug validation, handlePreBind
 * and handlePostBind check that it was not changed after being added. Beyond the base model state,
 * diff binding, equality and hashing look only at whether a listener is present. unbind removes
 * the listener.
 */
package epoxy2;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.dorbevo.sigma.run.view.AddShoesMediaView;
import com.airbnb.epoxy.OnModelClickListener;

public final class AddShoesMediaViewModel extends EpoxyModel<AddShoesMediaView> implements GeneratedModel<AddShoesMediaView> {
    /**
     * Holds the wrapped listener, or null; equals, hashCode and diff binding compare only whether
     * it is null.
     */
    public WrappedEpoxyModelClickListener onItemClickListener = null;

    @Override
    public void handlePreBind(EpoxyViewHolder holder, AddShoesMediaView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(AddShoesMediaView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void bind(AddShoesMediaView object, EpoxyModel<?> previouslyBoundModel) {
        AddShoesMediaView viewToBind = object;
        // Without a previous model of this type, the view's listener state is unknown, so the
        // listener is always set.
        if (!(previouslyBoundModel instanceof AddShoesMediaViewModel)) {
            viewToBind.setOnItemClickListener(onItemClickListener);
            return;
        }
        AddShoesMediaViewModel that = (AddShoesMediaViewModel) previouslyBoundModel;
        if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
            viewToBind.setOnItemClickListener(onItemClickListener);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AddShoesMediaViewModel)) return false;
        if (!super.equals(o)) return false;
        AddShoesMediaViewModel that = (AddShoesMediaViewModel) o;
        if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public void bind(AddShoesMediaView object) {
        object.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public View buildView(ViewGroup parent) {
        View v = new AddShoesMediaView(parent.getContext());
        // This view receives no layout params here, so its own constructor must set them;
        // otherwise building fails with a NullPointerException.
        if (v.getLayoutParams() == null) {
            throw new NullPointerException("Layout params is required to be set for Size.MANUAL");
        }
        return v;
    }

    @Override
    public int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The four "+ 0" steps leave super.hashCode() multiplied by 923521 (31 to the fourth)
        // before the listener bit is added.
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + ((onItemClickListener != null) ? 1 : 0);
        return result;
    }

    @Override
    public void unbind(AddShoesMediaView object) {
        // Removing the listener stops a recycled view from calling back into this model's handler.
        object.setOnItemClickListener(null);
    }

    @Override
    public String toString() {
        return "AddShoesMediaViewModel_{" +
                "onItemClickListener_OnClickListener=" + onItemClickListener +
                "}" + super.toString();
    }

    @Override
    public int getSpanSize(int width, int height, int position) {
        // Returns its first argument, named width here, which Epoxy passes as the total span
        // count, so the item spans a whole row.
        return width;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public EpoxyModel<AddShoesMediaView> id(long id) {
        super.id(id);
        return this;
    }

    public AddShoesMediaViewModel onItemClickListener(OnModelClickListener<AddShoesMediaViewModel, AddShoesMediaView> listener) {
        // onMutation runs before the field changes so Epoxy can reject edits made after the model
        // was added.
        onMutation();
        // Wrapped anew on every non-null call; equality only notes that a listener exists.
        this.onItemClickListener = listener == null ? null : new WrappedEpoxyModelClickListener<>(listener);
        return this;
    }
}
