package epoxy2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.dorbevo.sigma.run.view.AddNoteMediaView;
import listener.TaggedListener;

/**
 * Only whether a click listener is present takes part in equals and hashCode, so replacing one
 * listener with another does not count as a model change.
 */
public final class AddNoteMediaViewModel extends EpoxyModel implements GeneratedModel<AddNoteMediaView> {
    public WrappedEpoxyModelClickListener onItemClickListener = null;

    @Override
    public void a(AddNoteMediaView object, int position) {
        u(position, "The model was changed between being added to the controller and being bound.");
    }

    @Override
    public void b(int position, AddNoteMediaView object) {
        u(position, "The model was changed during the bind call.");
    }

    @Override
    public void c(EpoxyController controller) {
        controller.addInternal(this);
        addWithDebugValidation(controller);
    }

    /**
     * When the previous model was another type, everything is bound; otherwise the listener is set
     * again only when one side has it and the other does not.
     */
    @Override
    public void e(EpoxyModel previouslyBoundModel, Object object) {
        AddNoteMediaView viewToBind = (AddNoteMediaView) object;
        if (!(previouslyBoundModel instanceof AddNoteMediaViewModel)) {
            viewToBind.setOnItemClickListener(onItemClickListener);
            return;
        }
        AddNoteMediaViewModel that = (AddNoteMediaViewModel) previouslyBoundModel;
        if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
            viewToBind.setOnItemClickListener(onItemClickListener);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AddNoteMediaViewModel)) return false;
        if (!super.equals(o)) return false;
        AddNoteMediaViewModel that = (AddNoteMediaViewModel) o;
        if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public void f(Object object) {
        ((AddNoteMediaView) object).setOnItemClickListener(onItemClickListener);
    }

    @Override
    public View h(ViewGroup parent) {
        View v = new AddNoteMediaView(parent.getContext());
        // The view wraps its content in both directions.
        v.setLayoutParams(new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public int i() {
        // Views come from h instead, so no layout resource id exists.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each zero term still shifts the result by 31; with super hash S and a listener set, the
        // result is S*31^5 + 1.
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + ((onItemClickListener != null) ? 1 : 0);
        return result;
    }

    /**
     * Clears the listener on unbind so a recycled view keeps no callback from this model.
     */
    @Override
    public void t(Object object) {
        ((AddNoteMediaView) object).setOnItemClickListener(null);
    }

    @Override
    public String toString() {
        return "AddNoteMediaViewModel_{" +
                "onItemClickListener_OnClickListener=" + onItemClickListener +
                "}" + super.toString();
    }

    @Override
    public int j(int width, int height, int position) {
        return width;
    }

    @Override
    public int k() {
        return 0;
    }

    @Override
    public EpoxyModel l(long id) {
        super.l(id);
        return this;
    }

    public AddNoteMediaViewModel addNoteMediaView() {
        m("addNoteMediaView");
        return this;
    }

    public AddNoteMediaViewModel onItemClickListener(TaggedListener listener) {
        onMutation();
        // Each call creates a new wrapper, which equals cannot tell apart from any other non-null
        // listener.
        this.onItemClickListener = new WrappedEpoxyModelClickListener<>(listener);
        return this;
    }
}
