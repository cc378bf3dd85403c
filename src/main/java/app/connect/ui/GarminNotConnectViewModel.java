/*
 * Describes one full-width row of an Epoxy list that fills a view built in code with a title, tips
 * text, an optional warning message and its click listener, a minimum height and a capsule
 * setting. Callers chain the setters, each of which calls onMutation, and then add the model to a
 * controller, which rejects it unless title and tips were set. On bind the model either pushes
 * every value to the view or, given the previously bound model, pushes only the values that
 * differ. equals and hashCode cover the same values, and count the listener only by whether it is
 * null.
 */
package app.connect.ui;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.sellafen.slytherin.biz_common.fragment.collection.ResultSummary;
import com.dorbevo.sigma.connect.view.GarminNotConnectView;

import java.util.BitSet;

public final class GarminNotConnectViewModel extends EpoxyModel<GarminNotConnectView> implements GeneratedModel<GarminNotConnectView> {
    /**
     * Records which setters ran: bit 1 for title, bit 2 for warnMsg, bit 4 for tips. addTo checks
     * bits 1 and 4, and the bind methods use bit 2 to tell an explicitly set warning from one that
     * was never set.
     */
    public final BitSet assignedFlags = new BitSet(6);
    public String warnMsg_String = null;
    public String title_String;
    /**
     * Both ints default to 0, and a full bind pushes that default to the view.
     */
    public int customMinHeight_Int = 0;
    public int showUnsyncedCapsule_Int = 0;
    /**
     * Holds the tips text until bind, where it is resolved to a string with the view's context.
     */
    public final StringAttributeData tips_StringAttributeData = new StringAttributeData();
    public View.OnClickListener warnClickListener_OnClickListener = null;

    // Fails if the model was mutated after it was added to the controller.
    @Override
    public void handlePreBind(EpoxyViewHolder holder, GarminNotConnectView dataBindingHolder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    // Fails if the model was mutated while it was being bound.
    @Override
    public void handlePostBind(GarminNotConnectView dataBindingHolder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Registers the model with the controller first, then throws if title or tips were never set.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!assignedFlags.get(1)) {
            throw new IllegalStateException("A value is required for setTitle");
        }
        if (!assignedFlags.get(4)) {
            throw new IllegalStateException("A value is required for setTips");
        }
    }

    /**
     * Partial rebind: buildingModel is the model previously bound to this view. If it is of
     * another class, every value is bound; otherwise each setter runs only for a value that
     * differs, so unchanged properties leave the view untouched.
     */
    @Override
    public void bind(GarminNotConnectView object, EpoxyModel<?> buildingModel) {
        GarminNotConnectView viewToBind = object;
        if (!(buildingModel instanceof GarminNotConnectViewModel)) {
            bindView(viewToBind);
            return;
        }
        GarminNotConnectViewModel that = (GarminNotConnectViewModel) buildingModel;
        if (that.showUnsyncedCapsule_Int != showUnsyncedCapsule_Int) {
            viewToBind.setShowUnsyncedCapsule(showUnsyncedCapsule_Int);
        }
        if (that.customMinHeight_Int != customMinHeight_Int) {
            viewToBind.setCustomMinHeight(customMinHeight_Int);
        }
        // Null-safe string comparison: a null title against a non-null one also counts as a
        // change.
        if (title_String != null ? !title_String.equals(that.title_String) : that.title_String != null) {
            viewToBind.setTitle(title_String);
        }
        // Three cases: if both models set the warning, it is pushed only when the text differs; if
        // only this one set it, it is pushed even when null; if only the previous one set it, the
        // view is cleared with null. If neither set it, the view keeps what it has.
        if (assignedFlags.get(2)) {
            if (that.assignedFlags.get(2)) {
                if (warnMsg_String != null ? !warnMsg_String.equals(that.warnMsg_String) : that.warnMsg_String != null) {
                    viewToBind.setWarnMsg(warnMsg_String);
                }
            } else {
                viewToBind.setWarnMsg(warnMsg_String);
            }
        } else if (that.assignedFlags.get(2)) {
            viewToBind.setWarnMsg(null);
        }
        if (tips_StringAttributeData != null ? !tips_StringAttributeData.equals(that.tips_StringAttributeData) : that.tips_StringAttributeData != null) {
            viewToBind.setTips(tips_StringAttributeData.toString(viewToBind.getContext()));
        }
        // Only a switch between null and non-null re-sets the listener; one non-null listener
        // replacing another does not reach the view here.
        if ((warnClickListener_OnClickListener == null) != (that.warnClickListener_OnClickListener == null)) {
            viewToBind.setWarnClickListener(warnClickListener_OnClickListener);
        }
    }

    @Override
    public void bind(GarminNotConnectView object) {
        bindView(object);
    }

    /**
     * Full bind for a fresh view or an unrelated previous model. Every property is set, and an
     * unset warning is written as null so earlier text cannot survive on a recycled view.
     */
    public void bindView(GarminNotConnectView viewToBind) {
        viewToBind.setShowUnsyncedCapsule(showUnsyncedCapsule_Int);
        viewToBind.setCustomMinHeight(customMinHeight_Int);
        viewToBind.setTitle(title_String);
        if (assignedFlags.get(2)) {
            viewToBind.setWarnMsg(warnMsg_String);
        } else {
            viewToBind.setWarnMsg(null);
        }
        viewToBind.setTips(tips_StringAttributeData.toString(viewToBind.getContext()));
        viewToBind.setWarnClickListener(warnClickListener_OnClickListener);
    }

