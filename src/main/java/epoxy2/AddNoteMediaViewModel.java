/*
 * Epoxy model that builds an AddNoteMediaView in code and passes it one optional click listener. A
 * controller adds it through addTo, which also registers debug validation. handlePreBind and
 * handlePostBind then check that the model was not changed after being added, and the setter calls
 * onMutation before storing anything. Diff binding sets the listener only when its presence
 * differs, unbind clears it, and the item fills a whole grid row.
 */
package epoxy2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.dorbevo.sigma.run.view.AddNoteMediaView;

public final class AddNoteMediaViewModel extends EpoxyModel<AddNoteMediaView> implements GeneratedModel<AddNoteMediaView> {
    /**
     * Stays null until onItemClickListener(...) receives a listener. Only whether it is null
     * counts in equals, hashCode and diff binding.
     */
    public WrappedEpoxyModelClickListener onItemClickListener = null;

    @Override
    public void handlePreBind(EpoxyViewHolder holder, AddNoteMediaView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(AddNoteMediaView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void bind(AddNoteMediaView object, EpoxyModel<?> previouslyBoundModel) {
        AddNoteMediaView viewToBind = object;
        // A previous model of another type tells nothing about the view's current listener, so the
        // listener is set unconditionally.
        if (!(previouslyBoundModel instanceof AddNoteMediaViewModel)) {
            viewToBind.setOnItemClickListener(onItemClickListener);
            return;
        }
        AddNoteMediaViewModel that = (AddNoteMediaViewModel) previouslyBoundModel;
        // Only presence is compared: going from no listener to one, or back, triggers a set, while
        // two non-null listeners count as unchanged.
        if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
            viewToBind.setOnItemClickListener(onItemClickListener);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AddNoteMediaViewModel)) return false;
        // super.equals covers the base model's own state; this class adds only listener presence
        // on top.
        if (!super.equals(o)) return false;
        AddNoteMediaViewModel that = (AddNoteMediaViewModel) o;
        if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public void bind(AddNoteMediaView object) {
        object.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public View buildView(ViewGroup parent) {
        View v = new AddNoteMediaView(parent.getContext());
        v.setLayoutParams(new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public int getDefaultLayout() {
        // Views come from buildView instead, so no layout resource id exists.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each "+ 0" step only multiplies by 31, so the four of them scale super.hashCode() by
        // 923521. With a super hash of 1 and a listener present, the result is 923521 * 31 + 1 =
        // 28629152.
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + ((onItemClickListener != null) ? 1 : 0);
        return result;
    }

    @Override
    public void unbind(AddNoteMediaView object) {
        // Clearing the listener keeps a recycled view from firing this model's click handler.
        object.setOnItemClickListener(null);
    }

    @Override
    public String toString() {
        return "AddNoteMediaViewModel_{" +
                "onItemClickListener_OnClickListener=" + onItemClickListener +
                "}" + super.toString();
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Taking every span makes the item fill a full grid row; with 3 total spans it returns 3.
        return totalSpanCount;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public AddNoteMediaViewModel id(long id) {
        super.id(id);
        return this;
    }

    public AddNoteMediaViewModel addNoteMediaView() {
        // A fixed string id means every model set up through this call shares the same id.
        id("addNoteMediaView");
        return this;
    }

    public AddNoteMediaViewModel onItemClickListener(OnModelClickListener<AddNoteMediaViewModel, AddNoteMediaView> listener) {
        // onMutation runs before the field changes so Epoxy can reject edits made after the model
        // was added.
        onMutation();
        // Each call with a listener creates a new wrapper, which equals cannot tell apart from any
        // other non-null listener.
        this.onItemClickListener = listener == null ? null : new WrappedEpoxyModelClickListener<>(listener);
        return this;
    }
}
