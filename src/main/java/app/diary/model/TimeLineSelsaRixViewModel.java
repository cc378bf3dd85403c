/*
 * Epoxy model that builds a TimeLineSelsaRixView in code and binds a route map image string, five
 * text attributes, a bottom timeline flag, a marathon string and a wrapped item click listener to
 * it. Text attributes are kept as StringAttributeData and turned into strings with the view's
 * context only at bind time. Only setBottomTimeLineVisible (bit 1) and setMarathonVisible (bit 2)
 * record themselves in assignedAttributes; when unset, those two fall back to true and "" during
 * binding. When Epoxy passes the previously bound model, bind compares field by field and calls
 * only the view setters whose values changed; otherwise bindView sets everything. unbind clears
 * the click listener from the view.
 */
package app.diary.model;

import android.view.View;
import android.view.ViewGroup;


import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.dorbevo.sigma.run.view.diary.TimeLineSelsaRixView;

import java.util.BitSet;

public final class TimeLineSelsaRixViewModel extends EpoxyModel<TimeLineSelsaRixView> implements GeneratedModel<TimeLineSelsaRixView> {
    /**
     * Sized for nine attributes, but only bits 1 and 2 are ever set.
     */
    public final BitSet assignedAttributes = new BitSet(9);
    public String routeMapImage = null;
    public boolean bottomTimeLineVisible;
    public String marathonVisible;
    /**
     * Each text holder is final and is created with StringAttributeData(0); the setters replace
     * the value inside it rather than the holder.
     */
    public final StringAttributeData day = new StringAttributeData(0);
    public final StringAttributeData time = new StringAttributeData(0);
    public final StringAttributeData title = new StringAttributeData(0);
    public final StringAttributeData address = new StringAttributeData(0);
    public final StringAttributeData sportsData = new StringAttributeData(0);
    public WrappedEpoxyModelClickListener onItemClickListener = null;

    /**
     * Stores the listener wrapped in a WrappedEpoxyModelClickListener and sets no assigned bit.
     */
    public final TimeLineSelsaRixViewModel setOnItemClickListener(OnModelClickListener<TimeLineSelsaRixViewModel, TimeLineSelsaRixView> t) {
        onMutation();
        // Each call creates a new wrapper, but equals, hashCode and bind look only at whether it
        // is null, so swapping one non-null listener for another triggers no rebind.
        this.onItemClickListener = new WrappedEpoxyModelClickListener<>(t);
        return this;
    }

    public final TimeLineSelsaRixViewModel setRouteMapImage(String str) {
        onMutation();
        this.routeMapImage = str;
        return this;
    }

    public final TimeLineSelsaRixViewModel setSportsData(CharSequence charSequence) {
        onMutation();
        this.sportsData.setValue(charSequence);
        return this;
    }

    public final TimeLineSelsaRixViewModel setTime(CharSequence charSequence) {
        onMutation();
        this.time.setValue(charSequence);
        return this;
    }

    public final TimeLineSelsaRixViewModel setTitle(CharSequence charSequence) {
        onMutation();
        this.title.setValue(charSequence);
        return this;
    }

