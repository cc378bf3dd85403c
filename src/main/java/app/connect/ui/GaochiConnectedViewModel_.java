/*
 * Epoxy model that stores five display attributes for a GaochiConnectedView and pushes them onto
 * the view when it is bound. Each setter calls onMutation, and setFlags records which optional
 * values were set explicitly: bit 1 for showLoading and bit 4 for the required tips, which addTo
 * checks. bind either pushes everything or, given a previous model of this class, only the values
 * that differ. equals and hashCode cover the same stored fields, so Epoxy can tell when a rebind
 * is needed and detect changes made after the model was added.
 */
package app.connect.ui;

import android.view.View;
import android.view.ViewGroup;

import com.dorbevo.sigma.connect.view.GaochiConnectedView;

import java.util.BitSet;

public final class GaochiConnectedViewModel_ extends com.airbnb.epoxy.EpoxyModel<GaochiConnectedView> implements com.airbnb.epoxy.GeneratedModel<GaochiConnectedView> {
    /**
     * Only bit 1 (showLoading) and bit 4 (tips) are read or written in this class.
     */
    public final BitSet setFlags = new BitSet(5);
    public int title_Int = 0;
    public int showUnsyncedCapsule_Int = 0;
    public final com.airbnb.epoxy.StringAttributeData tips_StringAttributeData = new com.airbnb.epoxy.StringAttributeData();
    public boolean showLoading_Boolean = false;
    public int customMinHeight_Int = 0;

