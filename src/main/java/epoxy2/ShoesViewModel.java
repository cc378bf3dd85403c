/*
 * Backs a ShoesView item with an image address, a name, a value named second, a selected flag and
 * a click listener. Setters call onMutation before writing, and the bind hooks check that the
 * state has not changed since addTo. The two text values are StringAttributeData, resolved against
 * the view's Context when bound. A rebind against an earlier ShoesViewModel pushes only the
 * changed values; otherwise bindFields sets all five. equals and hashCode cover the same five
 * fields and count the listener only by whether it is set.
 */
package epoxy2;

import android.view.View;
import android.view.ViewGroup;

import com.dorbevo.sigma.run.view.ShoesView;

/**
 * @see ShoesView
 */
public final class ShoesViewModel extends com.airbnb.epoxy.EpoxyModel<ShoesView> implements com.airbnb.epoxy.GeneratedModel<ShoesView> {

    /**
     * Image address handed to setShoesImg; null passes through and only equals another null.
     */
    public String shoesImg = null;
    public boolean isSelectedShoes = false;
    public final com.airbnb.epoxy.StringAttributeData name = new com.airbnb.epoxy.StringAttributeData(0);
    public final com.airbnb.epoxy.StringAttributeData second = new com.airbnb.epoxy.StringAttributeData(0);
    /**
     * Wrapper built by setOnItemClickListener3; null means no listener is attached.
     */
    public com.airbnb.epoxy.WrappedEpoxyModelClickListener onItemClickListener = null;

