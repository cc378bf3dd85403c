/*
 * Describes one diary timeline row for an Epoxy list and puts its state onto a
 * TimeLineSelsaRixView. The builder-style setters store values and call onMutation. Epoxy then
 * adds the model, creates the view through buildView, and binds it in one of two ways: the full
 * path f, or the diffing bind that compares against the previously bound model. equals and
 * hashCode tell Epoxy whether the row changed, and the pre- and post-bind hooks check that the
 * model was not altered after being added. unbind detaches every listener, so a recycled view
 * keeps none.
 */
package app.diary.timeline;

import android.view.View;
import android.view.ViewGroup;

import app.callbacks.DispatchLambda;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.dorbevo.sigma.connect.view.diary.TimeLineSelsaRixView;

import kotlin.Unit;

import java.util.BitSet;

import app.lambdas.LambdaDispatcher;

import app.connect.listener.DataImportLongClickListener;
import app.connect.listener.DataImportModelBuilder;
import app.connect.listener.DiarySportsClickHandler;

import selsarix.SelsaRixVo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

/**
 * Epoxy model for one TimeLineSelsaRixView row. Listeners count toward equality only by whether
 * they are set. bottomTimeLineVisible defaults to true until its setter is called.
 */
public final class TimeLineSelsaRixViewModel extends EpoxyModel<TimeLineSelsaRixView> implements GeneratedModel<TimeLineSelsaRixView> {

    // Attributes set explicitly; bit 3 marks bottomTimeLineVisible.
    public final BitSet assignedAttributes = new BitSet(9);

    /**
     * Bound last in both bind paths, and a null value is passed to the view as is.
     */
    public TimeLineSelsaRixViewConfig selsaRixData = null;

    public boolean bottomTimeLineVisible;

    public Function0<Unit> onDuplicateHandleClickListener = null;

    public Function1<? super SelsaRixVo.SelsaRixInfo, Unit> onDuplicateItemClickListener = null;

    public Function1<? super SelsaRixVo.SelsaRixInfo, Boolean> onDuplicateItemLongClickListener = null;

    /**
     * Only the onItemClickListener setter assigns this, and it wraps the handler in a new instance
     * on each call.
     */
    public WrappedEpoxyModelClickListener onItemClickListener = null;

    public View.OnLongClickListener customLongClickListener = null;

    @Override
    public final void handlePreBind(EpoxyViewHolder holder, TimeLineSelsaRixView object, int position) {
        // Compares the model's current state with the state addWithDebugValidation recorded; the
        // setters' onMutation calls guard the same rule before the model is added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        // Records the model's state once it is added, for the checks in handlePreBind and
        // handlePostBind.
        addWithDebugValidation(controller);
    }