    @Override
    public EpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Takes every column of a grid, so the row is always full width.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    /**
     * Throws because the view always comes from buildView, never from a layout resource.
     */
    @Override
    public int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * The view's constructor must set its own layout params; if it leaves them null, building the
     * row throws a NullPointerException.
     */
    @Override
    public View buildView(ViewGroup parent) {
        GarminNotConnectView view = new GarminNotConnectView(parent.getContext());
        if (view.getLayoutParams() == null) {
            throw new NullPointerException("Layout params is required to be set for Size.MANUAL");
        }
        return view;
    }

    public GarminNotConnectViewModel customMinHeight(int customMinHeight) {
        onMutation();
        this.customMinHeight_Int = customMinHeight;
        return this;
    }

    /**
     * Null is rejected before the flag or the field changes, so a failed call leaves the model as
     * it was.
     */
    public GarminNotConnectViewModel title(String title) {
        if (title == null) {
            throw new IllegalArgumentException("title cannot be null");
        }
        assignedFlags.set(1);
        onMutation();
        this.title_String = title;
        return this;
    }

    /**
     * Sets bit 2 even for null, so an explicit null differs from never calling this: a partial
     * bind against a model without the warning then pushes null instead of skipping.
     */
    public GarminNotConnectViewModel warnMsg(String warnMsg_String) {
        assignedFlags.set(2);
        onMutation();
        this.warnMsg_String = warnMsg_String;
        return this;
    }

    /**
     * Sets the capsule value to the fixed 2; no setter here returns it to 0.
     */
    public GarminNotConnectViewModel setShowUnsyncedCapsule() {
        onMutation();
        this.showUnsyncedCapsule_Int = 2;
        return this;
    }

    /**
     * The mutation is recorded and bit 4 set before the null check, so a null argument still
     * throws but leaves bit 4 set.
     */
    public GarminNotConnectViewModel tips(CharSequence tips) {
        onMutation();
        assignedFlags.set(4);
        if (tips == null) {
            throw new IllegalArgumentException("tips cannot be null");
        }
        this.tips_StringAttributeData.setValue(tips);
        return this;
    }

    /**
     * Stores the ResultSummary as the view's warning click listener; equality and partial binds
     * see only whether it is null.
     */
    public GarminNotConnectViewModel warnClickListener(ResultSummary warnClickListener_OnClickListener) {
        onMutation();
        this.warnClickListener_OnClickListener = warnClickListener_OnClickListener;
        return this;
    }

    /**
     * Gives the row a fixed string id, shared by every model that uses the default.
     */
    public GarminNotConnectViewModel defaultId() {
        id("notConnectView");
        return this;
    }

    /**
     * Drops the listener when the view is recycled, so the view keeps no reference to it.
     */
    @Override
    public void unbind(GarminNotConnectView object) {
        object.setWarnClickListener(null);
    }

    /**
     * Compares the superclass state and then every bound value; assignedFlags is not compared, so
     * an unset warning and an explicit null warning are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass() || !super.equals(o)) {
            return false;
        }
        GarminNotConnectViewModel that = (GarminNotConnectViewModel) o;
        if (customMinHeight_Int != that.customMinHeight_Int) {
            return false;
        }
        if (title_String != null ? !title_String.equals(that.title_String) : that.title_String != null) {
            return false;
        }
        if (warnMsg_String != null ? !warnMsg_String.equals(that.warnMsg_String) : that.warnMsg_String != null) {
            return false;
        }
        if (showUnsyncedCapsule_Int != that.showUnsyncedCapsule_Int) {
            return false;
        }
        if (tips_StringAttributeData != null ? !tips_StringAttributeData.equals(that.tips_StringAttributeData) : that.tips_StringAttributeData != null) {
            return false;
        }
        if ((warnClickListener_OnClickListener == null) != (that.warnClickListener_OnClickListener == null)) {
            return false;
        }
        return true;
    }

    /**
     * Starts from the superclass hash times 31 to the fifth and folds in fields in the order
     * equals checks them. For example, with a super hash of 1 and customMinHeight 0, the result is
     * 28629151 before the title step; later steps multiply by 31 and wrap on int overflow.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode() * 31 * 31 * 31 * 31 * 31;
        result = result + customMinHeight_Int;
        result = 31 * result + (title_String != null ? title_String.hashCode() : 0);
        result = 31 * result + (warnMsg_String != null ? warnMsg_String.hashCode() : 0);
        result = 31 * result + showUnsyncedCapsule_Int;
        result = 31 * result + (tips_StringAttributeData != null ? tips_StringAttributeData.hashCode() : 0);
        result = 31 * result + (warnClickListener_OnClickListener != null ? 1 : 0);
        return result;
    }

    /**
     * Log text that appends the superclass description after the closing brace.
     */
    @Override
    public String toString() {
        return "GarminNotConnectViewModel_{"
                + "customMinHeight_Int=" + customMinHeight_Int
                + ", title_String=" + title_String
                + ", warnMsg_String=" + warnMsg_String
                + ", showUnsyncedCapsule_Int=" + showUnsyncedCapsule_Int
                + ", tips_StringAttributeData=" + tips_StringAttributeData
                + ", warnClickListener_OnClickListener=" + warnClickListener_OnClickListener
                + "}"
                + super.toString();
    }
}