    @Override
    public final void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, ShoesView target, int position) {
        // Epoxy throws if the state differs from when the model was added, which catches setters
        // called after addTo.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void handlePostBind(ShoesView target, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        // Records the state just added, so the pre- and post-bind checks have a baseline to
        // compare against.
        addWithDebugValidation(controller);
    }

    @Override
    public final void bind(ShoesView target, com.airbnb.epoxy.EpoxyModel<?> previousModel) {
        final ShoesView view = target;
        // Without a previous ShoesViewModel there is nothing to diff against, so every value is
        // set.
        if (!(previousModel instanceof ShoesViewModel)) {
            bindFields(view);
            return;
        }
        final ShoesViewModel that = (ShoesViewModel) previousModel;
        // Compares the attribute data, so the Context lookup only happens for text that changed.
        if ((name != null) ? !name.equals(that.name) : that.name != null) {
            view.setName(name.toString(view.getContext()).toString());
        }
        if ((second != null) ? !second.equals(that.second) : that.second != null) {
            view.setSecond(second.toString(view.getContext()).toString());
        }
        // Only a switch between set and unset reaches the view; when both models hold a listener,
        // the view keeps the one from the earlier bind.
        if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
            view.setOnItemClickListener(onItemClickListener);
        }
        if (isSelectedShoes != that.isSelectedShoes) {
            view.setIsSelectedShoes(isSelectedShoes);
        }
        if ((shoesImg != null) ? !shoesImg.equals(that.shoesImg) : that.shoesImg != null) {
            view.setShoesImg(shoesImg);
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ShoesViewModel)) return false;
        // The base model's state, such as its id, must match before any field is checked.
        if (!super.equals(o)) return false;
        final ShoesViewModel that = (ShoesViewModel) o;
        {
            if ((shoesImg != null) ? !shoesImg.equals(that.shoesImg) : that.shoesImg != null) return false;
            if (isSelectedShoes != that.isSelectedShoes) return false;
            if ((name != null) ? !name.equals(that.name) : that.name != null) return false;
            if ((second != null) ? !second.equals(that.second) : that.second != null) return false;
            if ((onItemClickListener == null) != (that.onItemClickListener == null)) return false;
        }
        return true;
    }

    @Override
    public final void bind(ShoesView target) {
        bindFields(target);
    }

    @Override
    public final View buildView(final ViewGroup parent) {
        final ShoesView view = new ShoesView(parent.getContext());
        // The view's constructor must set its own layout params; when it sets none, buildView
        // throws rather than supplying defaults.
        if (view.getLayoutParams() == null) {
            throw new NullPointerException("Layout params is required to be set for Size.MANUAL");
        }
        return view;
    }

    @Override
    public final int hashCode() {
        // Starts from the base hash so the id takes part; the four zero terms below only multiply
        // by 31.
        int result = super.hashCode();
        {
            result = 31 * result + 0;
            result = 31 * result + 0;
            result = 31 * result + 0;
            result = 31 * result + 0;
            result = 31 * result + ((shoesImg != null) ? shoesImg.hashCode() : 0);
            result = 31 * result + (isSelectedShoes ? 1 : 0);
            result = 31 * result + ((name != null) ? name.hashCode() : 0);
            result = 31 * result + ((second != null) ? second.hashCode() : 0);
            // Counts 1 for any listener, in line with equals, which also checks only presence.
            final int onItemClickListenerHashCode = onItemClickListener != null ? 1 : 0;
            result = 31 * result + onItemClickListenerHashCode;
        }
        return result;
    }

    @Override
    public final int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(final int width, final int height, final int position) {
        // Returns the full span count, so the item fills a whole grid row.
        return width;
    }

    @Override
    public final int getViewType() {
        // Fixed 0, since getDefaultLayout throws and offers no layout id.
        return 0;
    }

    @Override
    public final com.airbnb.epoxy.EpoxyModel<ShoesView> id(final long id) {
        super.id(id);
        return this;
    }

    @Override
    public final void unbind(ShoesView target) {
        final ShoesView view = target;
        // Drops the listener, so a recycled view stops calling into this model's listener.
        view.setOnItemClickListener(null);
    }

    @Override
    public final String toString() {
        return "ShoesViewModel_{"
                + "shoesImg_String=" + shoesImg
                + ", isSelectedShoes_Boolean=" + isSelectedShoes
                + ", name_StringAttributeData=" + name
                + ", second_StringAttributeData=" + second
                + ", onItemClickListener_OnClickListener=" + onItemClickListener
                + "}"
                + super.toString();
    }

    /**
     * Sets values in a fixed order: name, second, listener, selected flag, image. Both texts are
     * resolved against the view's Context and turned into Strings.
     */
    public final void bindFields(final ShoesView view) {
        view.setName(name.toString(view.getContext()).toString());
        view.setSecond(second.toString(view.getContext()).toString());
        view.setOnItemClickListener(onItemClickListener);
        view.setIsSelectedShoes(isSelectedShoes);
        view.setShoesImg(shoesImg);
    }

    public final ShoesViewModel setIsSelectedShoes(final boolean isSelectedShoes) {
        // onMutation runs before the write, so Epoxy can reject changes to a model that is already
        // in a controller.
        onMutation();
        this.isSelectedShoes = isSelectedShoes;
        return this;
    }

    public final ShoesViewModel setName(final CharSequence name) {
        onMutation();
        // The field is final, so the new text goes into the existing attribute object.
        this.name.setValue(name);
        return this;
    }

    public final ShoesViewModel setOnItemClickListener3(final com.airbnb.epoxy.OnModelClickListener<ShoesViewModel, ShoesView> onItemClickListener) {
        onMutation();
        // A fresh wrapper on each non-null call. Because equals sees only whether a listener is
        // set, replacing one listener with another leaves the model equal to before.
        this.onItemClickListener = onItemClickListener == null ? null : new com.airbnb.epoxy.WrappedEpoxyModelClickListener<>(onItemClickListener);
        return this;
    }

    public final ShoesViewModel setSecond(final CharSequence second) {
        onMutation();
        this.second.setValue(second);
        return this;
    }

    public final ShoesViewModel setShoesImg(final String shoesImg) {
        onMutation();
        // A new address only reaches the view on a rebind if it differs from the previous model's
        // value under String.equals.
        this.shoesImg = shoesImg;
        return this;
    }

}
