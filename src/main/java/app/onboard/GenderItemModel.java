/*
 * Describes one gender card for an Epoxy list. Callers set values through the chained setters.
 * Epoxy then calls buildView to make a GenderView in code, bind to push every value onto it, and
 * unbind to drop the click listener. Each setter calls onMutation before writing. addTo records
 * the model's state, and the pre- and post-bind checks compare against that record, so the values
 * must stay unchanged from adding through binding.
 */
package app.onboard;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.dorbevo.sigma.account.view.onboard.GenderView;

/**
 * Epoxy model of one onboarding gender card (GenderView): icon, title, selected state and alpha.
 * Only whether a click listener is present takes part in equals and hashCode.
 */
public final class GenderItemModel extends EpoxyModel<GenderView> implements GeneratedModel<GenderView> {
    /**
     * Fields start at icon 0, a null title, not selected and alpha 1.0f. bind applies all of them
     * every time, defaults included, so a model built without any setter still binds a complete
     * state.
     */
    public int icon = 0;
    public CharSequence title = null;
    public boolean genderSelected = false;
    public float genderAlpha = 1.0f;
    public WrappedEpoxyModelClickListener onItemClickListener = null;

    @Override
    public void handlePreBind(EpoxyViewHolder holder, GenderView object, int position) {
        // Fails with the given message if the model's state no longer matches what was recorded
        // when it was added, which catches a change made after addTo and before the bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(GenderView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // super.addTo adds the model to the controller first. addWithDebugValidation then records
        // the state that handlePreBind and handlePostBind check against.
        addWithDebugValidation(controller);
    }

    @Override
    public void bind(GenderView object) {
        object.setIcon(icon);
        object.setTitle(title);
        object.setGenderSelected(genderSelected);
        object.setGenderAlpha(genderAlpha);
        // All five values are set on every bind, so a recycled GenderView shows this model's icon,
        // title, selection and alpha rather than a previous model's.
        object.setOnItemClickListener(onItemClickListener);
    }

    /** Clears the listener on unbind so a recycled view keeps no callback from this model. */
    @Override
    public void unbind(GenderView object) {
        object.setOnItemClickListener(null);
    }

    @Override
    public View buildView(ViewGroup parent) {
        View v = new GenderView(parent.getContext());
        // Full parent width and content height, since no layout resource supplies layout params
        // for a view made in code.
        v.setLayoutParams(new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public int getDefaultLayout() {
        // Views come from buildView instead, so no layout resource id exists.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GenderItemModel)) return false;
        if (!super.equals(o)) return false;
        GenderItemModel that = (GenderItemModel) o;
        if (icon != that.icon) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (genderSelected != that.genderSelected) return false;
        // Float.compare pairs with floatToIntBits in hashCode. Both treat NaN as equal to itself
        // and 0.0f and -0.0f as different, so equal models always hash alike.
        if (Float.compare(that.genderAlpha, genderAlpha) != 0) return false;
        // Swapping one non-null listener for another keeps the models equal, so Epoxy's diff sees
        // no change from that swap alone.
        return (onItemClickListener == null) == (that.onItemClickListener == null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + icon;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (genderSelected ? 1 : 0);
        result = 31 * result + Float.floatToIntBits(genderAlpha);
        result = 31 * result + ((onItemClickListener != null) ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GenderItemModel_{icon=" + icon + ", title=" + title + ", genderSelected=" + genderSelected
                + ", genderAlpha=" + genderAlpha + ", onItemClickListener=" + onItemClickListener + "}" + super.toString();
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Takes every span, so in a grid of 2 spans the card fills the whole row.
        return totalSpanCount;
    }

    /** 0 lets Epoxy give this model class its own view type, since views are built in code. */
    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public GenderItemModel id(Number... ids) {
        super.id(ids);
        return this;
    }

    public GenderItemModel icon(int icon) {
        // onMutation runs before the write, so Epoxy can catch a change made after the model was
        // added.
        onMutation();
        this.icon = icon;
        return this;
    }

    public GenderItemModel title(CharSequence title) {
        onMutation();
        this.title = title;
        return this;
    }

    public GenderItemModel genderSelected(boolean selected) {
        onMutation();
        this.genderSelected = selected;
        return this;
    }

    public GenderItemModel genderAlpha(float alpha) {
        onMutation();
        this.genderAlpha = alpha;
        return this;
    }

    public GenderItemModel onItemClickListener(OnModelClickListener<GenderItemModel, GenderView> listener) {
        onMutation();
        // A null listener stays null. Any other listener is wrapped so that, on a click, Epoxy can
        // hand it this model and its view.
        this.onItemClickListener = listener == null ? null : new WrappedEpoxyModelClickListener<>(listener);
        return this;
    }
}
