/*
 * Describes a year-and-month heading row for an Epoxy list and binds it to a
 * TimeLineYearMonthView. The heading text is held as StringAttributeData and resolved to a string
 * with the view's context at bind time. topTimeLineVisible falls back to true when its setter was
 * never called, which bit 0 tracks. Epoxy binds either through f for a full bind or through the
 * diffing bind against the previous model, and equals and hashCode tell it whether the row
 * changed. The model is configured with id and the setters before it is added, and the pre- and
 * post-bind hooks check that it was not changed afterward.
 */
package app.diary.timeline;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.dorbevo.sigma.connect.view.diary.TimeLineYearMonthView;

import java.util.BitSet;

public final class TimeLineYearMonthViewModel extends EpoxyModel<TimeLineYearMonthView> implements GeneratedModel<TimeLineYearMonthView> {

    // Attributes set explicitly; bit 0 marks topTimeLineVisible.
    public final BitSet assignedAttributes = new BitSet(2);

    public boolean topTimeLineVisible;

    /**
     * Final and created non-null, so f can call toString on it directly. The yearMonth setter
     * changes its content rather than replacing it.
     */
    public final StringAttributeData yearMonth = new StringAttributeData(0);

    @Override
    public final void handlePreBind(EpoxyViewHolder holder, TimeLineYearMonthView object, int position) {
        // Checks the state recorded by addWithDebugValidation in addTo against the current state.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    // Rebinds only what differs from the previously bound model.
    @Override
    public final void bind(TimeLineYearMonthView object, EpoxyModel<?> previousModel) {
        TimeLineYearMonthView view = object;
        if (!(previousModel instanceof TimeLineYearMonthViewModel)) {
            f(view);
            return;
        }
        TimeLineYearMonthViewModel timeLineYearMonthViewModel = (TimeLineYearMonthViewModel) previousModel;
        // Example: the previous model called topTimeLineVisible(false) and this one did not call
        // the setter, so the view is reset to true. If this one also set false, no call is made.
        if (this.assignedAttributes.get(0)) {
            boolean visible = this.topTimeLineVisible;
            if (!timeLineYearMonthViewModel.assignedAttributes.get(0) || visible != timeLineYearMonthViewModel.topTimeLineVisible) {
                view.setTopTimeLineVisible(visible);
            }
        } else if (timeLineYearMonthViewModel.assignedAttributes.get(0)) {
            view.setTopTimeLineVisible(true);
        }
        StringAttributeData currentYearMonth = this.yearMonth;
        StringAttributeData previousYearMonth = timeLineYearMonthViewModel.yearMonth;
        // The text is resolved and set only when the stored attribute data differs from the
        // previous model's.
        if (currentYearMonth == null ? previousYearMonth != null : !currentYearMonth.equals(previousYearMonth)) {
            view.setYearMonth(currentYearMonth.toString(view.getContext()));
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof TimeLineYearMonthViewModel)) {
            return false;
        }
        if (!super.equals(object)) {
            return false;
        }
        TimeLineYearMonthViewModel timeLineYearMonthViewModel = (TimeLineYearMonthViewModel) object;
        if (this.topTimeLineVisible != timeLineYearMonthViewModel.topTimeLineVisible) {
            return false;
        }
        StringAttributeData currentYearMonth = this.yearMonth;
        StringAttributeData otherYearMonth = timeLineYearMonthViewModel.yearMonth;
        if (currentYearMonth == null ? otherYearMonth != null : !currentYearMonth.equals(otherYearMonth)) {
            return false;
        }
        return true;
    }

    @Override
    public final void bind(TimeLineYearMonthView object) {
        f(object);
    }

    @Override
    public final View buildView(ViewGroup viewGroup) {
        TimeLineYearMonthView timeLineYearMonthView = new TimeLineYearMonthView(viewGroup.getContext());
        timeLineYearMonthView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return timeLineYearMonthView;
    }

    @Override
    public final int hashCode() {
        // Mirrors equals: the super hash, then the visibility flag as 1 or 0, then the year-month
        // data added last.
        int hashCode = (((((super.hashCode() * 31 + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31 + (this.topTimeLineVisible ? 1 : 0)) * 31;
        StringAttributeData yearMonthData = this.yearMonth;
        return hashCode + (yearMonthData != null ? yearMonthData.hashCode() : 0);
    }

    /**
     * Nothing to release, since this model sets no listeners on the view.
     */
    @Override
    public final void unbind(TimeLineYearMonthView object) {
    }

    @Override
    public final String toString() {
        return "TimeLineYearMonthViewModel_{topTimeLineVisible_Boolean=" + this.topTimeLineVisible + ", yearMonth_StringAttributeData=" + this.yearMonth + "}" + super.toString();
    }

    public final void f(TimeLineYearMonthView timeLineYearMonthView) {
        if (this.assignedAttributes.get(0)) {
            timeLineYearMonthView.setTopTimeLineVisible(this.topTimeLineVisible);
        } else {
            timeLineYearMonthView.setTopTimeLineVisible(true);
        }
        // Resolved with the view's own context on every full bind.
        timeLineYearMonthView.setYearMonth(this.yearMonth.toString(timeLineYearMonthView.getContext()));
    }

    @Override
    public final TimeLineYearMonthViewModel id(long id) {
        super.id(id);
        return this;
    }

    public final TimeLineYearMonthViewModel topTimeLineVisible(boolean visible) {
        this.assignedAttributes.set(0);
        // Bit 0 is set here so that later binds use this value instead of the default true.
        onMutation();
        this.topTimeLineVisible = visible;
        return this;
    }

    public final TimeLineYearMonthViewModel yearMonth(CharSequence charSequence) {
        onMutation();
        // onMutation runs first so Epoxy can reject the change once the model is added; the
        // attribute data is then updated in place.
        this.yearMonth.setValue(charSequence);
        return this;
    }

    @Override
    public final void handlePostBind(TimeLineYearMonthView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final int getDefaultLayout() {
        // Views come only from buildView, so a request for a layout id fails.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returns the full span count, so in a grid the heading takes a whole line.
        return totalSpanCount;
    }

    @Override
    public final int getViewType() {
        return 0;
    }
}