    @Override
    public final void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, GaochiConnectedView view, int position) {
        // Epoxy reports an error here if the model's state differs from the state it had when it
        // was added to the controller.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void handlePostBind(GaochiConnectedView view, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // tips is mandatory. Unless setTips set bit 4, adding the model throws
        // IllegalStateException.
        if (this.setFlags.get(4)) {
            return;
        }
        throw new IllegalStateException("A value is required for setTips");
    }

    @Override
    public final void bind(GaochiConnectedView view, com.airbnb.epoxy.EpoxyModel<?> previousModel) {
        GaochiConnectedView gaochiConnectedView = view;
        // A previous model that is null or of another class gives nothing to diff against, so
        // every attribute is pushed.
        if (!(previousModel instanceof GaochiConnectedViewModel_)) {
            gaochiConnectedView.setShowUnsyncedCapsule(this.showUnsyncedCapsule_Int);
            gaochiConnectedView.setCustomMinHeight(this.customMinHeight_Int);
            // An unset showLoading reaches the view as false.
            if (this.setFlags.get(1)) {
                gaochiConnectedView.setShowLoading(this.showLoading_Boolean);
            } else {
                gaochiConnectedView.setShowLoading(false);
            }
            gaochiConnectedView.setTitle(this.title_Int);
            gaochiConnectedView.setTips(this.tips_StringAttributeData.toString(gaochiConnectedView.getContext()));
            return;
        }
        GaochiConnectedViewModel_ gaochiConnectedViewModel_ = (GaochiConnectedViewModel_) previousModel;
        int capsule = this.showUnsyncedCapsule_Int;
        if (capsule != gaochiConnectedViewModel_.showUnsyncedCapsule_Int) {
            gaochiConnectedView.setShowUnsyncedCapsule(capsule);
        }
        int minHeight = this.customMinHeight_Int;
        if (minHeight != gaochiConnectedViewModel_.customMinHeight_Int) {
            gaochiConnectedView.setCustomMinHeight(minHeight);
        }
        // If this model never set showLoading but the previous one did, the view is reset to
        // false. If neither set it, the view already shows false and nothing is pushed.
        if (this.setFlags.get(1)) {
            boolean showLoading = this.showLoading_Boolean;
            if (showLoading != gaochiConnectedViewModel_.showLoading_Boolean) {
                gaochiConnectedView.setShowLoading(showLoading);
            }
        } else if (gaochiConnectedViewModel_.setFlags.get(1)) {
            gaochiConnectedView.setShowLoading(false);
        }
        int title = this.title_Int;
        if (title != gaochiConnectedViewModel_.title_Int) {
            gaochiConnectedView.setTitle(title);
        }
        com.airbnb.epoxy.StringAttributeData tips = this.tips_StringAttributeData;
        com.airbnb.epoxy.StringAttributeData previousTips = gaochiConnectedViewModel_.tips_StringAttributeData;
        // StringAttributeData equality decides whether the tips text must be resolved against the
        // view's Context and applied again.
        if (tips != null ? !tips.equals(previousTips) : previousTips != null) {
            gaochiConnectedView.setTips(tips.toString(gaochiConnectedView.getContext()));
        }
    }

    /**
     * Full bind with no previous model, using the same push order as the non-diff branch above.
     */
    public final void bind(GaochiConnectedView gaochiConnectedView) {
        gaochiConnectedView.setShowUnsyncedCapsule(this.showUnsyncedCapsule_Int);
        gaochiConnectedView.setCustomMinHeight(this.customMinHeight_Int);
        if (this.setFlags.get(1)) {
            gaochiConnectedView.setShowLoading(this.showLoading_Boolean);
        } else {
            gaochiConnectedView.setShowLoading(false);
        }
        gaochiConnectedView.setTitle(this.title_Int);
        gaochiConnectedView.setTips(this.tips_StringAttributeData.toString(gaochiConnectedView.getContext()));
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GaochiConnectedViewModel_)) {
            return false;
        }
        // Base-class state such as the id must match before any attribute is compared.
        if (!super.equals(other)) {
            return false;
        }
        GaochiConnectedViewModel_ that = (GaochiConnectedViewModel_) other;
        // Only stored values are compared, not setFlags. So a model with showLoading explicitly
        // set to false equals one that never set it.
        if (this.customMinHeight_Int != that.customMinHeight_Int) {
            return false;
        }
        if (this.showLoading_Boolean != that.showLoading_Boolean) {
            return false;
        }
        if (this.title_Int != that.title_Int) {
            return false;
        }
        if (this.showUnsyncedCapsule_Int != that.showUnsyncedCapsule_Int) {
            return false;
        }
        com.airbnb.epoxy.StringAttributeData otherTips = that.tips_StringAttributeData;
        com.airbnb.epoxy.StringAttributeData tips = this.tips_StringAttributeData;
        if (tips != null ? !tips.equals(otherTips) : otherTips != null) {
            return false;
        }
        return true;
    }

    @Override
    public final View buildView(ViewGroup viewGroup) {
        // The view is built with the parent's Context. It is returned only if its constructor
        // already gave it layout params; otherwise NullPointerException is thrown.
        GaochiConnectedView gaochiConnectedView = new GaochiConnectedView(viewGroup.getContext());
        if (gaochiConnectedView.getLayoutParams() != null) {
            return gaochiConnectedView;
        }
        throw new NullPointerException("Layout params is required to be set for Size.MANUAL");
    }

    @Override
    public final int hashCode() {
        // The base hash is multiplied by 31 five times, then each field is folded in with a factor
        // of 31. For example, showLoading true adds 31*31*31 = 29791 before the tips hash is
        // added.
        int result = ((((super.hashCode() * 31 * 31 * 31 * 31 * 31
                + this.customMinHeight_Int) * 31 + (this.showLoading_Boolean ? 1 : 0)) * 31 + this.title_Int) * 31
                + this.showUnsyncedCapsule_Int) * 31;
        com.airbnb.epoxy.StringAttributeData tips = this.tips_StringAttributeData;
        return result + (tips != null ? tips.hashCode() : 0);
    }

    @Override
    public final int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(int spanCount, int position, int itemCount) {
        // Returning the whole span count makes the item fill a full row in a grid layout.
        return spanCount;
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final com.airbnb.epoxy.EpoxyModel<GaochiConnectedView> id(long id) {
        // Delegates to the base id and returns this model for chaining.
        super.id(id);
        return this;
    }

    @Override
    public final void unbind(GaochiConnectedView view) {
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("GaochiConnectedViewModel_{customMinHeight_Int=");
        sb.append(this.customMinHeight_Int);
        sb.append(", showLoading_Boolean=");
        sb.append(this.showLoading_Boolean);
        sb.append(", title_Int=");
        sb.append(this.title_Int);
        sb.append(", showUnsyncedCapsule_Int=");
        sb.append(this.showUnsyncedCapsule_Int);
        sb.append(", tips_StringAttributeData=");
        sb.append(this.tips_StringAttributeData);
        sb.append("}");
        sb.append(super.toString());
        return sb.toString();
    }

    public final GaochiConnectedViewModel_ connectView() {
        // Uses the fixed id "connectView", so the item keeps the same identity across rebuilds.
        id("connectView");
        return this;
    }

    public final GaochiConnectedViewModel_ customMinHeight(int minHeight) {
        // onMutation comes first so Epoxy can reject a change once the model has been added.
        onMutation();
        this.customMinHeight_Int = minHeight;
        return this;
    }

    public final GaochiConnectedViewModel_ setShowUnsyncedCapsule(int capsule) {
        onMutation();
        this.showUnsyncedCapsule_Int = capsule;
        return this;
    }

    public final GaochiConnectedViewModel_ showLoading(boolean showLoading) {
        // Setting bit 1 makes bind push the stored value instead of the default false.
        this.setFlags.set(1);
        onMutation();
        this.showLoading_Boolean = showLoading;
        return this;
    }

    public final GaochiConnectedViewModel_ setTitle(int title) {
        onMutation();
        this.title_Int = title;
        return this;
    }

    public final GaochiConnectedViewModel_ setTips(CharSequence charSequence) {
        onMutation();
        this.setFlags.set(4);
        if (charSequence == null) {
            throw new IllegalArgumentException("tips cannot be null");
        }
        // The text is kept in StringAttributeData and resolved against the view's Context at bind
        // time.
        this.tips_StringAttributeData.setValue(charSequence);
        return this;
    }
}
