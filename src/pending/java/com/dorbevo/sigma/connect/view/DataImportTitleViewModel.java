package com.dorbevo.sigma.connect.view;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.n;
import com.airbnb.epoxy.p;
import com.airbnb.epoxy.q0_2;
import com.airbnb.epoxy.y;

/**
 * Epoxy model for DataImportTitleView. Binding pushes every field, and rebinding against a
 * previous model of this type pushes only the fields that differ.
 */
public final class DataImportTitleViewModel extends p implements y<DataImportTitleView> {
    public int titleColor = 0;
    public float titleSizeSp = 0.0F;
    public DataImportTitleView.Margins margins = null;
    public final q0_2 title = new q0_2(0);

    @Override // com.airbnb.epoxy.y
    public final void a(Object object, int position) {
        DataImportTitleView dataImportTitleView = (DataImportTitleView) object;
        u(position, "The model was changed between being added to the controller and being bound.");
    }

    @Override // com.airbnb.epoxy.y
    public final void b(int position, Object object) {
        DataImportTitleView dataImportTitleView = (DataImportTitleView) object;
        u(position, "The model was changed during the bind call.");
    }

    @Override // com.airbnb.epoxy.p
    public final void c(n controller) {
        controller.addInternal(this);
        d(controller);
    }

    @Override // com.airbnb.epoxy.p
    public final void e(p previousModel, Object object) {
        DataImportTitleView dataImportTitleView = (DataImportTitleView) object;
        if (!(previousModel instanceof DataImportTitleViewModel)) {
            dataImportTitleView.setTitleSizeSp(this.titleSizeSp);
            dataImportTitleView.setMarginsDp(this.margins);
            dataImportTitleView.setTitleColor(this.titleColor);
            dataImportTitleView.getContext();
            dataImportTitleView.setTitle(this.title.a);
            return;
        }
        DataImportTitleViewModel dataImportTitleViewModel = (DataImportTitleViewModel) previousModel;
        if (Float.compare(dataImportTitleViewModel.titleSizeSp, this.titleSizeSp) != 0) {
            dataImportTitleView.setTitleSizeSp(this.titleSizeSp);
        }
        DataImportTitleView.Margins margins = this.margins;
        // Margins count only as null or non-null here, in equals and in hashCode alike. Swapping
        // one non-null Margins for another does not call setMarginsDp on rebind.
        if ((margins == null) != (dataImportTitleViewModel.margins == null)) {
            dataImportTitleView.setMarginsDp(margins);
        }
        int color = this.titleColor;
        if (color != dataImportTitleViewModel.titleColor) {
            dataImportTitleView.setTitleColor(color);
        }
        q0_2 titleData = this.title;
        q0_2 previousTitle = dataImportTitleViewModel.title;
        // The title is compared with equals and reapplied only when it differs.
        if (titleData != null) {
            if (!titleData.equals(previousTitle)) {
                dataImportTitleView.getContext();
                dataImportTitleView.setTitle(this.title.a);
                return;
            }
            return;
        }
        if (previousTitle != null) {
            dataImportTitleView.getContext();
            dataImportTitleView.setTitle(this.title.a);
        }
    }

    /**
     * Must stay consistent with hashCode: same fields, with margins compared only by null-ness.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DataImportTitleViewModel)) {
            return false;
        }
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
        if ((this.margins == null) != (that.margins == null)) {
            return false;
        }
        q0_2 otherTitle = that.title;
        q0_2 titleData = this.title;
        if (titleData != null ? !titleData.equals(otherTitle) : otherTitle != null) {
            return false;
        }
        return true;
    }

    @Override // com.airbnb.epoxy.p
    public final void f(Object object) {
        DataImportTitleView dataImportTitleView = (DataImportTitleView) object;
        dataImportTitleView.setTitleSizeSp(this.titleSizeSp);
        dataImportTitleView.setMarginsDp(this.margins);
        dataImportTitleView.setTitleColor(this.titleColor);
        dataImportTitleView.getContext();
        dataImportTitleView.setTitle(this.title.a);
    }

    @Override // com.airbnb.epoxy.p
    public final View h(ViewGroup viewGroup) {
        View dataImportTitleView = new DataImportTitleView(viewGroup.getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title spans the full width and wraps
        // its height.
        dataImportTitleView.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return dataImportTitleView;
    }

    @Override // com.airbnb.epoxy.p
    public final int hashCode() {
        int hashCode = (androidx.appcompat.app.b_2.a(super.hashCode(), 31, 0, 31, 0, 31, 0, 31, 0, 31) + this.titleColor) * 31;
        float sizeSp = this.titleSizeSp;
        // 0.0f and -0.0f both hash to 0, although Float.compare in equals tells them apart.
        int floatToIntBits = (((hashCode + (sizeSp != 0.0f ? Float.floatToIntBits(sizeSp) : 0)) * 31) + (this.margins != null ? 1 : 0)) * 31;
        q0_2 titleData = this.title;
        return floatToIntBits + (titleData != null ? titleData.hashCode() : 0);
    }

    @Override // com.airbnb.epoxy.p
    public final String toString() {
        return "DataImportTitleViewModel_{titleColor_Int=" + this.titleColor + ", titleSizeSp_Float=" + this.titleSizeSp
                + ", marginsDp_Margins=" + this.margins + ", title_StringAttributeData=" + this.title + "}" + super.toString();
    }

    /**
     * Fixed key "page_title", so only one such title can sit in a controller without clashing ids.
     */
    public final DataImportTitleViewModel withPageTitleId() {
        m("page_title");
        return this;
    }

    @Override // com.airbnb.epoxy.p
    public final int i() {
        // Always throws; views come from h, which builds them in code.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override // com.airbnb.epoxy.p
    public final int j(int totalSpanCount, int position, int itemCount) {
        // Takes the whole span count, so the title fills a full grid row.
        return totalSpanCount;
    }

    @Override // com.airbnb.epoxy.p
    public final int k() {
        return 0;
    }

    @Override // com.airbnb.epoxy.p
    public final p l(long id) {
        super.l(id);
        return this;
    }

    @Override // com.airbnb.epoxy.p
    public final void t(Object object) {
        DataImportTitleView dataImportTitleView = (DataImportTitleView) object;
    }

    /**
     * Same as l(id), but returns this type for chaining.
     */
    public final DataImportTitleViewModel withId(long id) {
        super.l(id);
        return this;
    }
}
