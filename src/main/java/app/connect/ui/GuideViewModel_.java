/*
 * Describes a full-width Epoxy row that shows a guide view with name and second texts, an
 * animation URL and a button listener. Setters call onMutation and are chained before the model is
 * added to a controller, which requires setAnimationUrl to have been called. Binding pushes all
 * values to a fresh view, or only the changed values when given the previously bound model. equals
 * and hashCode use the same values, counting the listener only by whether it is null.
 */
package app.connect.ui;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.dorbevo.sigma.connect.view.GuideView;

import java.util.BitSet;

public final class GuideViewModel_ extends EpoxyModel<GuideView> implements GeneratedModel<GuideView> {
    /**
     * Only bit 0 is used: setAnimationUrl sets it and addTo checks it. name and second have no
     * flag and are not required.
     */
    public final BitSet assignedFlags = new BitSet(4);
    public String animationUrl_String;
    /**
     * Both texts are resolved to strings with the view's context only at bind time, so the setters
     * need no context.
     */
    public final StringAttributeData name_StringAttributeData = new StringAttributeData(0);
    public final StringAttributeData second_StringAttributeData = new StringAttributeData(0);
    /**
     * Holds the caller's listener wrapped so that clicks are reported with this model and view;
     * null when none is set.
     */
    public WrappedEpoxyModelClickListener onBtnClickListener_OnClickListener = null;

    // Fails if the model was mutated after it was added to the controller.
    @Override
    public void handlePreBind(EpoxyViewHolder holder, GuideView dataBindingHolder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    // Fails if the model was mutated while it was being bound.
    @Override
    public void handlePostBind(GuideView dataBindingHolder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Throws if setAnimationUrl never ran, even though a call with null would pass.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!assignedFlags.get(0)) {
            throw new IllegalStateException("A value is required for setAnimationUrl");
        }
    }

    /**
     * Partial rebind against the model previously bound to this view: an unrelated class gets a
     * full bind, otherwise only differing values are pushed.
     */
    @Override
    public void bind(GuideView object, EpoxyModel<?> buildingModel) {
        GuideView viewToBind = object;
        if (!(buildingModel instanceof GuideViewModel_)) {
            bindView(viewToBind);
            return;
        }
        GuideViewModel_ that = (GuideViewModel_) buildingModel;
        if (name_StringAttributeData != null ? !name_StringAttributeData.equals(that.name_StringAttributeData) : that.name_StringAttributeData != null) {
            viewToBind.setName(name_StringAttributeData.toString(viewToBind.getContext()));
        }
        if (second_StringAttributeData != null ? !second_StringAttributeData.equals(that.second_StringAttributeData) : that.second_StringAttributeData != null) {
            viewToBind.setSecond(second_StringAttributeData.toString(viewToBind.getContext()));
        }
        // The listener is re-set only when it switches between null and non-null.
        if ((onBtnClickListener_OnClickListener == null) != (that.onBtnClickListener_OnClickListener == null)) {
            viewToBind.setOnBtnClickListener(onBtnClickListener_OnClickListener);
        }
        // Null-safe compare, so a URL changed from non-null to null is still pushed as null.
        if (animationUrl_String != null ? !animationUrl_String.equals(that.animationUrl_String) : that.animationUrl_String != null) {
            viewToBind.setAnimationUrl(animationUrl_String);
        }
    }

    @Override
    public void bind(GuideView object) {
        bindView(object);
    }

