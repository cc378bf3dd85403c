/*
 * Epoxy list model that binds a TimeLineYearMonthView with two attributes: a top-timeline
 * visibility flag and a year-month text. The controller calls addTo, then calls bind with or
 * without the previously bound model. With a previous model, only attributes whose values differ
 * are pushed to the view; without one, bindView sets both. Setters go through onMutation, and the
 * pre- and post-bind hooks check that the model has not changed since it was added. The view is
 * built in code, so buildView takes the place of a layout resource.
 */
package app.diary.model;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.dorbevo.sigma.run.view.diary.TimeLineYearMonthView;

import java.util.BitSet;

public final class TimeLineYearMonthViewModel extends EpoxyModel<TimeLineYearMonthView> implements GeneratedModel<TimeLineYearMonthView> {

    /**
     * Read only when bit 0 of assignedFlags is set; otherwise the view gets true as its default.
     */
    public boolean topTimeLineVisible;
    // bit 0 is set once topTimeLineVisible has been assigned explicitly
    public final BitSet assignedFlags = new BitSet(2);
    /**
     * Holds the year-month text and is turned into a string against the view's Context at bind
     * time.
     */
    public final StringAttributeData yearMonth = new StringAttributeData(0);

    @Override
    public final void handlePreBind(EpoxyViewHolder holder, TimeLineYearMonthView obj, int position) {
        // Fails with the given message if an attribute changed after the model was added to the
        // controller.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void handlePostBind(TimeLineYearMonthView obj, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public final void bind(TimeLineYearMonthView obj, EpoxyModel<?> previousModel) {
        TimeLineYearMonthView timeLineYearMonthView = obj;
        if (!(previousModel instanceof TimeLineYearMonthViewModel)) {
            bindView(timeLineYearMonthView);
            return;
        }
        TimeLineYearMonthViewModel previous = (TimeLineYearMonthViewModel) previousModel;
        // An unassigned flag counts as true on both sides, so the view is only touched when the
        // effective value changes. For example, previous unassigned (true) and current set to
        // false gives false != true, so setTopTimeLineVisible(false) runs. A current unassigned
        // flag after an assigned previous one resets the view to true.
        boolean assigned = this.assignedFlags.get(0);
        boolean visible = this.topTimeLineVisible;
        if (assigned) {
            if (visible != (previous.assignedFlags.get(0) ? previous.topTimeLineVisible : true)) {
                timeLineYearMonthView.setTopTimeLineVisible(visible);
            }
        } else if (previous.assignedFlags.get(0)) {
            timeLineYearMonthView.setTopTimeLineVisible(true);
        }
        StringAttributeData previousYearMonth = previous.yearMonth;
        StringAttributeData currentYearMonth = this.yearMonth;
        // The text is pushed only when it differs from the previous model's, as judged by
        // StringAttributeData.equals.
        if (currentYearMonth != null) {
            if (!currentYearMonth.equals(previousYearMonth)) {
                timeLineYearMonthView.setYearMonth(currentYearMonth.toString(timeLineYearMonthView.getContext()));
                return;
            }
            return;
        }
        if (previousYearMonth != null) {
            timeLineYearMonthView.setYearMonth(currentYearMonth.toString(timeLineYearMonthView.getContext()));
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TimeLineYearMonthViewModel)) {
            return false;
        }
        // The base model state must match before the two attributes are compared.
        if (!super.equals(obj)) {
            return false;
        }
        TimeLineYearMonthViewModel other = (TimeLineYearMonthViewModel) obj;
        other.getClass();
        if (this.topTimeLineVisible != other.topTimeLineVisible) {
            return false;
        }
        StringAttributeData otherYearMonth = other.yearMonth;
        StringAttributeData currentYearMonth = this.yearMonth;
        if (currentYearMonth != null ? !currentYearMonth.equals(otherYearMonth) : otherYearMonth != null) {
            return false;
        }
        return true;
    }

    @Override
    public final View buildView(ViewGroup viewGroup) {
        // The view is created here rather than inflated. It is full width (MATCH_PARENT) with
        // wrapped height (WRAP_CONTENT).
        View timeLineYearMonthView = new TimeLineYearMonthView(viewGroup.getContext());
        timeLineYearMonthView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return timeLineYearMonthView;
    }

    @Override
    public final int hashCode() {
        // Each constant term adds zero, so the hash depends only on the base hash, the flag as 1
        // or 0, and the year-month hash. These are the same fields equals compares, so equal
        // models hash equally.
        int hashCode = (((((super.hashCode() * 31 + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31 + (this.topTimeLineVisible ? 1 : 0)) * 31;
        StringAttributeData currentYearMonth = this.yearMonth;
        return hashCode + (currentYearMonth != null ? currentYearMonth.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "TimeLineYearMonthViewModel_{topTimeLineVisible_Boolean=" + this.topTimeLineVisible + ", yearMonth_StringAttributeData=" + this.yearMonth + "}" + super.toString();
    }

    public final void bindView(TimeLineYearMonthView timeLineYearMonthView) {
        // An unassigned flag falls back to true, the same default the diffing bind assumes.
        if (this.assignedFlags.get(0)) {
            timeLineYearMonthView.setTopTimeLineVisible(this.topTimeLineVisible);
        } else {
            timeLineYearMonthView.setTopTimeLineVisible(true);
        }
        timeLineYearMonthView.setYearMonth(this.yearMonth.toString(timeLineYearMonthView.getContext()));
    }

    public final TimeLineYearMonthViewModel setTopTimeLineVisible(boolean visible) {
        // Setting bit 0 marks the flag as explicit, so bind can tell an explicit false from a flag
        // that was never set.
        this.assignedFlags.set(0);
        // onMutation runs before the field changes, so a model that may no longer be mutated is
        // rejected before its state is altered.
        onMutation();
        this.topTimeLineVisible = visible;
        return this;
    }

    public final TimeLineYearMonthViewModel setYearMonth(CharSequence yearMonthText) {
        onMutation();
        // No assigned bit is kept for the text, because it has no default; bindView always sets
        // it.
        this.yearMonth.setValue(yearMonthText);
        return this;
    }

    @Override
    public final void bind(TimeLineYearMonthView obj) {
        bindView(obj);
    }

    @Override
    public final int getDefaultLayout() {
        // buildView creates the view, so any request for a layout resource gets an exception.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning the full span count makes this row take a whole grid row.
        return totalSpanCount;
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final EpoxyModel<TimeLineYearMonthView> id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public final void unbind(TimeLineYearMonthView obj) {
    }
}
