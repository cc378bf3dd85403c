/*
 * Epoxy model that builds a DiaryTrackHeaderView in code and binds header data, an optional record
 * bitmap and an optional record click listener to it. Each setter marks its attribute in
 * assignedAttributes (bit 0 header data, bit 1 bitmap, bit 2 listener) and calls onMutation before
 * storing the value. addTo rejects the model if header data was never set. When Epoxy passes the
 * previously bound model, bind pushes only what changed; otherwise bindView sets every attribute.
 * equals and hashCode compare header data by value but the bitmap and listener only by whether
 * they are null, and the diff in bind follows the same rule.
 */
package app.diary.model;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.dorbevo.sigma.run.view.diary.DiaryHeaderData;
import com.dorbevo.sigma.run.view.diary.DiaryTrackHeaderView;

import java.util.BitSet;

public final class DiaryTrackHeaderViewModel extends EpoxyModel<DiaryTrackHeaderView> implements GeneratedModel<DiaryTrackHeaderView> {
    /**
     * Tracks which setters have been called, so bind can tell an unset bitmap or listener from one
     * set to null.
     */
    public final BitSet assignedAttributes = new BitSet(3);
    public DiaryHeaderData headerData;
    public Bitmap recordBitmap = null;
    public View.OnClickListener onRecordClickListener = null;

