/*
 * Describes a full-width Epoxy row showing a notice text with a close listener. Neither value is
 * required, so adding the model to a controller does no extra checks. Binding sets both values on
 * a fresh view, or only those that changed when given the previously bound model, and unbind
 * removes the close listener. equals and hashCode cover the text and whether the listener is null.
 */
package app.connect.ui;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.sellafen.slytherin.biz_common.fragment.collection.DispatchingClickListener;
import com.dorbevo.sigma.connect.view.RunningOnlyNoticeView;

public final class RunningOnlyNoticeViewModel extends EpoxyModel<RunningOnlyNoticeView> implements GeneratedModel<RunningOnlyNoticeView> {
    /**
     * Resolved to a string with the view's context on each bind that pushes it.
     */
    public final StringAttributeData noticeText_StringAttributeData = new StringAttributeData(0);
    /**
     * Compared only by whether it is null in bind, equals and hashCode.
     */
    public View.OnClickListener closeClickListener_OnClickListener = null;

    // Fails if the model was mutated after it was added to the controller.
    @Override
    public void handlePreBind(EpoxyViewHolder holder, RunningOnlyNoticeView dataBindingHolder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    // Fails if the model was mutated while it was being bound.
    @Override
    public void handlePostBind(RunningOnlyNoticeView dataBindingHolder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * No value is required, so registration is all this does.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * If the previous model is of another class, both values are set directly; otherwise the text
     * is pushed only when it differs, and the listener only when it switches between null and
     * non-null.
     */
    @Override
    public void bind(RunningOnlyNoticeView object, EpoxyModel<?> buildingModel) {
        RunningOnlyNoticeView viewToBind = object;
        if (!(buildingModel instanceof RunningOnlyNoticeViewModel)) {
            viewToBind.setCloseClickListener(closeClickListener_OnClickListener);
            viewToBind.setNoticeText(noticeText_StringAttributeData.toString(viewToBind.getContext()));
            return;
        }
        RunningOnlyNoticeViewModel that = (RunningOnlyNoticeViewModel) buildingModel;
        if ((closeClickListener_OnClickListener == null) != (that.closeClickListener_OnClickListener == null)) {
            viewToBind.setCloseClickListener(closeClickListener_OnClickListener);
        }
        if (noticeText_StringAttributeData != null ? !noticeText_StringAttributeData.equals(that.noticeText_StringAttributeData) : that.noticeText_StringAttributeData != null) {
            viewToBind.setNoticeText(noticeText_StringAttributeData.toString(viewToBind.getContext()));
        }
    }

    /**
     * Full bind: sets the listener and the resolved text regardless of the view's earlier state.
     */
    @Override
    public void bind(RunningOnlyNoticeView object) {
        RunningOnlyNoticeView viewToBind = object;
        viewToBind.setCloseClickListener(closeClickListener_OnClickListener);
        viewToBind.setNoticeText(noticeText_StringAttributeData.toString(viewToBind.getContext()));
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

    @Override
    public View buildView(ViewGroup parent) {
        RunningOnlyNoticeView view = new RunningOnlyNoticeView(parent.getContext());
        // MATCH_PARENT and WRAP_CONTENT give full parent width and a height
        // fitted to the content. This view gets its params at build time instead of failing when
        // they are absent.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Null is passed on to the StringAttributeData without a check here.
     */
    public RunningOnlyNoticeViewModel noticeText(CharSequence noticeText) {
        onMutation();
        this.noticeText_StringAttributeData.setValue(noticeText);
        return this;
    }

    /**
     * Takes a DispatchingClickListener and stores it as the view's close listener.
     */
    public RunningOnlyNoticeViewModel closeClickListener(DispatchingClickListener closeClickListener) {
        onMutation();
        this.closeClickListener_OnClickListener = closeClickListener;
        return this;
    }

    /**
     * Gives the row a fixed string id, shared by every model that uses the default.
     */
    public RunningOnlyNoticeViewModel defaultId() {
        id("running_only_notice");
        return this;
    }

    /**
     * Clears the close listener when the view is recycled.
     */
    @Override
    public void unbind(RunningOnlyNoticeView object) {
        object.setCloseClickListener(null);
    }

    /**
     * Compares the superclass state, the notice text and whether each model has a listener.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass() || !super.equals(o)) {
            return false;
        }
        RunningOnlyNoticeViewModel that = (RunningOnlyNoticeViewModel) o;
        if (noticeText_StringAttributeData != null ? !noticeText_StringAttributeData.equals(that.noticeText_StringAttributeData) : that.noticeText_StringAttributeData != null) {
            return false;
        }
        if ((closeClickListener_OnClickListener == null) != (that.closeClickListener_OnClickListener == null)) {
            return false;
        }
        return true;
    }

    /**
     * For a super hash h and no listener, the result is 31 times (h times 28629151 plus the text
     * hash), with int overflow wrapping.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode() * 31 * 31 * 31 * 31 * 31;
        result = result + (noticeText_StringAttributeData != null ? noticeText_StringAttributeData.hashCode() : 0);
        result = 31 * result + (closeClickListener_OnClickListener != null ? 1 : 0);
        return result;
    }

    /**
     * Log text that appends the superclass description after the closing brace.
     */
    @Override
    public String toString() {
        return "RunningOnlyNoticeViewModel_{"
                + "noticeText_StringAttributeData=" + noticeText_StringAttributeData
                + ", closeClickListener_OnClickListener=" + closeClickListener_OnClickListener
                + "}"
                + super.toString();
    }
}
