/*
 * Backs a list item that shows a NoteMediaView with an image address, a label, an alpha level and
 * a click listener. A controller fills the fields through the chained setters, each of which calls
 * onMutation first. addTo attaches the model, and the pre- and post-bind hooks then check that its
 * state has not changed since then. On a first bind all four values are pushed to the view, while
 * a rebind against an earlier NoteMediaViewModel pushes only the values that differ.
 */
package epoxy2;

import android.view.View;
import android.view.ViewGroup;

import com.dorbevo.sigma.run.view.NoteMediaView;

/**
 * @see NoteMediaView
 */
public final class NoteMediaViewModel extends com.airbnb.epoxy.EpoxyModel<NoteMediaView> implements com.airbnb.epoxy.GeneratedModel<NoteMediaView> {

    /**
     * Image address handed to the view's setUri; null is passed through unchanged and only counts
     * as equal to another null.
     */
    public String uri = null;
    public String label = null;
    public float mediaAlpha = 0F;
    /**
     * Wrapper built by setOnItemClickListener2; null means no listener is attached.
     */
    public com.airbnb.epoxy.WrappedEpoxyModelClickListener onItemClickListener = null;

    @Override
    public final void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, NoteMediaView target, int position) {
        // Runs just before the bind; Epoxy throws if the model's state differs from when it was
        // added, which catches setters called after addTo.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void handlePostBind(NoteMediaView target, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void addTo(com.airbnb.epoxy.EpoxyController controller) {
        // The super call attaches the model to the controller; addWithDebugValidation then records
        // its state so the bind hooks have something to compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public final void bind(NoteMediaView target, com.airbnb.epoxy.EpoxyModel<?> previousModel) {
        final NoteMediaView view = target;
        // With no previous model, or one of another class, there is nothing to diff against, so
        // every value is set.
        if (!(previousModel instanceof NoteMediaViewModel)) {
            view.setMediaAlpha(mediaAlpha);
            view.setOnItemClickListener(onItemClickListener);
            view.setUri(uri);
            view.setLabel(label);
            return;
        }
        final NoteMediaViewModel that = (NoteMediaViewModel) previousModel;
        // Float.compare tells 0F from -0F and treats NaN as equal to itself, unlike ==. So a
        // change from 0F to -0F is pushed, while NaN to NaN is not.
        if (Float.compare(that.mediaAlpha, mediaAlpha) != 0) {
            view.setMediaAlpha(mediaAlpha);
        }
        // Only a switch between having and not having a listener reaches the view; when both
        // models hold one, the view keeps the listener from the earlier bind.
        if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
            view.setOnItemClickListener(onItemClickListener);
        }
        // Null-safe string check: it rebinds when exactly one side is null, or when both are set
        // and differ. For "a" to null the first test is true; for "a" to "a" neither is.
        if ((uri == null) != (that.uri == null) || uri != null && !uri.equals(that.uri)) {
            view.setUri(uri);
        }
        if ((label == null) != (that.label == null) || label != null && !label.equals(that.label)) {
            view.setLabel(label);
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof NoteMediaViewModel)) return false;
        // The base model's state, such as its id, must match before the fields are compared.
        if (!super.equals(o)) return false;
        final NoteMediaViewModel that = (NoteMediaViewModel) o;
        {
            if ((uri == null) != (that.uri == null) || uri != null && !uri.equals(that.uri)) return false;
            if ((label == null) != (that.label == null) || label != null && !label.equals(that.label)) return false;
            if (Float.compare(that.mediaAlpha, mediaAlpha) != 0) return false;
            if ((onItemClickListener == null) != (that.onItemClickListener == null)) return false;
        }
        return true;
    }

    @Override
    public final void bind(NoteMediaView target) {
        final NoteMediaView view = target;
        // Same order as the first-bind branch: alpha, listener, uri, label.
        view.setMediaAlpha(mediaAlpha);
        view.setOnItemClickListener(onItemClickListener);
        view.setUri(uri);
        view.setLabel(label);
    }

    @Override
    public final View buildView(final ViewGroup parent) {
        final NoteMediaView view = new NoteMediaView(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public final int hashCode() {
        // Starts from the base model's hash so the id and base state take part, just as
        // super.equals does in equals.
        int result = super.hashCode();
        {
            // These four fixed terms only multiply the running hash by 31 each and add no field
            // data.
            result = 31 * result + 0;
            result = 31 * result + 0;
            result = 31 * result + 0;
            result = 31 * result + 0;
            final int uriHashCode = uri != null ? uri.hashCode() : 0;
            result = 31 * result + uriHashCode;
            final int labelHashCode = label != null ? label.hashCode() : 0;
            result = 31 * result + labelHashCode;
            // 0F and -0F both hash to 0 here even though equals tells them apart. This is allowed,
            // since only models that are equal must share a hash.
            final int mediaAlphaHashCode = mediaAlpha != 0F ? Float.floatToIntBits(mediaAlpha) : 0;
            result = 31 * result + mediaAlphaHashCode;
            final int onItemClickListenerHashCode = onItemClickListener != null ? 1 : 0;
            result = 31 * result + onItemClickListenerHashCode;
        }
        return result;
    }

    @Override
    public final int getDefaultLayout() {
        // No layout resource exists for this item; buildView creates the view in code.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(final int width, final int height, final int position) {
        // Returns the full span count, so the item fills a whole grid row.
        return width;
    }

    @Override
    public final int getViewType() {
        // Returns a fixed 0 because there is no layout id to take a type from, as getDefaultLayout
        // throws.
        return 0;
    }

    @Override
    public final com.airbnb.epoxy.EpoxyModel<NoteMediaView> id(final long id) {
        super.id(id);
        return this;
    }

    @Override
    public final void unbind(NoteMediaView target) {
        final NoteMediaView view = target;
        // Clears the listener so a recycled view no longer calls into this model's listener.
        view.setOnItemClickListener(null);
    }

    @Override
    public final String toString() {
        return "NoteMediaViewModel_{"
                + "uri_String=" + uri
                + ", label_String=" + label
                + ", mediaAlpha_Float=" + mediaAlpha
                + ", onItemClickListener_OnClickListener=" + onItemClickListener
                + "}"
                + super.toString();
    }

    public final NoteMediaViewModel setLabel(final String label) {
        // Each setter calls onMutation before it writes, so Epoxy can reject edits to a model that
        // was already added to a controller.
        onMutation();
        this.label = label;
        return this;
    }

    public final NoteMediaViewModel setMediaAlpha(final float mediaAlpha) {
        onMutation();
        this.mediaAlpha = mediaAlpha;
        return this;
    }

    public final NoteMediaViewModel setOnItemClickListener2(final com.airbnb.epoxy.OnModelClickListener<NoteMediaViewModel, NoteMediaView> onItemClickListener) {
        onMutation();
        // A fresh wrapper is made on every non-null call. Since equals and hashCode see only whether a
        // listener is set, a new listener alone does not make this model differ from the old one.
        this.onItemClickListener = onItemClickListener == null ? null : new com.airbnb.epoxy.WrappedEpoxyModelClickListener<>(onItemClickListener);
        return this;
    }

    public final NoteMediaViewModel setUri(final String uri) {
        onMutation();
        this.uri = uri;
        return this;
    }

}
