/*
 * Epoxy model for a GarminConnectedView with seven stored attributes, including a nullable warning
 * message and a button click listener. setFlags marks explicit sets: bit 1 for showLoading, bit 3
 * for warnMsg and bit 5 for the required tips, which addTo checks. Unset showLoading and warnMsg
 * reach the view as false and null. bind diffs against a previous model of this class and, like
 * equals and hashCode, looks only at whether the listener is null. unbind clears the listener from
 * the view.
 */
package app.connect.ui;

import android.view.View;
import android.view.ViewGroup;

import com.dorbevo.sigma.connect.view.GarminConnectedView;

import java.util.BitSet;

public final class GarminConnectedViewModel_ extends com.airbnb.epoxy.EpoxyModel<GarminConnectedView> implements com.airbnb.epoxy.GeneratedModel<GarminConnectedView> {
    /**
     * Bits 1, 3 and 5 are the only ones used: showLoading, warnMsg and tips.
     */
    public final BitSet setFlags = new BitSet(7);
    public int title_Int = 0;
    /**
     * Stays null until setWarnMsg. An explicit null and an unset value both reach the view as null
     * but differ in bit 3.
     */
    public String warnMsg_String = null;
    public int showUnsyncedCapsule_Int = 0;
    public final com.airbnb.epoxy.StringAttributeData tips_StringAttributeData = new com.airbnb.epoxy.StringAttributeData();
    /**
     * Compared only as null versus non-null, so swapping one listener for another does not make
     * this model unequal.
     */
    public View.OnClickListener buttonClickListener_OnClickListener = null;
    public boolean showLoading_Boolean = false;
    public int customMinHeight_Int = 0;