    // Rebinds only what differs from the previously bound model.
    @Override
    public final void bind(TimeLineSelsaRixView object, EpoxyModel<?> previousModel) {
        TimeLineSelsaRixView view = object;
        // A null or differently typed previous model gives nothing to diff against, so every
        // attribute is set through f.
        if (!(previousModel instanceof TimeLineSelsaRixViewModel)) {
            f(view);
            return;
        }
        TimeLineSelsaRixViewModel timeLineSelsaRixViewModel = (TimeLineSelsaRixViewModel) previousModel;
        // Listeners are compared only by presence. Replacing one non-null listener with another
        // skips the setter, and the view keeps the instance from the earlier bind.
        if ((this.customLongClickListener == null) != (timeLineSelsaRixViewModel.customLongClickListener == null)) {
            view.setCustomLongClickListener(this.customLongClickListener);
        }
        if ((this.onItemClickListener == null) != (timeLineSelsaRixViewModel.onItemClickListener == null)) {
            view.setOnItemClickListener(this.onItemClickListener);
        }
        // Example: the previous model set bit 3 with false and this one never called its setter,
        // so the else branch resets the view to true. If neither model set bit 3, the view already
        // shows true and nothing is called.
        if (this.assignedAttributes.get(3)) {
            boolean visible = this.bottomTimeLineVisible;
            if (!timeLineSelsaRixViewModel.assignedAttributes.get(3) || visible != timeLineSelsaRixViewModel.bottomTimeLineVisible) {
                view.setBottomTimeLineVisible(visible);
            }
        } else if (timeLineSelsaRixViewModel.assignedAttributes.get(3)) {
            view.setBottomTimeLineVisible(true);
        }
        if ((this.onDuplicateItemClickListener == null) != (timeLineSelsaRixViewModel.onDuplicateItemClickListener == null)) {
            view.setOnDuplicateItemClickListener(this.onDuplicateItemClickListener);
        }
        if ((this.onDuplicateItemLongClickListener == null) != (timeLineSelsaRixViewModel.onDuplicateItemLongClickListener == null)) {
            view.setOnDuplicateItemLongClickListener(this.onDuplicateItemLongClickListener);
        }
        if ((this.onDuplicateHandleClickListener == null) != (timeLineSelsaRixViewModel.onDuplicateHandleClickListener == null)) {
            view.setOnDuplicateHandleClickListener(this.onDuplicateHandleClickListener);
        }
        TimeLineSelsaRixViewConfig currentConfig = this.selsaRixData;
        TimeLineSelsaRixViewConfig previousConfig = timeLineSelsaRixViewModel.selsaRixData;
        // Diary data is rebound when exactly one side is null or the configs are not equal. Equal
        // configs skip setSelsaRixData.
        if (currentConfig != null) {
            if (currentConfig.equals(previousConfig)) {
                return;
            }
        } else if (previousConfig == null) {
            return;
        }
        view.setSelsaRixData(this.selsaRixData);
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof TimeLineSelsaRixViewModel)) {
            return false;
        }
        // Lets EpoxyModel compare its own state, such as the id, before the row attributes are
        // checked.
        if (!super.equals(object)) {
            return false;
        }
        TimeLineSelsaRixViewModel other = (TimeLineSelsaRixViewModel) object;
        TimeLineSelsaRixViewConfig config = this.selsaRixData;
        // Null-safe comparison, so two null configs count as equal.
        if (config != null ? !config.equals(other.selsaRixData) : other.selsaRixData != null) {
            return false;
        }
        if (this.bottomTimeLineVisible != other.bottomTimeLineVisible) {
            return false;
        }
        // These presence-only checks match the bind diff and the 1-or-0 listener terms in
        // hashCode.
        if ((this.onDuplicateHandleClickListener == null) != (other.onDuplicateHandleClickListener == null)) {
            return false;
        }
        if ((this.onDuplicateItemClickListener == null) != (other.onDuplicateItemClickListener == null)) {
            return false;
        }
        if ((this.onDuplicateItemLongClickListener == null) != (other.onDuplicateItemLongClickListener == null)) {
            return false;
        }
        if ((this.onItemClickListener == null) != (other.onItemClickListener == null)) {
            return false;
        }
        return (this.customLongClickListener == null) == (other.customLongClickListener == null);
    }

    @Override
    public final void bind(TimeLineSelsaRixView object) {
        f(object);
    }

    @Override
    public final View buildView(ViewGroup viewGroup) {
        TimeLineSelsaRixView timeLineSelsaRixView = new TimeLineSelsaRixView(viewGroup.getContext());
        // MATCH_PARENT width and WRAP_CONTENT height, so the row spans the list and
        // sizes to its content.
        timeLineSelsaRixView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return timeLineSelsaRixView;
    }

    @Override
    public final int hashCode() {
        // The four "+ 0" terms add nothing, but each "* 31" still scales the running value, so
        // this equals super.hashCode() times 31 to the fifth power.
        int hashCode = ((((super.hashCode() * 31 + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31;
        TimeLineSelsaRixViewConfig config = this.selsaRixData;
        // Each listener adds 1 if set and 0 if not. Models that differ only in which non-null
        // listener they hold therefore hash the same, consistent with equals.
        return ((((((((hashCode + (config != null ? config.hashCode() : 0)) * 31 + 0) * 31 + 0) * 31
                + (this.bottomTimeLineVisible ? 1 : 0)) * 31 + (this.onDuplicateHandleClickListener != null ? 1 : 0)) * 31
                + (this.onDuplicateItemClickListener != null ? 1 : 0)) * 31 + (this.onDuplicateItemLongClickListener != null ? 1 : 0)) * 31
                + (this.onItemClickListener != null ? 1 : 0)) * 31 + (this.customLongClickListener != null ? 1 : 0);
    }

    @Override
    public final void unbind(TimeLineSelsaRixView object) {
        TimeLineSelsaRixView view = object;
        // Only listeners are cleared here; data and visibility stay on the view until the next
        // bind overwrites them.
        view.setOnDuplicateHandleClickListener(null);
        view.setOnDuplicateItemClickListener(null);
        view.setOnDuplicateItemLongClickListener(null);
        view.setOnItemClickListener(null);
        view.setCustomLongClickListener(null);
    }

    @Override
    public final String toString() {
        // sourceData and sourceAppIcon are printed as fixed values because f always binds them as
        // null and 0.
        return "TimeLineSelsaRixViewModel_{selsaRixData_TimeLineSelsaRixViewConfig=" + this.selsaRixData + ", sourceData_Integer=null, sourceAppIcon_Int=0, bottomTimeLineVisible_Boolean=" + this.bottomTimeLineVisible + ", onItemClickListener_OnClickListener=" + this.onItemClickListener + ", customLongClickListener_OnLongClickListener=" + this.customLongClickListener + "}" + super.toString();
    }

    /**
     * Full bind, used on a first bind or when no comparable previous model exists. It calls every
     * view setter, binds fixed null source data and icon 0, and sets the diary data last.
     */
    public final void f(TimeLineSelsaRixView timeLineSelsaRixView) {
        timeLineSelsaRixView.setCustomLongClickListener(this.customLongClickListener);
        timeLineSelsaRixView.setOnItemClickListener(this.onItemClickListener);
        timeLineSelsaRixView.setSourceData(null);
        if (this.assignedAttributes.get(3)) {
            timeLineSelsaRixView.setBottomTimeLineVisible(this.bottomTimeLineVisible);
        } else {
            timeLineSelsaRixView.setBottomTimeLineVisible(true);
        }
        timeLineSelsaRixView.setOnDuplicateItemClickListener(this.onDuplicateItemClickListener);
        timeLineSelsaRixView.setOnDuplicateItemLongClickListener(this.onDuplicateItemLongClickListener);
        timeLineSelsaRixView.setSourceAppIcon(0);
        timeLineSelsaRixView.setOnDuplicateHandleClickListener(this.onDuplicateHandleClickListener);
        timeLineSelsaRixView.setSelsaRixData(this.selsaRixData);
    }

    public final TimeLineSelsaRixViewModel bottomTimeLineVisible(boolean visible) {
        // Setting bit 3 is what makes f and bind use the given value instead of the default true.
        this.assignedAttributes.set(3);
        onMutation();
        this.bottomTimeLineVisible = visible;
        return this;
    }

    public final TimeLineSelsaRixViewModel customLongClickListener(DataImportLongClickListener dataImportLongClickListener) {
        onMutation();
        this.customLongClickListener = dataImportLongClickListener;
        return this;
    }

    public final TimeLineSelsaRixViewModel id(long id) {
        super.id(id);
        return this;
    }

    public final TimeLineSelsaRixViewModel onDuplicateHandleClickListener(DispatchLambda dispatchLambda) {
        onMutation();
        // Casts to Function0, so an argument that does not implement it throws ClassCastException
        // here.
        this.onDuplicateHandleClickListener = (kotlin.jvm.functions.Function0) dispatchLambda;
        return this;
    }

    public final TimeLineSelsaRixViewModel onDuplicateItemClickListener(DataImportModelBuilder dataImportModelBuilder) {
        onMutation();
        this.onDuplicateItemClickListener = dataImportModelBuilder;
        return this;
    }

    public final TimeLineSelsaRixViewModel onDuplicateItemLongClickListener(LambdaDispatcher lambdaDispatcher) {
        onMutation();
        // Same cast rule as the handle-click setter, here to Function1.
        this.onDuplicateItemLongClickListener = (kotlin.jvm.functions.Function1) lambdaDispatcher;
        return this;
    }

    public final TimeLineSelsaRixViewModel onItemClickListener(DiarySportsClickHandler diarySportsClickHandler) {
        onMutation();
        // Wraps the handler on every call, so the field is never null after this setter runs.
        this.onItemClickListener = new WrappedEpoxyModelClickListener<>(diarySportsClickHandler);
        return this;
    }

    public final TimeLineSelsaRixViewModel selsaRixData(TimeLineSelsaRixViewConfig timeLineSelsaRixViewConfig) {
        onMutation();
        this.selsaRixData = timeLineSelsaRixViewConfig;
        return this;
    }

    @Override
    public final void handlePostBind(TimeLineSelsaRixView object, int position) {
        // Fails if a setter ran during bind, using the same recorded state as handlePreBind.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final int getDefaultLayout() {
        // Views come only from buildView, so a request for a layout id fails.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returns the full span count, so in a grid the row takes a whole line.
        return totalSpanCount;
    }

    @Override
    public final int getViewType() {
        return 0;
    }
}
