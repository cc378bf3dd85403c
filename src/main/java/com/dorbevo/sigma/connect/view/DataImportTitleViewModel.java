/*
 * Epoxy model that binds a DataImportTitleView built in code, holding its text color, size in sp,
 * margins and title text. Binding against a previous model of this type applies only the
 * attributes that differ. The plain bind, and a bind after a model of another type, set all four
 * attributes. equals and hashCode use the same fields, so diffing can tell when a rebind is
 * needed. The pre- and post-bind hooks check that the model was not changed after it was added to
 * a controller.
 */
package com.dorbevo.sigma.connect.view;

import android.view.View;
import android.view.ViewGroup;


public final class DataImportTitleViewModel extends com.airbnb.epoxy.EpoxyModel<DataImportTitleView> implements com.airbnb.epoxy.GeneratedModel<DataImportTitleView> {
    /**
     * These zero and null defaults are passed to the view as they are when nothing sets them.
     */
    public int titleColor = 0;
    public float titleSizeSp = 0.0F;
    public DataImportTitleView.Margins margins = null;
    /**
     * Never reassigned, so bind and equals always see a non-null instance.
     */
    public final com.airbnb.epoxy.StringAttributeData title = new com.airbnb.epoxy.StringAttributeData(0);

    @Override
    public final void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, DataImportTitleView object, int position) {
        // Throws if any field changed between adding and binding, since the diff would then be
        // stale.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void handlePostBind(DataImportTitleView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void addTo(com.airbnb.epoxy.EpoxyController controller) {
        // Adds the model, then registers it for the debug validation that the bind hooks check
        // against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public final void bind(DataImportTitleView object, com.airbnb.epoxy.EpoxyModel<?> previousModel) {
        DataImportTitleView dataImportTitleView = object;
        // With no model of this type to compare against, every attribute is set.
        if (!(previousModel instanceof DataImportTitleViewModel)) {
            dataImportTitleView.setTitleSizeSp(this.titleSizeSp);
            dataImportTitleView.setMarginsDp(this.margins);
            dataImportTitleView.setTitleColor(this.titleColor);
            dataImportTitleView.setTitle(this.title.toString(dataImportTitleView.getContext()));
            return;
        }
        DataImportTitleViewModel dataImportTitleViewModel = (DataImportTitleViewModel) previousModel;
        // Float.compare treats NaN as equal to itself and 0.0 as unequal to -0.0, matching equals
        // below.
        if (Float.compare(dataImportTitleViewModel.titleSizeSp, this.titleSizeSp) != 0) {
            dataImportTitleView.setTitleSizeSp(this.titleSizeSp);
        }
        DataImportTitleView.Margins margins = this.margins;
        // Margins are compared only by nullness here, in equals and in hashCode. Changing from one
        // non-null Margins to another does not call setMarginsDp on this path.
        if ((margins == null) != (dataImportTitleViewModel.margins == null)) {
            dataImportTitleView.setMarginsDp(margins);
        }
        int color = this.titleColor;
        if (color != dataImportTitleViewModel.titleColor) {
            dataImportTitleView.setTitleColor(color);
        }
        com.airbnb.epoxy.StringAttributeData titleData = this.title;
        com.airbnb.epoxy.StringAttributeData previousTitle = dataImportTitleViewModel.title;
        // The title is resolved against the view's context only when the attribute data differ.
        if (titleData != null) {
            if (!titleData.equals(previousTitle)) {
                dataImportTitleView.setTitle(this.title.toString(dataImportTitleView.getContext()));
                return;
            }
            return;
        }
        if (previousTitle != null) {
            dataImportTitleView.setTitle(this.title.toString(dataImportTitleView.getContext()));
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DataImportTitleViewModel)) {
            return false;
        }
        // The base model state, such as the id, must match before any field is compared.
        if (!super.equals(o)) {
            return false;
        }
        DataImportTitleViewModel that = (DataImportTitleViewModel) o;
        if (this.titleColor != that.titleColor) {
            return false;
        }
        if (Float.compare(that.titleSizeSp, this.titleSizeSp) != 0) {
            return false;
        }
        // Follows the same nullness-only margin rule used by bind and hashCode.
        if ((this.margins == null) != (that.margins == null)) {
            return false;
        }
        com.airbnb.epoxy.StringAttributeData otherTitle = that.title;
        com.airbnb.epoxy.StringAttributeData titleData = this.title;
        if (titleData != null ? !titleData.equals(otherTitle) : otherTitle != null) {
            return false;
        }
        return true;
    }

    @Override
    public final void bind(DataImportTitleView object) {
        DataImportTitleView dataImportTitleView = object;
        dataImportTitleView.setTitleSizeSp(this.titleSizeSp);
        dataImportTitleView.setMarginsDp(this.margins);
        dataImportTitleView.setTitleColor(this.titleColor);
        dataImportTitleView.setTitle(this.title.toString(dataImportTitleView.getContext()));
    }

    @Override
    public final View buildView(ViewGroup viewGroup) {
        View dataImportTitleView = new DataImportTitleView(viewGroup.getContext());
        // MATCH_PARENT and WRAP_CONTENT, so the title spans the full width and wraps
        // its height.
        dataImportTitleView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return dataImportTitleView;
    }

    @Override
    public final int hashCode() {
        // Combines the base hash with each field in turn using the multiplier 31. Margins add only
        // 1 or 0, so models that are equal by the rule above hash the same.
        int hashCode = (super.hashCode() * 31 * 31 * 31 * 31 * 31 + this.titleColor) * 31;
        float sizeSp = this.titleSizeSp;
        // A size of 0.0 contributes 0 instead of its bit pattern.
        int floatToIntBits = (((hashCode + (sizeSp != 0.0f ? Float.floatToIntBits(sizeSp) : 0)) * 31) + (this.margins != null ? 1 : 0)) * 31;
        com.airbnb.epoxy.StringAttributeData titleData = this.title;
        return floatToIntBits + (titleData != null ? titleData.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "DataImportTitleViewModel_{titleColor_Int=" + this.titleColor + ", titleSizeSp_Float=" + this.titleSizeSp
                + ", marginsDp_Margins=" + this.margins + ", title_StringAttributeData=" + this.title + "}" + super.toString();
    }

    /**
     * Sets the fixed string id "page_title" and returns this model for chaining.
     */
    public final DataImportTitleViewModel withPageTitleId() {
        id("page_title");
        return this;
    }

    @Override
    public final int getDefaultLayout() {
        // The view comes from buildView, so there is no layout resource id.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning the full span count makes the title fill a whole row; with 3 columns it takes
        // all 3.
        return totalSpanCount;
    }

    @Override
    public final int getViewType() {
        // Every instance shares view type 0.
        return 0;
    }

    @Override
    public final com.airbnb.epoxy.EpoxyModel<DataImportTitleView> id(long id) {
        super.id(id);
        return this;
    }

    /**
     * There is nothing to release; this model passes the view no callbacks.
     */
    @Override
    public final void unbind(DataImportTitleView object) {
    }

    /**
     * Typed variant of id(long) that returns this class for chaining.
     */
    public final DataImportTitleViewModel withId(long id) {
        super.id(id);
        return this;
    }
}