    @Override
    public final void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, GarminConnectedView view, int position) {
        // Epoxy reports an error if the model changed between being added to the controller and
        // this bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void handlePostBind(GarminConnectedView view, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // tips is mandatory. Without setTips, bit 5 is clear and adding throws
        // IllegalStateException.
        if (this.setFlags.get(5)) {
            return;
        }
        throw new IllegalStateException("A value is required for setTips");
    }

    @Override
    public final void bind(GarminConnectedView view, com.airbnb.epoxy.EpoxyModel<?> previousModel) {
        GarminConnectedView garminConnectedView = view;
        // A previous model that is null or of another class cannot be diffed, so every attribute
        // is pushed.
        if (!(previousModel instanceof GarminConnectedViewModel_)) {
            garminConnectedView.setShowUnsyncedCapsule(this.showUnsyncedCapsule_Int);
            garminConnectedView.setCustomMinHeight(this.customMinHeight_Int);
            if (this.setFlags.get(1)) {
                garminConnectedView.setShowLoading(this.showLoading_Boolean);
            } else {
                garminConnectedView.setShowLoading(false);
            }
            garminConnectedView.setButtonClickListener(this.buttonClickListener_OnClickListener);
            garminConnectedView.setTitle(this.title_Int);
            // An unset warnMsg clears the view with null.
            if (this.setFlags.get(3)) {
                garminConnectedView.setWarnMsg(this.warnMsg_String);
            } else {
                garminConnectedView.setWarnMsg(null);
            }
            garminConnectedView.setTips(this.tips_StringAttributeData.toString(garminConnectedView.getContext()));
            return;
        }
        GarminConnectedViewModel_ garminConnectedViewModel_ = (GarminConnectedViewModel_) previousModel;
        int capsule = this.showUnsyncedCapsule_Int;
        if (capsule != garminConnectedViewModel_.showUnsyncedCapsule_Int) {
            garminConnectedView.setShowUnsyncedCapsule(capsule);
        }
        int minHeight = this.customMinHeight_Int;
        if (minHeight != garminConnectedViewModel_.customMinHeight_Int) {
            garminConnectedView.setCustomMinHeight(minHeight);
        }
        if (this.setFlags.get(1)) {
            boolean showLoading = this.showLoading_Boolean;
            if (showLoading != garminConnectedViewModel_.showLoading_Boolean) {
                garminConnectedView.setShowLoading(showLoading);
            }
        } else if (garminConnectedViewModel_.setFlags.get(1)) {
            garminConnectedView.setShowLoading(false);
        }
        View.OnClickListener onClickListener = this.buttonClickListener_OnClickListener;
        // Two different non-null listeners count as unchanged, so the view keeps the listener it
        // already has. Only a switch to or from null is pushed.
        if ((onClickListener == null) != (garminConnectedViewModel_.buttonClickListener_OnClickListener == null)) {
            garminConnectedView.setButtonClickListener(onClickListener);
        }
        int title = this.title_Int;
        if (title != garminConnectedViewModel_.title_Int) {
            garminConnectedView.setTitle(title);
        }
        // There are four cases. Both set: the strings are compared. Only this one set: its value
        // is pushed, even null. Only the previous one set: the view is cleared to null. Neither
        // set: nothing happens.
        if (this.setFlags.get(3)) {
            if (garminConnectedViewModel_.setFlags.get(3)) {
                String warnMsg = this.warnMsg_String;
                if (warnMsg != null ? !warnMsg.equals(garminConnectedViewModel_.warnMsg_String) : garminConnectedViewModel_.warnMsg_String != null) {
                    garminConnectedView.setWarnMsg(this.warnMsg_String);
                }
            } else {
                garminConnectedView.setWarnMsg(this.warnMsg_String);
            }
        } else if (garminConnectedViewModel_.setFlags.get(3)) {
            garminConnectedView.setWarnMsg(null);
        }
        com.airbnb.epoxy.StringAttributeData tips = this.tips_StringAttributeData;
        com.airbnb.epoxy.StringAttributeData previousTips = garminConnectedViewModel_.tips_StringAttributeData;
        if (tips != null ? !tips.equals(previousTips) : previousTips != null) {
            garminConnectedView.setTips(tips.toString(garminConnectedView.getContext()));
        }
    }

    /**
     * Full bind with no previous model, using the same order as the non-diff branch above.
     */
    public final void bind(GarminConnectedView garminConnectedView) {
        garminConnectedView.setShowUnsyncedCapsule(this.showUnsyncedCapsule_Int);
        garminConnectedView.setCustomMinHeight(this.customMinHeight_Int);
        if (this.setFlags.get(1)) {
            garminConnectedView.setShowLoading(this.showLoading_Boolean);
        } else {
            garminConnectedView.setShowLoading(false);
        }
        garminConnectedView.setButtonClickListener(this.buttonClickListener_OnClickListener);
        garminConnectedView.setTitle(this.title_Int);
        if (this.setFlags.get(3)) {
            garminConnectedView.setWarnMsg(this.warnMsg_String);
        } else {
            garminConnectedView.setWarnMsg(null);
        }
        garminConnectedView.setTips(this.tips_StringAttributeData.toString(garminConnectedView.getContext()));
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GarminConnectedViewModel_)) {
            return false;
        }
        // Base-class state such as the id must match before any attribute is compared.
        if (!super.equals(other)) {
            return false;
        }
        GarminConnectedViewModel_ that = (GarminConnectedViewModel_) other;
        // The fields checked here are the ones hashCode folds in, with the listener reduced to a
        // null check.
        if (this.customMinHeight_Int != that.customMinHeight_Int) {
            return false;
        }
        if (this.showLoading_Boolean != that.showLoading_Boolean) {
            return false;
        }
        if (this.title_Int != that.title_Int) {
            return false;
        }
        String warnMsg = this.warnMsg_String;
        if (warnMsg != null ? !warnMsg.equals(that.warnMsg_String) : that.warnMsg_String != null) {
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
        return (this.buttonClickListener_OnClickListener == null) == (that.buttonClickListener_OnClickListener == null);
    }

    @Override
    public final View buildView(ViewGroup viewGroup) {
        // Returns the view only if its constructor already set layout params; otherwise
        // NullPointerException is thrown.
        GarminConnectedView garminConnectedView = new GarminConnectedView(viewGroup.getContext());
        if (garminConnectedView.getLayoutParams() != null) {
            return garminConnectedView;
        }
        throw new NullPointerException("Layout params is required to be set for Size.MANUAL");
    }

    @Override
    public final int hashCode() {
        // Fields are folded in with a factor of 31 each, in equals order. The listener adds only 1
        // or 0 as the last step, so a non-null listener raises the hash by exactly 1 over a null
        // one with otherwise equal state.
        int result = (((super.hashCode() * 31 * 31 * 31 * 31 * 31
                + this.customMinHeight_Int) * 31 + (this.showLoading_Boolean ? 1 : 0)) * 31 + this.title_Int) * 31;
        String warnMsg = this.warnMsg_String;
        int withCapsule = ((result + (warnMsg != null ? warnMsg.hashCode() : 0)) * 31 + this.showUnsyncedCapsule_Int) * 31;
        com.airbnb.epoxy.StringAttributeData tips = this.tips_StringAttributeData;
        return (withCapsule + (tips != null ? tips.hashCode() : 0)) * 31 + (this.buttonClickListener_OnClickListener != null ? 1 : 0);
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
    public final com.airbnb.epoxy.EpoxyModel<GarminConnectedView> id(long id) {
        // Delegates to the base id and returns this model for chaining.
        super.id(id);
        return this;
    }

    @Override
    public final void unbind(GarminConnectedView view) {
        // Clears the view's listener so it keeps no reference to this model's handler after
        // unbinding.
        view.setButtonClickListener(null);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("GarminConnectedViewModel_{customMinHeight_Int=");
        sb.append(this.customMinHeight_Int);
        sb.append(", showLoading_Boolean=");
        sb.append(this.showLoading_Boolean);
        sb.append(", title_Int=");
        sb.append(this.title_Int);
        sb.append(", warnMsg_String=");
        sb.append(this.warnMsg_String);
        sb.append(", showUnsyncedCapsule_Int=");
        sb.append(this.showUnsyncedCapsule_Int);
        sb.append(", tips_StringAttributeData=");
        sb.append(this.tips_StringAttributeData);
        sb.append(", buttonClickListener_OnClickListener=");
        sb.append(this.buttonClickListener_OnClickListener);
        sb.append("}");
        sb.append(super.toString());
        return sb.toString();
    }

    public final GarminConnectedViewModel_ buttonClickListener(View.OnClickListener onClickListener) {
        // Does not touch setFlags; null is stored and pushed to the view as it is.
        onMutation();
        this.buttonClickListener_OnClickListener = onClickListener;
        return this;
    }

    public final GarminConnectedViewModel_ connectView() {
        // Uses the fixed id "connectView", keeping the item's identity stable across rebuilds.
        id("connectView");
        return this;
    }

    public final GarminConnectedViewModel_ customMinHeight(int minHeight) {
        onMutation();
        this.customMinHeight_Int = minHeight;
        return this;
    }

    public final GarminConnectedViewModel_ setShowUnsyncedCapsule(int capsule) {
        // onMutation comes first so Epoxy can reject a change once the model has been added.
        onMutation();
        this.showUnsyncedCapsule_Int = capsule;
        return this;
    }

    public final GarminConnectedViewModel_ setTips(CharSequence charSequence) {
        onMutation();
        this.setFlags.set(5);
        if (charSequence == null) {
            throw new IllegalArgumentException("tips cannot be null");
        }
        // The text is kept in StringAttributeData and resolved against the view's Context at bind
        // time.
        this.tips_StringAttributeData.setValue(charSequence);
        return this;
    }

    public final GarminConnectedViewModel_ setTitle(int title) {
        onMutation();
        this.title_Int = title;
        return this;
    }

    public final GarminConnectedViewModel_ setWarnMsg(String warnMsg) {
        // Bit 3 is set even for null, so bind treats the value as explicit; the view receives null
        // either way.
        this.setFlags.set(3);
        onMutation();
        this.warnMsg_String = warnMsg;
        return this;
    }
}
