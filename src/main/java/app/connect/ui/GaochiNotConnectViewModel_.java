/*
 * Epoxy model for a GaochiNotConnectView with three attributes: unsynced capsule, minimum height
 * and the required tips text. Each setter calls onMutation, and bit 2 of setFlags records that
 * tips was given, which addTo requires before the model may be added. equals and hashCode cover
 * the same three fields plus base state, so Epoxy rebinds only when one of them changes, and the
 * validate hooks catch changes made after adding.
 */
package app.connect.ui;

import android.view.View;
import android.view.ViewGroup;

import com.dorbevo.sigma.connect.view.GaochiNotConnectView;

import java.util.BitSet;

public final class GaochiNotConnectViewModel_ extends com.airbnb.epoxy.EpoxyModel<GaochiNotConnectView> implements com.airbnb.epoxy.GeneratedModel<GaochiNotConnectView> {
    /**
     * Only bit 2 (tips) is used in this class.
     */
    public final BitSet setFlags = new BitSet(3);
    public int showUnsyncedCapsule_Int = 0;
    public final com.airbnb.epoxy.StringAttributeData tips_StringAttributeData = new com.airbnb.epoxy.StringAttributeData();
    public int customMinHeight_Int = 0;

    @Override
    public final void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, GaochiNotConnectView view, int position) {
        // Epoxy reports an error if the model changed between being added to the controller and
        // this bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void handlePostBind(GaochiNotConnectView view, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // Throws IllegalStateException unless setTips was called before the model was added.
        if (this.setFlags.get(2)) {
            return;
        }
        throw new IllegalStateException("A value is required for setTips");
    }

    /**
     * If the previous model is of another class, every attribute is pushed. If it is of this
     * class, only changed values are pushed, with tips compared through com.airbnb.epoxy.StringAttributeData equality.
     */
    @Override
    public final void bind(GaochiNotConnectView view, com.airbnb.epoxy.EpoxyModel<?> previousModel) {
        GaochiNotConnectView gaochiNotConnectView = view;
        if (!(previousModel instanceof GaochiNotConnectViewModel_)) {
            gaochiNotConnectView.setShowUnsyncedCapsule(this.showUnsyncedCapsule_Int);
            gaochiNotConnectView.setCustomMinHeight(this.customMinHeight_Int);
            com.airbnb.epoxy.StringAttributeData tips = this.tips_StringAttributeData;
            gaochiNotConnectView.setTips(tips.toString(gaochiNotConnectView.getContext()));
            return;
        }
        GaochiNotConnectViewModel_ gaochiNotConnectViewModel_ = (GaochiNotConnectViewModel_) previousModel;
        int capsule = this.showUnsyncedCapsule_Int;
        if (capsule != gaochiNotConnectViewModel_.showUnsyncedCapsule_Int) {
            gaochiNotConnectView.setShowUnsyncedCapsule(capsule);
        }
        int minHeight = this.customMinHeight_Int;
        if (minHeight != gaochiNotConnectViewModel_.customMinHeight_Int) {
            gaochiNotConnectView.setCustomMinHeight(minHeight);
        }
        com.airbnb.epoxy.StringAttributeData currentTips = this.tips_StringAttributeData;
        com.airbnb.epoxy.StringAttributeData previousTips = gaochiNotConnectViewModel_.tips_StringAttributeData;
        if (currentTips != null ? !currentTips.equals(previousTips) : previousTips != null) {
            gaochiNotConnectView.setTips(currentTips.toString(gaochiNotConnectView.getContext()));
        }
    }

    /**
     * Full push with no previous model, using the same order as the first branch of the
     * two-argument bind.
     */
    @Override
    public final void bind(GaochiNotConnectView view) {
        GaochiNotConnectView gaochiNotConnectView = view;
        gaochiNotConnectView.setShowUnsyncedCapsule(this.showUnsyncedCapsule_Int);
        gaochiNotConnectView.setCustomMinHeight(this.customMinHeight_Int);
        com.airbnb.epoxy.StringAttributeData tips = this.tips_StringAttributeData;
        gaochiNotConnectView.setTips(tips.toString(gaochiNotConnectView.getContext()));
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GaochiNotConnectViewModel_)) {
            return false;
        }
        // Base-class state such as the id must match before any attribute is compared.
        if (!super.equals(other)) {
            return false;
        }
        GaochiNotConnectViewModel_ that = (GaochiNotConnectViewModel_) other;
        // The compared fields are the ones hashCode uses, so equal models always produce equal
        // hashes.
        if (this.customMinHeight_Int != that.customMinHeight_Int) {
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
        // Returns the view only if its constructor already set layout params; otherwise
        // NullPointerException is thrown.
        GaochiNotConnectView gaochiNotConnectView = new GaochiNotConnectView(viewGroup.getContext());
        if (gaochiNotConnectView.getLayoutParams() != null) {
            return gaochiNotConnectView;
        }
        throw new NullPointerException("Layout params is required to be set for Size.MANUAL");
    }

    @Override
    public final int hashCode() {
        // With base hash h the result is ((h*31^5 + minHeight)*31 + capsule)*31 plus the tips
        // hash. For example, h=0, minHeight=2 and capsule=3 give (2*31+3)*31 = 2015 before tips.
        int result = ((super.hashCode() * 31 * 31 * 31 * 31 * 31
                + this.customMinHeight_Int) * 31 + this.showUnsyncedCapsule_Int) * 31;
        com.airbnb.epoxy.StringAttributeData tips = this.tips_StringAttributeData;
        return result + (tips != null ? tips.hashCode() : 0);
    }

    @Override
    public final int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(int spanCount, int position, int itemCount) {
        // The item spans every column of a grid.
        return spanCount;
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final com.airbnb.epoxy.EpoxyModel<GaochiNotConnectView> id(long id) {
        // Delegates to the base id and returns this model for chaining.
        super.id(id);
        return this;
    }

    /**
     * The view is given no listener by this model, so there is nothing to release.
     */
    @Override
    public final void unbind(GaochiNotConnectView view) {
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("GaochiNotConnectViewModel_{customMinHeight_Int=");
        sb.append(this.customMinHeight_Int);
        sb.append(", showUnsyncedCapsule_Int=");
        sb.append(this.showUnsyncedCapsule_Int);
        sb.append(", tips_StringAttributeData=");
        sb.append(this.tips_StringAttributeData);
        sb.append("}");
        sb.append(super.toString());
        return sb.toString();
    }

    public final GaochiNotConnectViewModel_ customMinHeight(int minHeight) {
        onMutation();
        this.customMinHeight_Int = minHeight;
        return this;
    }

    public final GaochiNotConnectViewModel_ notConnectView() {
        // Uses the fixed id "notConnectView", so the item keeps its identity across rebuilds.
        id("notConnectView");
        return this;
    }

    public final GaochiNotConnectViewModel_ setUnsyncedCapsule() {
        // Always stores 3; this model has no setter that takes another capsule value.
        onMutation();
        this.showUnsyncedCapsule_Int = 3;
        return this;
    }

    public final GaochiNotConnectViewModel_ setTips(CharSequence charSequence) {
        onMutation();
        // tips must be non-null. The text is resolved against the view's Context at bind time.
        this.setFlags.set(2);
        if (charSequence == null) {
            throw new IllegalArgumentException("tips cannot be null");
        }
        this.tips_StringAttributeData.setValue(charSequence);
        return this;
    }
}