    /**
     * Full bind: sets all four properties regardless of what the view showed before.
     */
    public void bindView(GuideView viewToBind) {
        viewToBind.setName(name_StringAttributeData.toString(viewToBind.getContext()));
        viewToBind.setSecond(second_StringAttributeData.toString(viewToBind.getContext()));
        viewToBind.setOnBtnClickListener(onBtnClickListener_OnClickListener);
        viewToBind.setAnimationUrl(animationUrl_String);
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

    @Override
    public int getDefaultLayout() {
        // Throws because the view always comes from buildView, never from a layout resource.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * The view's constructor must set its own layout params; if they are null, building the row
     * throws a NullPointerException.
     */
    @Override
    public View buildView(ViewGroup parent) {
        GuideView view = new GuideView(parent.getContext());
        if (view.getLayoutParams() == null) {
            throw new NullPointerException("Layout params is required to be set for Size.MANUAL");
        }
        return view;
    }

    /**
     * The flag is set before the value is stored and null is accepted, so a null URL still
     * satisfies the check in addTo.
     */
    public GuideViewModel_ setAnimationUrl(String animationUrl_String) {
        assignedFlags.set(0);
        onMutation();
        this.animationUrl_String = animationUrl_String;
        return this;
    }

    /**
     * No null check here; the value goes straight into the StringAttributeData.
     */
    public GuideViewModel_ name(CharSequence name) {
        onMutation();
        this.name_StringAttributeData.setValue(name);
        return this;
    }

    public GuideViewModel_ second(CharSequence second) {
        onMutation();
        this.second_StringAttributeData.setValue(second);
        return this;
    }

    /**
     * Each call with a non-null listener stores a new wrapper object, and null clears it. Because equals, hashCode and e compare only whether
     * it is null, a new wrapper alone does not count as a change.
     */
    public GuideViewModel_ onBtnClickListener(OnModelClickListener<GuideViewModel_, GuideView> onBtnClickListener_OnClickListener) {
        onMutation();
        this.onBtnClickListener_OnClickListener = onBtnClickListener_OnClickListener == null ? null : new WrappedEpoxyModelClickListener<>(onBtnClickListener_OnClickListener);
        return this;
    }

    /**
     * Gives the row a fixed string id, shared by every model that uses the default.
     */
    public GuideViewModel_ defaultId() {
        id("1C1");
        return this;
    }

    /**
     * Clears the button listener when the view is recycled.
     */
    @Override
    public void unbind(GuideView object) {
        object.setOnBtnClickListener(null);
    }

    /**
     * Compares the superclass state and then the URL, both texts and the listener's null-ness;
     * assignedFlags is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass() || !super.equals(o)) {
            return false;
        }
        GuideViewModel_ that = (GuideViewModel_) o;
        if (animationUrl_String != null ? !animationUrl_String.equals(that.animationUrl_String) : that.animationUrl_String != null) {
            return false;
        }
        if (name_StringAttributeData != null ? !name_StringAttributeData.equals(that.name_StringAttributeData) : that.name_StringAttributeData != null) {
            return false;
        }
        if (second_StringAttributeData != null ? !second_StringAttributeData.equals(that.second_StringAttributeData) : that.second_StringAttributeData != null) {
            return false;
        }
        if ((onBtnClickListener_OnClickListener == null) != (that.onBtnClickListener_OnClickListener == null)) {
            return false;
        }
        return true;
    }

    /**
     * Same folding as equals: with a super hash of 1 and all fields null, the result is 28629151
     * after the URL step, then each of the three later steps multiplies by 31 and adds 0, wrapping
     * on int overflow.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode() * 31 * 31 * 31 * 31 * 31;
        result = result + (animationUrl_String != null ? animationUrl_String.hashCode() : 0);
        result = 31 * result + (name_StringAttributeData != null ? name_StringAttributeData.hashCode() : 0);
        result = 31 * result + (second_StringAttributeData != null ? second_StringAttributeData.hashCode() : 0);
        result = 31 * result + (onBtnClickListener_OnClickListener != null ? 1 : 0);
        return result;
    }

    /**
     * Log text that appends the superclass description after the closing brace.
     */
    @Override
    public String toString() {
        return "GuideViewModel_{"
                + "animationUrl_String=" + animationUrl_String
                + ", name_StringAttributeData=" + name_StringAttributeData
                + ", second_StringAttributeData=" + second_StringAttributeData
                + ", onBtnClickListener_OnClickListener=" + onBtnClickListener_OnClickListener
                + "}"
                + super.toString();
    }
}
