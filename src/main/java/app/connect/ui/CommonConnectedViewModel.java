/*
 * Describes one Epoxy list row shown by a CommonConnectedView. Chained setters store the icon,
 * title, loading state, warning text, capsule value, minimum height, tips and a button listener,
 * and each one first passes Epoxy's mutation guard. A BitSet records which optional attributes
 * were set explicitly, so binding can tell an unset value from a default one, and addTo can insist
 * on tips. On rebinding, the two-argument bind compares against the previous model and pushes only
 * changed values to the view; otherwise the one-argument bind sets every attribute. equals and
 * hashCode cover the same fields, so Epoxy can diff models and detect changes made after adding.
 */
package app.connect.ui;

import android.view.View;
import android.view.ViewGroup;

import com.dorbevo.sigma.connect.view.CommonConnectedView;

import java.util.BitSet;

public final class CommonConnectedViewModel extends com.airbnb.epoxy.EpoxyModel<CommonConnectedView> implements com.airbnb.epoxy.GeneratedModel<CommonConnectedView> {
    /**
     * Reaches the view only when bit 3 of assignedFlags is set; otherwise both bind paths pass
     * false instead.
     */
    public boolean showLoading;
    /**
     * Bits 3, 4 and 6 mark showLoading, warnMsg and tips as explicitly assigned; the constructor
     * argument 8 is only an initial size, not a limit.
     */
    public final BitSet assignedFlags = new BitSet(8);
    public int customMinHeight = 0;
    public int icon = 0;
    public int title = 0;
    public String warnMsg = null;
    public int showUnsyncedCapsule = 0;
    /**
     * Kept unresolved and turned into text with the view's context at bind time; addTo refuses a
     * model whose tips were never set.
     */
    public final com.airbnb.epoxy.StringAttributeData tips = new com.airbnb.epoxy.StringAttributeData();
    /**
     * In equals, hashCode and the diffing bind, this is compared only as null versus non-null,
     * never by identity.
     */
    public View.OnClickListener buttonClickListener = null;

    /**
     * Setting bit 3 makes bind forward this value instead of falling back to false.
     */
    public final CommonConnectedViewModel showLoading(boolean showLoading) {
        this.assignedFlags.set(3);
        onMutation();
        this.showLoading = showLoading;
        return this;
    }

    /**
     * Unlike showLoading, no flag is set, so the default 0 is bound as an ordinary value.
     */
    public final CommonConnectedViewModel showUnsyncedCapsule(int showUnsyncedCapsule) {
        onMutation();
        this.showUnsyncedCapsule = showUnsyncedCapsule;
        return this;
    }

    /**
     * A null argument throws IllegalArgumentException; a valid value goes into the final tips
     * holder, and bit 6 lets addTo accept the model.
     */
    public final CommonConnectedViewModel tips(CharSequence tips) {
        onMutation();
        this.assignedFlags.set(6);
        if (tips == null) {
            throw new IllegalArgumentException("tips cannot be null");
        }
        this.tips.setValue(tips);
        return this;
    }

    /**
     * No flag is recorded; the title is always bound, including the default 0.
     */
    public final CommonConnectedViewModel title(int title) {
        onMutation();
        this.title = title;
        return this;
    }

    /**
     * Setting bit 4, even when warnMsg is null, makes bind forward this value; with the bit clear,
     * bind clears the warning by passing null.
     */
    public final CommonConnectedViewModel warnMsg(String warnMsg) {
        this.assignedFlags.set(4);
        onMutation();
        this.warnMsg = warnMsg;
        return this;
    }