    @Override
    public final void handlePreBind(EpoxyViewHolder holder, TimeLineSelsaRixView obj, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void handlePostBind(TimeLineSelsaRixView obj, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Unlike models with required attributes, no assigned bit is checked here, so a model with
        // every field unset can be added.
        addWithDebugValidation(controller);
    }

    @Override
    public final void bind(TimeLineSelsaRixView object, EpoxyModel<?> previousModel) {
        TimeLineSelsaRixView view = object;

        if (!(previousModel instanceof TimeLineSelsaRixViewModel)) {
            bindView(view);
            return;
        }

        TimeLineSelsaRixViewModel timeLineSelsaRixViewModel = (TimeLineSelsaRixViewModel) previousModel;

        StringAttributeData addressAttr = this.address;
        // The text is resolved with the view's context only when the stored attribute data differs
        // from the previous model's.
        if (!(addressAttr != null ? addressAttr.equals(timeLineSelsaRixViewModel.address) : timeLineSelsaRixViewModel.address == null)) {
            view.setAddress(this.address.toString(view.getContext()));
        }
        // Rebinds the listener only when it changes between null and non-null.
        if ((this.onItemClickListener == null) != (timeLineSelsaRixViewModel.onItemClickListener == null)) {
            view.setOnItemClickListener(this.onItemClickListener);
        }
        StringAttributeData dayAttr = this.day;
        if (!(dayAttr != null ? dayAttr.equals(timeLineSelsaRixViewModel.day) : timeLineSelsaRixViewModel.day == null)) {
            view.setDay(this.day.toString(view.getContext()));
        }
        StringAttributeData sportsAttr = this.sportsData;
        if (!(sportsAttr != null ? sportsAttr.equals(timeLineSelsaRixViewModel.sportsData) : timeLineSelsaRixViewModel.sportsData == null)) {
            view.setSportsData(this.sportsData.toString(view.getContext()));
        }
        String mapImage = this.routeMapImage;
        // The route image string is compared with String.equals, so an equal string from another
        // object does not reset the image.
        if (!(mapImage != null ? mapImage.equals(timeLineSelsaRixViewModel.routeMapImage) : timeLineSelsaRixViewModel.routeMapImage == null)) {
            view.setRouteMapImage(this.routeMapImage);
        }
        if (assignedAttributes.get(1)) {
            boolean visible = this.bottomTimeLineVisible;
            // Pushes the flag when the previous model never set it or held a different value.
            if (!timeLineSelsaRixViewModel.assignedAttributes.get(1) || visible != timeLineSelsaRixViewModel.bottomTimeLineVisible) {
                view.setBottomTimeLineVisible(visible);
            }
        } else if (timeLineSelsaRixViewModel.assignedAttributes.get(1)) {
            // The previous model set the flag and this one does not, so the view goes back to
            // true, the default bindView uses.
            view.setBottomTimeLineVisible(true);
        }
        StringAttributeData titleAttr = this.title;
        if (!(titleAttr != null ? titleAttr.equals(timeLineSelsaRixViewModel.title) : timeLineSelsaRixViewModel.title == null)) {
            view.setTitle(this.title.toString(view.getContext()));
        }
        if (assignedAttributes.get(2)) {
            if (!timeLineSelsaRixViewModel.assignedAttributes.get(2)) {
                // The previous model never set the marathon string, so it is pushed without a
                // comparison.
                view.setMarathonVisible(this.marathonVisible);
            } else {
                String marathon = this.marathonVisible;
                if (!(marathon != null ? marathon.equals(timeLineSelsaRixViewModel.marathonVisible) : timeLineSelsaRixViewModel.marathonVisible == null)) {
                    view.setMarathonVisible(this.marathonVisible);
                }
            }
        } else if (timeLineSelsaRixViewModel.assignedAttributes.get(2)) {
            // The value was set before but not now, so the view is reset to the empty string, the
            // same default bindView uses.
            view.setMarathonVisible("");
        }
        StringAttributeData timeAttr = this.time;
        // The checks in bind follow the order of the view setters in bindView, not the field order
        // used by equals.
        if (timeAttr != null ? !timeAttr.equals(timeLineSelsaRixViewModel.time) : timeLineSelsaRixViewModel.time != null) {
            view.setTime(this.time.toString(view.getContext()));
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TimeLineSelsaRixViewModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        TimeLineSelsaRixViewModel timeLineSelsaRixViewModel = (TimeLineSelsaRixViewModel) obj;
        String mapImage = this.routeMapImage;
        if (mapImage != null ? !mapImage.equals(timeLineSelsaRixViewModel.routeMapImage) : timeLineSelsaRixViewModel.routeMapImage != null) {
            return false;
        }
        // The flag is compared by value whatever bit 1 holds, so an unset false and an explicit
        // false are equal.
        if (this.bottomTimeLineVisible != timeLineSelsaRixViewModel.bottomTimeLineVisible) {
            return false;
        }
        String marathon = this.marathonVisible;
        if (marathon != null ? !marathon.equals(timeLineSelsaRixViewModel.marathonVisible) : timeLineSelsaRixViewModel.marathonVisible != null) {
            return false;
        }
        StringAttributeData dayAttr = this.day;
        if (dayAttr != null ? !dayAttr.equals(timeLineSelsaRixViewModel.day) : timeLineSelsaRixViewModel.day != null) {
            return false;
        }
        StringAttributeData timeAttr = this.time;
        if (timeAttr != null ? !timeAttr.equals(timeLineSelsaRixViewModel.time) : timeLineSelsaRixViewModel.time != null) {
            return false;
        }
        StringAttributeData titleAttr = this.title;
        if (titleAttr != null ? !titleAttr.equals(timeLineSelsaRixViewModel.title) : timeLineSelsaRixViewModel.title != null) {
            return false;
        }
        StringAttributeData addressAttr = this.address;
        if (addressAttr != null ? !addressAttr.equals(timeLineSelsaRixViewModel.address) : timeLineSelsaRixViewModel.address != null) {
            return false;
        }
        StringAttributeData sportsAttr = this.sportsData;
        if (sportsAttr != null ? !sportsAttr.equals(timeLineSelsaRixViewModel.sportsData) : timeLineSelsaRixViewModel.sportsData != null) {
            return false;
        }
        // As in bind, only the null-ness of the listener counts.
        return (this.onItemClickListener == null) == (timeLineSelsaRixViewModel.onItemClickListener == null);
    }

    @Override
    public final View buildView(ViewGroup viewGroup) {
        View view = new TimeLineSelsaRixView(viewGroup.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public final int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final EpoxyModel<TimeLineSelsaRixView> id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public final int hashCode() {
        // Base hash folded with the generated model's fixed slots.
        int result = ((((super.hashCode() * 31 + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31;
        String mapImage = this.routeMapImage;
        // The boolean adds 1 or 0, then the running total is multiplied by 31 before the next
        // field is added.
        result = ((result + (mapImage != null ? mapImage.hashCode() : 0)) * 31 + (this.bottomTimeLineVisible ? 1 : 0)) * 31;
        String marathon = this.marathonVisible;
        result = (result + (marathon != null ? marathon.hashCode() : 0)) * 31;
        StringAttributeData dayAttr = this.day;
        result = (result + (dayAttr != null ? dayAttr.hashCode() : 0)) * 31;
        StringAttributeData timeAttr = this.time;
        result = (result + (timeAttr != null ? timeAttr.hashCode() : 0)) * 31;
        StringAttributeData titleAttr = this.title;
        result = (result + (titleAttr != null ? titleAttr.hashCode() : 0)) * 31;
        StringAttributeData addressAttr = this.address;
        result = (result + (addressAttr != null ? addressAttr.hashCode() : 0)) * 31;
        StringAttributeData sportsAttr = this.sportsData;
        // The last term is 1 or 0 for the listener, which matches its null-only check in equals.
        return (result + (sportsAttr != null ? sportsAttr.hashCode() : 0)) * 31 + (this.onItemClickListener != null ? 1 : 0);
    }

    @Override
    public final void unbind(TimeLineSelsaRixView obj) {
        // Detaches the click listener so a recycled view cannot call back into a model that is no
        // longer bound.
        obj.setOnItemClickListener(null);
    }

    @Override
    public final String toString() {
        return "TimeLineSelsaRixViewModel_{routeMapImage_String=" + this.routeMapImage + ", bottomTimeLineVisible_Boolean=" + this.bottomTimeLineVisible + ", marathonVisible_String=" + this.marathonVisible + ", day_StringAttributeData=" + this.day + ", time_StringAttributeData=" + this.time + ", title_StringAttributeData=" + this.title + ", address_StringAttributeData=" + this.address + ", sportsData_StringAttributeData=" + this.sportsData + ", onItemClickListener_OnClickListener=" + this.onItemClickListener + "}" + super.toString();
    }

    public final TimeLineSelsaRixViewModel setAddress(CharSequence charSequence) {
        onMutation();
        this.address.setValue(charSequence);
        return this;
    }

    /**
     * Full bind: every setter runs once, and each text is resolved against the view's context.
     */
    public final void bindView(TimeLineSelsaRixView timeLineSelsaRixView) {
        timeLineSelsaRixView.setAddress(this.address.toString(timeLineSelsaRixView.getContext()));
        timeLineSelsaRixView.setOnItemClickListener(this.onItemClickListener);
        timeLineSelsaRixView.setDay(this.day.toString(timeLineSelsaRixView.getContext()));
        timeLineSelsaRixView.setSportsData(this.sportsData.toString(timeLineSelsaRixView.getContext()));
        timeLineSelsaRixView.setRouteMapImage(this.routeMapImage);
        if (assignedAttributes.get(1)) {
            timeLineSelsaRixView.setBottomTimeLineVisible(this.bottomTimeLineVisible);
        } else {
            // Bit 1 unset means the bottom timeline defaults to visible.
            timeLineSelsaRixView.setBottomTimeLineVisible(true);
        }
        timeLineSelsaRixView.setTitle(this.title.toString(timeLineSelsaRixView.getContext()));
        if (assignedAttributes.get(2)) {
            timeLineSelsaRixView.setMarathonVisible(this.marathonVisible);
        } else {
            // Bit 2 unset means the marathon string defaults to empty.
            timeLineSelsaRixView.setMarathonVisible("");
        }
        timeLineSelsaRixView.setTime(this.time.toString(timeLineSelsaRixView.getContext()));
    }

    public final TimeLineSelsaRixViewModel setBottomTimeLineVisible(boolean visible) {
        // Marks the flag as explicitly set, so bind and bindView use the stored value, even false,
        // instead of the true default.
        assignedAttributes.set(1);
        onMutation();
        this.bottomTimeLineVisible = visible;
        return this;
    }

    public final TimeLineSelsaRixViewModel setDay(CharSequence charSequence) {
        onMutation();
        this.day.setValue(charSequence);
        return this;
    }

    public final TimeLineSelsaRixViewModel setMarathonVisible(String str) {
        // Marks the marathon string as set, so a null passed here is bound as null instead of
        // being replaced by "".
        assignedAttributes.set(2);
        onMutation();
        this.marathonVisible = str;
        return this;
    }

    @Override
    public final void bind(TimeLineSelsaRixView obj) {
        // With no previous model to diff against, every attribute is bound.
        bindView(obj);
    }
}
