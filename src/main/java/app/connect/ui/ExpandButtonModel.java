/*
 * Epoxy model that binds a button text and a click listener onto an ExpandButtonView built in
 * code. Setters call onMutation before changing state, and bind with a previous ExpandButtonModel
 * pushes only the attributes that differ. equals and hashCode use the same two attributes, with
 * the listener counted only as present or absent. withExpandCollapseId gives the model a fixed
 * string id so it keeps the same identity across rebuilds.
 */
package app.connect.ui;

import android.view.View;
import android.view.ViewGroup;

import com.sellafen.slytherin.biz_common.fragment.collection.ClickDispatcher;
import com.dorbevo.sigma.connect.view.ExpandButtonView;

public final class ExpandButtonModel extends com.airbnb.epoxy.EpoxyModel<ExpandButtonView> implements com.airbnb.epoxy.GeneratedModel<ExpandButtonView> {
    public final com.airbnb.epoxy.StringAttributeData buttonText = new com.airbnb.epoxy.StringAttributeData(0);

    public View.OnClickListener onClickListener = null;

    /**
     * A constant id lets Epoxy match this button between model lists, so a rebuild updates the
     * existing view rather than adding a new item.
     */
    public final ExpandButtonModel withExpandCollapseId() {
        id("expand_collapse_button");
        return this;
    }

    /**
     * Writes into the existing com.airbnb.epoxy.StringAttributeData instead of replacing it, since buttonText is final. equals and
     * e compare that object.
     */
    public final ExpandButtonModel buttonText(CharSequence charSequence) {
        onMutation();
        this.buttonText.setValue(charSequence);
        return this;
    }

    /**
     * The ClickDispatcher is stored directly as the view's View.OnClickListener, without a
     * wrapper.
     */
    public final ExpandButtonModel onClickListener(ClickDispatcher listener) {
        onMutation();
        this.onClickListener = listener;
        return this;
    }

    @Override
    public final void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, ExpandButtonView object, int index) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
    }

    @Override
    public final void handlePostBind(ExpandButtonView object, int index) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
    }

    /**
     * There is no required-attribute check here, so adding never fails because a value is missing.
     */
    @Override
    public final void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public final void bind(ExpandButtonView object, com.airbnb.epoxy.EpoxyModel<?> previousModel) {
        ExpandButtonView expandButtonView = object;
        // Without a previous ExpandButtonModel there is nothing to diff, so both attributes are
        // set.
        if (!(previousModel instanceof ExpandButtonModel)) {
            expandButtonView.setOnClickListener(this.onClickListener);
            expandButtonView.setButtonText(this.buttonText.toString(expandButtonView.getContext()));
            return;
        }
        ExpandButtonModel previous = (ExpandButtonModel) previousModel;
        // The listener is compared by presence only, so swapping one non-null listener for another
        // leaves the view's old listener in place on this path.
        if ((this.onClickListener == null) != (previous.onClickListener == null)) {
            expandButtonView.setOnClickListener(this.onClickListener);
        }
        com.airbnb.epoxy.StringAttributeData currentText = this.buttonText;
        com.airbnb.epoxy.StringAttributeData previousText = previous.buttonText;
        if (currentText != null ? !currentText.equals(previousText) : previousText != null) {
            expandButtonView.setButtonText(currentText.toString(expandButtonView.getContext()));
        }
    }

    @Override
    public final void bind(ExpandButtonView objectToBind) {
        ExpandButtonView view = objectToBind;
        view.setOnClickListener(this.onClickListener);
        view.setButtonText(this.buttonText.toString(view.getContext()));
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ExpandButtonModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        ExpandButtonModel other = (ExpandButtonModel) obj;
        com.airbnb.epoxy.StringAttributeData otherText = other.buttonText;
        com.airbnb.epoxy.StringAttributeData currentText = this.buttonText;
        if (currentText != null ? !currentText.equals(otherText) : otherText != null) {
            return false;
        }
        if ((this.onClickListener == null) != (other.onClickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public final View buildView(ViewGroup parent) {
        // ExpandButtonView's constructor must set layout params; otherwise buildView throws, as
        // manual sizing requires.
        ExpandButtonView view = new ExpandButtonView(parent.getContext());
        if (view.getLayoutParams() == null) {
            throw new NullPointerException("Layout params is required to be set for Size.MANUAL");
        }
        return view;
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode() * 31 * 31 * 31 * 31 * 31;
        com.airbnb.epoxy.StringAttributeData currentText = this.buttonText;
        // Base hash multiplied by 31 per slot, then the text hash and 1 or 0 for the listener,
        // matching what equals compares.
        return (result + (currentText != null ? currentText.hashCode() : 0)) * 31 + (this.onClickListener != null ? 1 : 0);
    }

    @Override
    public final int getDefaultLayout() {
        // Views come only from buildView, so no layout resource exists.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning the total span count makes the button fill a whole grid line.
        return totalSpanCount;
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final com.airbnb.epoxy.EpoxyModel<ExpandButtonView> id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public final void unbind(ExpandButtonView object) {
        // Removing the listener keeps a recycled view from holding this model's handler.
        object.setOnClickListener(null);
    }

    @Override
    public final String toString() {
        String text = "ExpandButtonViewModel_{buttonText_StringAttributeData=" + this.buttonText + ", onClickListener_OnClickListener=" + this.onClickListener + "}" + super.toString();
        return text;
    }
}
