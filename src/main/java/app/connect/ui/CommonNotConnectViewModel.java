/*
 * Describes one Epoxy list row shown by a CommonNotConnectView, with a required string title,
 * optional warning text with its click listener, an icon, capsule value, minimum height and
 * required tips. Setters pass Epoxy's mutation guard and set BitSet flags for title, warnMsg and
 * tips. addTo rejects a model missing title or tips. The diffing bind updates only attributes that
 * changed from the previous model, and the one-argument bind sets all of them. equals and hashCode
 * follow the same fields so Epoxy can diff lists and detect changes made after a model is added.
 */
package app.connect.ui;

import android.view.View;
import android.view.ViewGroup;

import com.sellafen.slytherin.biz_common.fragment.collection.MultiActionClickListener;
import com.dorbevo.sigma.connect.view.CommonNotConnectView;

import java.util.BitSet;

public final class CommonNotConnectViewModel extends com.airbnb.epoxy.EpoxyModel<CommonNotConnectView> implements com.airbnb.epoxy.GeneratedModel<CommonNotConnectView> {
    /**
     * Required: the setter rejects null and sets bit 1, and addTo fails while that bit is clear.
     */
    public String title;
    /**
     * Bits 1, 2 and 5 mark title, warnMsg and tips as assigned; the argument 7 is only an initial
     * size.
     */
    public final BitSet assignedFlags = new BitSet(7);
    public int customMinHeight = 0;
    public String warnMsg = null;
    public int showUnsyncedCapsule = 0;
    public int icon = 0;
    /**
     * Held unresolved and converted to text with the view's context when bound; required by addTo
     * through bit 5.
     */
    public final com.airbnb.epoxy.StringAttributeData tips = new com.airbnb.epoxy.StringAttributeData();
    /**
     * Typed as a plain click listener; the setter accepts a MultiActionClickListener and stores it
     * here.
     */
    public View.OnClickListener warnClickListener = null;

    /**
     * The mutation guard and bit 5 come before the null check; a non-null value is copied into the
     * final tips holder.
     */
    public final CommonNotConnectViewModel tips(CharSequence tips) {
        onMutation();
        this.assignedFlags.set(5);
        if (tips == null) {
            throw new IllegalArgumentException("tips cannot be null");
        }
        this.tips.setValue(tips);
        return this;
    }

    /**
     * The null check runs before the flag or the mutation guard, so a rejected call leaves the
     * model unchanged.
     */
    public final CommonNotConnectViewModel title(String title) {
        if (title == null) {
            throw new IllegalArgumentException("title cannot be null");
        }
        this.assignedFlags.set(1);
        onMutation();
        this.title = title;
        return this;
    }

    /**
     * No flag is recorded; only whether this is null matters to equals, hashCode and the diffing
     * bind.
     */
    public final CommonNotConnectViewModel warnClickListener(MultiActionClickListener warnClickListener) {
        onMutation();
        this.warnClickListener = warnClickListener;
        return this;
    }

    /**
     * Bit 2 makes bind forward this value, null included; without it, bind clears the warning with
     * null.
     */
    public final CommonNotConnectViewModel warnMsg(String warnMsg) {
        this.assignedFlags.set(2);
        onMutation();
        this.warnMsg = warnMsg;
        return this;
    }