    @Override
    public final void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, CommonConnectedView obj, int position) {
        // Epoxy compares the model's current hash with the one recorded when it was added, so any
        // setter called after adding is reported here before the view is touched.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void handlePostBind(CommonConnectedView obj, int position) {
        // Repeats the hash check after binding, so state changed while bind ran is also reported.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // After registration, a model whose tips bit (6) is still clear fails with
        // IllegalStateException; no other attribute is required.
        if (this.assignedFlags.get(6)) {
        } else {
            throw new IllegalStateException("A value is required for setTips");
        }
    }

    @Override
    public final void bind(CommonConnectedView obj, com.airbnb.epoxy.EpoxyModel<?> previousModel) {
        CommonConnectedView commonConnectedView = obj;
        // A previous model of another class gives nothing to diff against, so the full
        // one-argument bind sets every attribute.
        if (!(previousModel instanceof CommonConnectedViewModel)) {
            bind(commonConnectedView);
            return;
        }
        CommonConnectedViewModel commonConnectedViewModel = (CommonConnectedViewModel) previousModel;
        // From here on, each value is pushed only when it differs from the previous model. For
        // example, icon 5 after icon 5 makes no call, but icon 5 after icon 7 calls setIcon(5).
        int newIcon = this.icon;
        if (newIcon != commonConnectedViewModel.icon) {
            commonConnectedView.setIcon(newIcon);
        }
        int newShowUnsyncedCapsule = this.showUnsyncedCapsule;
        if (newShowUnsyncedCapsule != commonConnectedViewModel.showUnsyncedCapsule) {
            commonConnectedView.setShowUnsyncedCapsule(newShowUnsyncedCapsule);
        }
        int newCustomMinHeight = this.customMinHeight;
        if (newCustomMinHeight != commonConnectedViewModel.customMinHeight) {
            commonConnectedView.setCustomMinHeight(newCustomMinHeight);
        }
        // If both models assigned showLoading, the view is updated only on change. If only the old
        // one did, it is reset to false so the old loading state does not linger. If neither did,
        // no call is made.
        if (this.assignedFlags.get(3)) {
            boolean newShowLoading = this.showLoading;
            if (newShowLoading != commonConnectedViewModel.showLoading) {
                commonConnectedView.setShowLoading(newShowLoading);
            }
        } else if (commonConnectedViewModel.assignedFlags.get(3)) {
            commonConnectedView.setShowLoading(false);
        }
        // Only a switch between null and non-null rebinds the listener; replacing one non-null
        // listener with another leaves the view's current listener in place.
        if ((this.buttonClickListener == null) != (commonConnectedViewModel.buttonClickListener == null)) {
            commonConnectedView.setButtonClickListener(this.buttonClickListener);
        }
        int newTitle = this.title;
        if (newTitle != commonConnectedViewModel.title) {
            commonConnectedView.setTitle(newTitle);
        }
        // New and old both assigned: null-safe equals decides. Only new assigned: always set. Only
        // old assigned: cleared with null. Neither assigned: no call.
        if (this.assignedFlags.get(4)) {
            if (commonConnectedViewModel.assignedFlags.get(4)) {
                String newWarnMsg = this.warnMsg;
                String oldWarnMsg = commonConnectedViewModel.warnMsg;
                if (newWarnMsg != null ? !newWarnMsg.equals(oldWarnMsg) : oldWarnMsg != null) {
                    commonConnectedView.setWarnMsg(this.warnMsg);
                }
            } else {
                commonConnectedView.setWarnMsg(this.warnMsg);
            }
        } else if (commonConnectedViewModel.assignedFlags.get(4)) {
            commonConnectedView.setWarnMsg(null);
        }
        com.airbnb.epoxy.StringAttributeData newTips = this.tips;
        com.airbnb.epoxy.StringAttributeData oldTips = commonConnectedViewModel.tips;
        // tips is a final, initialised field, so newTips is never null here;
        // StringAttributeData.equals alone decides whether setTips runs.
        if (newTips != null ? !newTips.equals(oldTips) : oldTips != null) {
            commonConnectedView.setTips(newTips.toString(commonConnectedView.getContext()));
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CommonConnectedViewModel)) {
            return false;
        }
        // Delegating first lets the base model's own state, checked by super.equals, rule out a
        // match before any field is read.
        if (!super.equals(obj)) {
            return false;
        }
        CommonConnectedViewModel commonConnectedViewModel = (CommonConnectedViewModel) obj;
        commonConnectedViewModel.getClass();
        if (this.customMinHeight != commonConnectedViewModel.customMinHeight) {
            return false;
        }
        if (this.icon != commonConnectedViewModel.icon) {
            return false;
        }
        if (this.title != commonConnectedViewModel.title) {
            return false;
        }
        if (this.showLoading != commonConnectedViewModel.showLoading) {
            return false;
        }
        String thisWarnMsg = this.warnMsg;
        if (thisWarnMsg != null ? !thisWarnMsg.equals(commonConnectedViewModel.warnMsg) : commonConnectedViewModel.warnMsg != null) {
            return false;
        }
        if (this.showUnsyncedCapsule != commonConnectedViewModel.showUnsyncedCapsule) {
            return false;
        }
        com.airbnb.epoxy.StringAttributeData thisTips = this.tips;
        com.airbnb.epoxy.StringAttributeData otherTips = commonConnectedViewModel.tips;
        if (thisTips != null ? !thisTips.equals(otherTips) : otherTips != null) {
            return false;
        }
        // Mirrors bind and hashCode: two listeners count as equal whenever both are null or both
        // are non-null.
        return (this.buttonClickListener == null) == (commonConnectedViewModel.buttonClickListener == null);
    }

    @Override
    public final int hashCode() {
        // Shared helper folds the base hash together with the empty leading slots.
        int result = ((((super.hashCode() * 31 * 31 * 31 * 31 * 31 + this.customMinHeight) * 31
                + this.icon) * 31 + this.title) * 31 + (this.showLoading ? 1 : 0)) * 31;
        // Fields are folded in the same order equals checks them, and int overflow simply wraps.
        // Example: with a base hash of 0, customMinHeight 2 and icon, title and showLoading all
        // zero or false, result is 2 × 31^4 = 1847042.
        String warnMsg = this.warnMsg;
        int withWarnMsg = ((result + (warnMsg != null ? warnMsg.hashCode() : 0)) * 31 + this.showUnsyncedCapsule) * 31;
        com.airbnb.epoxy.StringAttributeData tips = this.tips;
        // The listener adds only 1 or 0, which keeps hashCode consistent with equals.
        return (withWarnMsg + (tips != null ? tips.hashCode() : 0)) * 31 + (this.buttonClickListener != null ? 1 : 0);
    }

    @Override
    public final int getDefaultLayout() {
        // No layout resource exists for this model, because buildView constructs the view in code.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning the full span count makes the row fill a whole row of a grid layout.
        return totalSpanCount;
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final com.airbnb.epoxy.EpoxyModel<CommonConnectedView> id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Derives the id from a fixed string, so every model built with this call gets the same id.
     */
    public final CommonConnectedViewModel connectViewId() {
        id("connectView");
        return this;
    }

    @Override
    public final View buildView(ViewGroup viewGroup) {
        // The view is created with the parent's context and must assign its own layout params in
        // its constructor; otherwise this method throws instead of returning it.
        View view = new CommonConnectedView(viewGroup.getContext());
        if (view.getLayoutParams() == null) {
            throw new NullPointerException("Layout params is required to be set for Size.MANUAL");
        }
        return view;
    }


    @Override
    public final void unbind(CommonConnectedView obj) {
        // Clearing the listener keeps a recycled view from invoking this model's callback after
        // the row is gone.
        obj.setButtonClickListener(null);
    }

    @Override
    public final String toString() {
        // Used in debug and validation messages; the base model's own description is appended
        // after the closing brace.
        StringBuilder stringBuilder = new StringBuilder("CommonConnectedViewModel_{customMinHeight_Int=");
        stringBuilder.append(this.customMinHeight);
        stringBuilder.append(", icon_Int=");
        stringBuilder.append(this.icon);
        stringBuilder.append(", title_Int=");
        stringBuilder.append(this.title);
        stringBuilder.append(", showLoading_Boolean=");
        stringBuilder.append(this.showLoading);
        stringBuilder.append(", warnMsg_String=");
        stringBuilder.append(this.warnMsg);
        stringBuilder.append(", showUnsyncedCapsule_Int=");
        stringBuilder.append(this.showUnsyncedCapsule);
        stringBuilder.append(", tips_StringAttributeData=");
        stringBuilder.append(this.tips);
        stringBuilder.append(", buttonClickListener_OnClickListener=");
        stringBuilder.append(this.buttonClickListener);
        stringBuilder.append("}");
        stringBuilder.append(super.toString());
        return stringBuilder.toString();
    }

    /**
     * Full bind: an unassigned showLoading becomes false and an unassigned warnMsg becomes null,
     * so a reused view keeps nothing from an earlier row.
     */
    public final void bind(CommonConnectedView commonConnectedView) {
        commonConnectedView.setIcon(this.icon);
        commonConnectedView.setShowUnsyncedCapsule(this.showUnsyncedCapsule);
        commonConnectedView.setCustomMinHeight(this.customMinHeight);
        if (this.assignedFlags.get(3)) {
            commonConnectedView.setShowLoading(this.showLoading);
        } else {
            commonConnectedView.setShowLoading(false);
        }
        commonConnectedView.setButtonClickListener(this.buttonClickListener);
        commonConnectedView.setTitle(this.title);
        if (this.assignedFlags.get(4)) {
            commonConnectedView.setWarnMsg(this.warnMsg);
        } else {
            commonConnectedView.setWarnMsg(null);
        }
        // tips is resolved to text here using the view's context, the same conversion the diffing
        // bind uses.
        commonConnectedView.setTips(this.tips.toString(commonConnectedView.getContext()));
    }

    /**
     * No flag is recorded; a null listener is stored as is and passed to the view on the next
     * bind.
     */
    public final CommonConnectedViewModel buttonClickListener(View.OnClickListener buttonClickListener) {
        onMutation();
        this.buttonClickListener = buttonClickListener;
        return this;
    }

    public final CommonConnectedViewModel customMinHeight(int customMinHeight) {
        onMutation();
        this.customMinHeight = customMinHeight;
        return this;
    }

    public final CommonConnectedViewModel icon(int icon) {
        onMutation();
        this.icon = icon;
        return this;
    }
}
