/*
 * Epoxy model for a TimeLineTitleView with a data-source dropdown. It carries the dropdown items,
 * the selected source, an empty-space flag and a selection callback. addTo rejects the model
 * unless withDropdownItems has been called, and the with* setters call onMutation so that later
 * changes are caught. Binding against a previous model reapplies only the changed attributes,
 * always setting the selected source after the items. unbind clears the callback from the recycled
 * view.
 */
package com.dorbevo.sigma.connect.view;

import android.view.View;
import android.view.ViewGroup;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.lambdas.MultiActionCallback;

import java.util.BitSet;
import java.util.List;

public final class TimeLineTitleViewModel extends com.airbnb.epoxy.EpoxyModel<TimeLineTitleView> implements com.airbnb.epoxy.GeneratedModel<TimeLineTitleView> {
    /**
     * Required, and set only through withDropdownItems, which rejects null.
     */
    public List<DropdownMenuAdapter.DropdownMenuItem> dropdownItems;
    /**
     * Bit 1 records that withDropdownItems was called; addTo checks it.
     */
    public final BitSet flags = new BitSet(4);
    public Integer curSelectedSource = null;
    public boolean showEmptySpace_Boolean = false;
    /**
     * Compared only by nullness in bind, equals and hashCode. Swapping one non-null callback for
     * another is therefore not treated as a change.
     */
    public Function1<? super DropdownMenuAdapter.DropdownMenuItem, Unit> onDataSourceSelected = null;

    @Override
    public final void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, TimeLineTitleView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void handlePostBind(TimeLineTitleView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // A missing item list fails the build here with IllegalStateException.
        if (!this.flags.get(1)) {
            throw new IllegalStateException("A value is required for setDropdownItems");
        }
    }