    @Override
    public final void handlePreBind(EpoxyViewHolder holder, DiaryTrackHeaderView obj, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void handlePostBind(DiaryTrackHeaderView obj, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void addTo(EpoxyController controller) {
        // The required-attribute check runs after the model is added, so a missing header fails
        // addTo only once the model is already with the controller; calling setHeaderData(null)
        // still counts as set.
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!this.assignedAttributes.get(0)) {
            throw new IllegalStateException("A value is required for setHeaderData");
        }
    }

    @Override
    public final void bind(DiaryTrackHeaderView object, EpoxyModel<?> previousModel) {

        DiaryTrackHeaderView view = object;

        if (!(previousModel instanceof DiaryTrackHeaderViewModel)) {
            bindView(view);
            return;
        }

        DiaryTrackHeaderViewModel diaryTrackHeaderViewModel = (DiaryTrackHeaderViewModel) previousModel;
        DiaryHeaderData diaryHeaderData = this.headerData;
        // Null-safe value comparison: setHeaderData runs only when the two header data objects
        // differ by equals, or exactly one of them is null.
        if (diaryHeaderData != null ? !diaryHeaderData.equals(diaryTrackHeaderViewModel.headerData) : diaryTrackHeaderViewModel.headerData != null) {
            view.setHeaderData(this.headerData);
        }
        if (assignedAttributes.get(1)) {
            // Rebinds when the previous model never set a bitmap, or when one side is null and the
            // other is not; two different non-null bitmaps count as unchanged, matching equals and
            // hashCode.
            if (!diaryTrackHeaderViewModel.assignedAttributes.get(1) || (this.recordBitmap == null) != (diaryTrackHeaderViewModel.recordBitmap == null)) {
                view.setRecordBitmap(this.recordBitmap);
            }
        } else if (diaryTrackHeaderViewModel.assignedAttributes.get(1)) {
            // The previous model set a bitmap and this one does not, so the view is cleared with
            // null, the same value bindView uses for an unset bitmap.
            view.setRecordBitmap(null);
        }
        if (assignedAttributes.get(2)) {
            // Listener changes follow the bitmap rule, so replacing one non-null listener with
            // another does not rebind.
            if (!diaryTrackHeaderViewModel.assignedAttributes.get(2) || (this.onRecordClickListener == null) != (diaryTrackHeaderViewModel.onRecordClickListener == null)) {
                view.setOnRecordClickListener(this.onRecordClickListener);
            }
        } else if (diaryTrackHeaderViewModel.assignedAttributes.get(2)) {
            view.setOnRecordClickListener(null);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DiaryTrackHeaderViewModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        DiaryTrackHeaderViewModel diaryTrackHeaderViewModel = (DiaryTrackHeaderViewModel) obj;
        DiaryHeaderData diaryHeaderData = this.headerData;
        if (!(diaryHeaderData != null ? !diaryHeaderData.equals(diaryTrackHeaderViewModel.headerData) : diaryTrackHeaderViewModel.headerData != null)) {
            // Reached only when header data matches; assignedAttributes takes no part in equality.
            return (this.recordBitmap == null) == (diaryTrackHeaderViewModel.recordBitmap == null) && (this.onRecordClickListener == null) == (diaryTrackHeaderViewModel.onRecordClickListener == null);
        }
        return false;
    }

    @Override
    public final View buildView(ViewGroup viewGroup) {
        View view = new DiaryTrackHeaderView(viewGroup.getContext());
        // Full parent width, height wrapped to content.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public final int getDefaultLayout() {
        // buildView creates the view directly, so there is no layout resource to return.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Fills every span, so in a grid the header takes the whole row.
        return totalSpanCount;
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final EpoxyModel<DiaryTrackHeaderView> id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public final int hashCode() {
        // Base hash folded with the generated model's fixed slots.
        int result = ((((super.hashCode() * 31 + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31;
        DiaryHeaderData diaryHeaderData = this.headerData;
        // Adds 1 or 0 for the bitmap and listener, so the hash agrees with equals, which also
        // checks only their null-ness.
        return ((result + (diaryHeaderData != null ? diaryHeaderData.hashCode() : 0)) * 31 + (this.recordBitmap != null ? 1 : 0)) * 31 + (this.onRecordClickListener != null ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "DiaryTrackHeaderViewModel_{headerData_DiaryHeaderData=" + this.headerData + ", recordBitmap_Bitmap=" + this.recordBitmap + ", onRecordClickListener_OnClickListener=" + this.onRecordClickListener + "}" + super.toString();
    }

    @Override
    public final void unbind(DiaryTrackHeaderView obj) {
        // Nothing to release on unbind.
    }

    /**
     * Full bind with no earlier state to compare against; unset optional attributes are reset to
     * null so a recycled view keeps nothing from its last model.
     */
    public final void bindView(DiaryTrackHeaderView diaryTrackHeaderView) {
        diaryTrackHeaderView.setHeaderData(this.headerData);
        if (assignedAttributes.get(1)) {
            diaryTrackHeaderView.setRecordBitmap(this.recordBitmap);
        } else {
            diaryTrackHeaderView.setRecordBitmap(null);
        }
        if (assignedAttributes.get(2)) {
            diaryTrackHeaderView.setOnRecordClickListener(this.onRecordClickListener);
        } else {
            diaryTrackHeaderView.setOnRecordClickListener(null);
        }
    }

    /**
     * Uses a fixed string id, so every model built this way shares the same id.
     */
    public final DiaryTrackHeaderViewModel setDiaryTrackLayout() {
        id("diary_track_header");
        return this;
    }

    public final DiaryTrackHeaderViewModel setHeaderData(DiaryHeaderData diaryHeaderData) {
        // The bit is set before onMutation and the field write, so the attribute counts as
        // assigned even when the value is null.
        assignedAttributes.set(0);
        onMutation();
        this.headerData = diaryHeaderData;
        return this;
    }

    public final DiaryTrackHeaderViewModel setOnRecordClickListener(View.OnClickListener onClickListener) {
        assignedAttributes.set(2);
        onMutation();
        this.onRecordClickListener = onClickListener;
        return this;
    }

    public final DiaryTrackHeaderViewModel setRecordBitmap(Bitmap bitmap) {
        assignedAttributes.set(1);
        onMutation();
        this.recordBitmap = bitmap;
        return this;
    }

    @Override
    public final void bind(DiaryTrackHeaderView obj) {
        // Without a previous model nothing can be diffed, so every attribute is bound.
        bindView(obj);
    }
}