    @Override
    public final void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, CommonNotConnectView obj, int position) {
        // Compares the current hash with the one recorded when the model was added, so a setter
        // called in between is reported before binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void handlePostBind(CommonNotConnectView obj, int position) {
        // Repeats the hash check after bind, catching state changed while binding ran.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // Title is checked before tips, so a model missing both reports only the title.
        if (!this.assignedFlags.get(1)) {
            throw new IllegalStateException("A value is required for setTitle");
        } else if (this.assignedFlags.get(5)) {
        } else {
            throw new IllegalStateException("A value is required for setTips");
        }
    }

    @Override
    public final void bind(CommonNotConnectView obj, com.airbnb.epoxy.EpoxyModel<?> previousModel) {
        CommonNotConnectView commonNotConnectView = obj;
        // With no previous model of this class to compare against, every attribute is bound from
        // scratch.
        if (!(previousModel instanceof CommonNotConnectViewModel)) {
            bind(commonNotConnectView);
            return;
        }
        CommonNotConnectViewModel commonNotConnectViewModel = (CommonNotConnectViewModel) previousModel;
        // Each of the following values is pushed only when it differs from the previous model's
        // value.
        int newIcon = this.icon;
        if (newIcon != commonNotConnectViewModel.icon) {
            commonNotConnectView.setIcon(newIcon);
        }
        int newShowUnsyncedCapsule = this.showUnsyncedCapsule;
        if (newShowUnsyncedCapsule != commonNotConnectViewModel.showUnsyncedCapsule) {
            commonNotConnectView.setShowUnsyncedCapsule(newShowUnsyncedCapsule);
        }
        int newCustomMinHeight = this.customMinHeight;
        if (newCustomMinHeight != commonNotConnectViewModel.customMinHeight) {
            commonNotConnectView.setCustomMinHeight(newCustomMinHeight);
        }
        String newTitle = this.title;
        String oldTitle = commonNotConnectViewModel.title;
        // Null-safe equals: a title equal to the old one causes no setTitle call.
        if (newTitle != null ? !newTitle.equals(oldTitle) : oldTitle != null) {
            commonNotConnectView.setTitle(this.title);
        }
        // Both models assigned: update only on a null-safe difference. Only new assigned: always
        // set. Only old assigned: clear with null. Neither assigned: nothing happens.
        if (this.assignedFlags.get(2)) {
            if (commonNotConnectViewModel.assignedFlags.get(2)) {
                String newWarnMsg = this.warnMsg;
                String oldWarnMsg = commonNotConnectViewModel.warnMsg;
                if (newWarnMsg != null ? !newWarnMsg.equals(oldWarnMsg) : oldWarnMsg != null) {
                    commonNotConnectView.setWarnMsg(this.warnMsg);
                }
            } else {
                commonNotConnectView.setWarnMsg(this.warnMsg);
            }
        } else if (commonNotConnectViewModel.assignedFlags.get(2)) {
            commonNotConnectView.setWarnMsg(null);
        }
        com.airbnb.epoxy.StringAttributeData newTips = this.tips;
        com.airbnb.epoxy.StringAttributeData oldTips = commonNotConnectViewModel.tips;
        // tips is final and initialised, so newTips is never null here; StringAttributeData.equals
        // alone decides.
        if (newTips != null ? !newTips.equals(oldTips) : oldTips != null) {
            commonNotConnectView.setTips(newTips.toString(commonNotConnectView.getContext()));
        }
        // The left side is true when this listener is non-null, so the listener is rebound only
        // when its nullness differs from the previous model's; swapping two non-null listeners
        // makes no call.
        if (!(this.warnClickListener == null) != (commonNotConnectViewModel.warnClickListener != null)) {
            commonNotConnectView.setWarnClickListener(this.warnClickListener);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Only models of this exact generated class can be equal.
        if (!(obj instanceof CommonNotConnectViewModel)) {
            return false;
        }
        // The base model's state is compared first, before any field is examined.
        if (!super.equals(obj)) {
            return false;
        }
        CommonNotConnectViewModel commonNotConnectViewModel = (CommonNotConnectViewModel) obj;
        commonNotConnectViewModel.getClass();
        if (this.customMinHeight != commonNotConnectViewModel.customMinHeight) {
            return false;
        }
        String thisTitle = this.title;
        if (thisTitle != null ? !thisTitle.equals(commonNotConnectViewModel.title) : commonNotConnectViewModel.title != null) {
            return false;
        }
        String thisWarnMsg = this.warnMsg;
        if (thisWarnMsg != null ? !thisWarnMsg.equals(commonNotConnectViewModel.warnMsg) : commonNotConnectViewModel.warnMsg != null) {
            return false;
        }
        if (this.showUnsyncedCapsule != commonNotConnectViewModel.showUnsyncedCapsule) {
            return false;
        }
        if (this.icon != commonNotConnectViewModel.icon) {
            return false;
        }
        com.airbnb.epoxy.StringAttributeData thisTips = this.tips;
        com.airbnb.epoxy.StringAttributeData otherTips = commonNotConnectViewModel.tips;
        if (thisTips != null ? !thisTips.equals(otherTips) : otherTips != null) {
            return false;
        }
        // Listeners count as equal when both are null or both are non-null, matching hashCode and
        // bind.
        return (this.warnClickListener == null) == (commonNotConnectViewModel.warnClickListener == null);
    }

    @Override
    public final int hashCode() {
        // Shared helper folds the base hash together with the empty leading slots.
        int result = (super.hashCode() * 31 * 31 * 31 * 31 * 31 + this.customMinHeight) * 31;
        // Folds fields in equals order, with int overflow wrapping silently. Example: with a base
        // hash of 0 and customMinHeight 2, result is 2 × 31 = 62, and withTitle becomes (62 +
        // title hash) × 31.
        String title = this.title;
        int withTitle = (result + (title != null ? title.hashCode() : 0)) * 31;
        String warnMsg = this.warnMsg;
        int withWarnMsg = (((withTitle + (warnMsg != null ? warnMsg.hashCode() : 0)) * 31 + this.showUnsyncedCapsule) * 31
                + this.icon) * 31;
        com.airbnb.epoxy.StringAttributeData tips = this.tips;
        // The listener adds only 1 or 0, consistent with the nullness comparison in equals.
        return (withWarnMsg + (tips != null ? tips.hashCode() : 0)) * 31 + (this.warnClickListener != null ? 1 : 0);
    }

    @Override
    public final int getDefaultLayout() {
        // No layout resource backs this model, because buildView constructs the view in code.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // The row always spans every column of a grid layout.
        return totalSpanCount;
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final com.airbnb.epoxy.EpoxyModel<CommonNotConnectView> id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public final View buildView(ViewGroup viewGroup) {
        // Built with the parent's context; the view's constructor must set layout params, or this
        // throws.
        View view = new CommonNotConnectView(viewGroup.getContext());
        if (view.getLayoutParams() == null) {
            throw new NullPointerException("Layout params is required to be set for Size.MANUAL");
        }
        return view;
    }


    @Override
    public final void unbind(CommonNotConnectView obj) {
        // Dropping the warn listener stops a recycled view from calling back into this model.
        obj.setWarnClickListener(null);
    }

    @Override
    public final String toString() {
        // Debug description of the model's fields, followed by the base model's description after
        // the brace.
        StringBuilder stringBuilder = new StringBuilder("CommonNotConnectViewModel_{customMinHeight_Int=");
        stringBuilder.append(this.customMinHeight);
        stringBuilder.append(", title_String=");
        stringBuilder.append(this.title);
        stringBuilder.append(", warnMsg_String=");
        stringBuilder.append(this.warnMsg);
        stringBuilder.append(", showUnsyncedCapsule_Int=");
        stringBuilder.append(this.showUnsyncedCapsule);
        stringBuilder.append(", icon_Int=");
        stringBuilder.append(this.icon);
        stringBuilder.append(", tips_StringAttributeData=");
        stringBuilder.append(this.tips);
        stringBuilder.append(", warnClickListener_OnClickListener=");
        stringBuilder.append(this.warnClickListener);
        stringBuilder.append("}");
        stringBuilder.append(super.toString());
        return stringBuilder.toString();
    }

    /**
     * Full bind: an unassigned warnMsg is passed as null so a reused view shows no stale warning.
     */
    public final void bind(CommonNotConnectView commonNotConnectView) {
        commonNotConnectView.setIcon(this.icon);
        commonNotConnectView.setShowUnsyncedCapsule(this.showUnsyncedCapsule);
        commonNotConnectView.setCustomMinHeight(this.customMinHeight);
        // Passed without a flag check, because addTo already required a title.
        commonNotConnectView.setTitle(this.title);
        if (this.assignedFlags.get(2)) {
            commonNotConnectView.setWarnMsg(this.warnMsg);
        } else {
            commonNotConnectView.setWarnMsg(null);
        }
        commonNotConnectView.setTips(this.tips.toString(commonNotConnectView.getContext()));
        commonNotConnectView.setWarnClickListener(this.warnClickListener);
    }

    public final CommonNotConnectViewModel customMinHeight(int customMinHeight) {
        onMutation();
        this.customMinHeight = customMinHeight;
        return this;
    }

    public final CommonNotConnectViewModel icon(int icon) {
        onMutation();
        this.icon = icon;
        return this;
    }

    /**
     * Equal ids always yield the same model id, and long arithmetic wraps on overflow.
     */
    public final CommonNotConnectViewModel notConnectViewId(long id) {
        // Combines the hash of the string key with a xorshift hash of the numeric id.
        long keyHash = com.airbnb.epoxy.IdUtils.hashString64Bit("notConnectView") * 31L;
        // Example for id 1: 1 ^ 2097152 = 2097153; shifting right by 35 gives 0, leaving 2097153;
        // then 2097153 ^ 33554448 = 35651601, and the key term is added to that. Id 0 leaves only
        // the key term.
        long mixed = id ^ id << 21;
        long shifted = mixed ^ mixed >>> 35;
        super.id((shifted ^ shifted << 4) + keyHash);
        return this;
    }

    /**
     * No flag is recorded; the value, including the default 0, is always bound.
     */
    public final CommonNotConnectViewModel showUnsyncedCapsule(int showUnsyncedCapsule) {
        onMutation();
        this.showUnsyncedCapsule = showUnsyncedCapsule;
        return this;
    }
}