    @Override
    public final void bind(TimeLineTitleView object, com.airbnb.epoxy.EpoxyModel<?> previousModel) {
        TimeLineTitleView timeLineTitleView = object;
        if (!(previousModel instanceof TimeLineTitleViewModel)) {
            // The callback and items are set before the selected source, so the selection is
            // applied to the list already in place.
            timeLineTitleView.setOnDataSourceSelected(this.onDataSourceSelected);
            timeLineTitleView.setDropdownItems(this.dropdownItems);
            timeLineTitleView.setCurSelectedSource(this.curSelectedSource);
            timeLineTitleView.setShowEmptySpace(this.showEmptySpace_Boolean);
            return;
        }
        TimeLineTitleViewModel timeLineTitleViewModel = (TimeLineTitleViewModel) previousModel;
        Function1<? super DropdownMenuAdapter.DropdownMenuItem, Unit> function1 = this.onDataSourceSelected;
        // The view gets the new callback only when exactly one side is null.
        if ((function1 == null) != (timeLineTitleViewModel.onDataSourceSelected == null)) {
            timeLineTitleView.setOnDataSourceSelected(function1);
        }
        Integer num = this.curSelectedSource;
        if (num != null) {
            // Integer.equals compares values, so the same number in a new Integer object does not
            // trigger a rebind.
            if (!num.equals(timeLineTitleViewModel.curSelectedSource)) {
                timeLineTitleView.setCurSelectedSource(this.curSelectedSource);
            }
        } else if (timeLineTitleViewModel.curSelectedSource != null) {
            timeLineTitleView.setCurSelectedSource(this.curSelectedSource);
        }
        List<DropdownMenuAdapter.DropdownMenuItem> list = this.dropdownItems;
        if (list != null) {
            // A changed item list is always followed by setCurSelectedSource, even if the
            // selection is unchanged. This keeps the same items-then-selection order as a full
            // bind.
            if (!list.equals(timeLineTitleViewModel.dropdownItems)) {
                timeLineTitleView.setDropdownItems(this.dropdownItems);
                timeLineTitleView.setCurSelectedSource(this.curSelectedSource);
            }
        } else if (timeLineTitleViewModel.dropdownItems != null) {
            timeLineTitleView.setDropdownItems(this.dropdownItems);
            timeLineTitleView.setCurSelectedSource(this.curSelectedSource);
        }
        boolean showEmptySpace = this.showEmptySpace_Boolean;
        if (showEmptySpace != timeLineTitleViewModel.showEmptySpace_Boolean) {
            timeLineTitleView.setShowEmptySpace(showEmptySpace);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TimeLineTitleViewModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        TimeLineTitleViewModel that = (TimeLineTitleViewModel) o;
        Integer num = this.curSelectedSource;
        if (num != null ? !num.equals(that.curSelectedSource) : that.curSelectedSource != null) {
            return false;
        }
        List<DropdownMenuAdapter.DropdownMenuItem> list = this.dropdownItems;
        if (list != null ? !list.equals(that.dropdownItems) : that.dropdownItems != null) {
            return false;
        }
        if (this.showEmptySpace_Boolean != that.showEmptySpace_Boolean) {
            return false;
        }
        // Callbacks count as equal when both are null or both are non-null.
        return (this.onDataSourceSelected == null) == (that.onDataSourceSelected == null);
    }

    @Override
    public final void bind(TimeLineTitleView object) {
        TimeLineTitleView timeLineTitleView = object;
        timeLineTitleView.setOnDataSourceSelected(this.onDataSourceSelected);
        timeLineTitleView.setDropdownItems(this.dropdownItems);
        timeLineTitleView.setCurSelectedSource(this.curSelectedSource);
        timeLineTitleView.setShowEmptySpace(this.showEmptySpace_Boolean);
    }

    @Override
    public final View buildView(ViewGroup viewGroup) {
        View timeLineTitleView = new TimeLineTitleView(viewGroup.getContext());
        // The view must set its own layout params when it is constructed; otherwise this throws
        // NullPointerException.
        if (timeLineTitleView.getLayoutParams() == null) {
            throw new NullPointerException("Layout params is required to be set for Size.MANUAL");
        }
        return timeLineTitleView;
    }

    @Override
    public final int hashCode() {
        // The base hash is multiplied by 31 five times, then each field is folded in with 31; the
        // callback adds only 1 or 0.
        int hashCode = super.hashCode() * 31 * 31 * 31 * 31 * 31;
        Integer num = this.curSelectedSource;
        int hashCode2 = (hashCode + (num != null ? num.hashCode() : 0)) * 31;
        List<DropdownMenuAdapter.DropdownMenuItem> list = this.dropdownItems;
        return ((((hashCode2 + (list != null ? list.hashCode() : 0)) * 31) + (this.showEmptySpace_Boolean ? 1 : 0)) * 31) + (this.onDataSourceSelected != null ? 1 : 0);
    }

    @Override
    public final void unbind(TimeLineTitleView object) {
        // Drops the callback so a recycled view does not keep calling a listener from an old
        // model.
        object.setOnDataSourceSelected(null);
    }

    @Override
    public final String toString() {
        return "TimeLineTitleViewModel_{curSelectedSource_Integer=" + this.curSelectedSource + ", dropdownItems_List=" + this.dropdownItems
                + ", showEmptySpace_Boolean=" + this.showEmptySpace_Boolean + "}" + super.toString();
    }

    public final TimeLineTitleViewModel withCurSelectedSource(Integer curSelectedSource) {
        // onMutation runs before the field changes, so a change made after the model was added to
        // a controller is caught.
        onMutation();
        this.curSelectedSource = curSelectedSource;
        return this;
    }

    public final TimeLineTitleViewModel withDropdownItems(List dropdownItems) {
        if (dropdownItems == null) {
            // Rejected here so that addTo and bind never see a null list.
            throw new IllegalArgumentException("dropdownItems cannot be null");
        }
        // Marks the required attribute as supplied.
        this.flags.set(1);
        onMutation();
        this.dropdownItems = dropdownItems;
        return this;
    }

    public final TimeLineTitleViewModel withTimeLineTitleId() {
        // Sets the fixed string id "timeLineTitleView" and returns this model for chaining.
        id("timeLineTitleView");
        return this;
    }

    public final TimeLineTitleViewModel withOnDataSourceSelected(MultiActionCallback onDataSourceSelected) {
        onMutation();
        // The cast succeeds only for a callback that is also a Function1; any other callback
        // raises ClassCastException.
        this.onDataSourceSelected = (Function1) onDataSourceSelected;
        return this;
    }

    public final TimeLineTitleViewModel withShowEmptySpace(boolean showEmptySpace_Boolean) {
        onMutation();
        this.showEmptySpace_Boolean = showEmptySpace_Boolean;
        return this;
    }

    @Override
    public final int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Fills every column of the row; with 2 columns it takes both.
        return totalSpanCount;
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final com.airbnb.epoxy.EpoxyModel<TimeLineTitleView> id(long id) {
        // Returns the model typed as the base class, unlike the chaining setters of this class.
        super.id(id);
        return this;
    }
}
