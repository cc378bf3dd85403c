/*
 * Epoxy model that binds one import row (icon, name, status, a bottom-line value and two click
 * listeners) onto a DataImportAppView created in code. Setters store values and call onMutation,
 * and hideBottomLine and status also set bits in changedFlags. addTo rejects the model if status
 * was never set. bind with a previous model of this class pushes only the attributes that differ.
 * equals and hashCode use the same fields, so Epoxy's diffing and partial binds agree, with
 * listeners counted only as present or absent.
 */
package app.connect.ui;

import android.view.View;
import android.view.ViewGroup;

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionClickListener;
import com.dorbevo.sigma.connect.view.DataImportAppView;

import java.util.BitSet;

import dataimport.ImportStatus;

public final class DataImportAppModel extends com.airbnb.epoxy.EpoxyModel<DataImportAppView> implements com.airbnb.epoxy.GeneratedModel<DataImportAppView> {
    /**
     * Records which attributes were assigned explicitly: bit 1 for hideBottomLine and bit 2 for
     * status. Bit 1 decides whether binding uses the stored value or the fallback 8.
     */
    public final BitSet changedFlags = new BitSet(6);

    public String icon = null;

    /**
     * Holds the name as Epoxy string data, resolved to text against the view's Context at bind
     * time.
     */
    public final com.airbnb.epoxy.StringAttributeData appName = new com.airbnb.epoxy.StringAttributeData(0);

    public com.airbnb.epoxy.WrappedEpoxyModelClickListener onItemClickListener;

    public View.OnClickListener onRefreshClickListener;

    public int hideBottomLine;

    public ImportStatus status;

    public DataImportAppModel() {
        onItemClickListener = null;
        onRefreshClickListener = null;
    }

    /**
     * Each call with a listener stores a fresh com.airbnb.epoxy.WrappedEpoxyModelClickListener wrapper, and null clears it. equals and e only check whether a listener is
     * present, not which one it is.
     */
    public final DataImportAppModel onItemClickListener(com.airbnb.epoxy.OnModelClickListener listener) {
        onMutation();
        onItemClickListener = listener == null ? null : new com.airbnb.epoxy.WrappedEpoxyModelClickListener<>(listener);
        return this;
    }

    public final DataImportAppModel clickListener(com.airbnb.epoxy.OnModelClickListener listener) {
        return onItemClickListener(listener);
    }

    /**
     * Each setter calls onMutation before changing state, so Epoxy can report edits made after the
     * model was added to a controller.
     */
    public final DataImportAppModel name(CharSequence name) {
        onMutation();
        this.appName.setValue(name);
        return this;
    }

    public final DataImportAppModel avatarUrl(String url) {
        onMutation();
        this.icon = url;
        return this;
    }

    /**
     * The flag is set even for an explicit 0, so that value is bound as 0 rather than the fallback
     * 8.
     */
    public final DataImportAppModel hideBottomLine(int hideBottomLine) {
        changedFlags.set(1);
        onMutation();
        this.hideBottomLine = hideBottomLine;
        return this;
    }

    /**
     * The CollectionClickListener is stored directly as a View.OnClickListener, without the
     * wrapper used for the item listener.
     */
    public final DataImportAppModel onRefreshClickListener(CollectionClickListener listener) {
        onMutation();
        this.onRefreshClickListener = listener;
        return this;
    }

    public final DataImportAppModel status(ImportStatus status) {
        changedFlags.set(2);
        onMutation();
        this.status = status;
        return this;
    }

    @Override
    public final DataImportAppModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public final void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, DataImportAppView object, int index) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
    }

    @Override
    public final void handlePostBind(DataImportAppView object, int index) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
    }

    /**
     * Status is mandatory: a model added without a call to status(...) throws
     * IllegalStateException, after super.addTo and the debug validation have already run.
     */
    @Override
    public final void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!changedFlags.get(2)) {
            throw new IllegalStateException("A value is required for setStatus");
        }
    }

    @Override
    public final void bind(DataImportAppView object, com.airbnb.epoxy.EpoxyModel<?> previousModel) {
        DataImportAppView dataImportAppView = object;
        // A previous model of another class gives nothing to compare against, so every attribute
        // is bound.
        if (!(previousModel instanceof DataImportAppModel)) {
            bindView(dataImportAppView);
            return;
        }
        DataImportAppModel previous = (DataImportAppModel) previousModel;
        String currentIcon = this.icon;
        if (currentIcon != null ? !currentIcon.equals(previous.icon) : previous.icon != null) {
            dataImportAppView.setIcon(this.icon);
        }
        com.airbnb.epoxy.StringAttributeData previousAppName = previous.appName;
        com.airbnb.epoxy.StringAttributeData currentAppName = this.appName;
        if (currentAppName != null ? !currentAppName.equals(previousAppName) : previousAppName != null) {
            dataImportAppView.setAppName(currentAppName.toString(dataImportAppView.getContext()));
        }
        // Listeners are compared by presence only, so replacing one non-null listener with another
        // does not reach the view on this path.
        if ((this.onItemClickListener == null) != (previous.onItemClickListener == null)) {
            dataImportAppView.setOnItemClickListener(this.onItemClickListener);
        }
        if ((this.onRefreshClickListener == null) != (previous.onRefreshClickListener == null)) {
            dataImportAppView.setOnRefreshClickListener(this.onRefreshClickListener);
        }
        // If hideBottomLine is set now and was unset before, or now holds a new value, the view
        // gets it. If it is set in neither model, the view is left alone. If it was set before but
        // not now, the view is reset to the fallback 8 that bindView uses.
        if (changedFlags.get(1)) {
            int currentHideBottomLine = this.hideBottomLine;
            if (!previous.changedFlags.get(1) || currentHideBottomLine != previous.hideBottomLine) {
                dataImportAppView.setHideBottomLine(currentHideBottomLine);
            }
        } else if (previous.changedFlags.get(1)) {
            dataImportAppView.setHideBottomLine(8);
        }
        ImportStatus currentStatus = this.status;
        ImportStatus previousStatus = previous.status;
        if (currentStatus != null ? !currentStatus.equals(previousStatus) : previousStatus != null) {
            dataImportAppView.setStatus(this.status);
        }
    }

    @Override
    public final void bind(DataImportAppView objectToBind) {
        DataImportAppView view = objectToBind;
        bindView(view);
    }

    /**
     * Binds every attribute. It is used for a first bind and when the previous model cannot be
     * diffed.
     */
    public final void bindView(DataImportAppView dataImportAppView) {
        dataImportAppView.setIcon(this.icon);
        dataImportAppView.setAppName(this.appName.toString(dataImportAppView.getContext()));
        dataImportAppView.setOnItemClickListener(this.onItemClickListener);
        dataImportAppView.setOnRefreshClickListener(this.onRefreshClickListener);
        if (changedFlags.get(1)) {
            dataImportAppView.setHideBottomLine(this.hideBottomLine);
        } else {
            dataImportAppView.setHideBottomLine(8);
        }
        dataImportAppView.setStatus(this.status);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DataImportAppModel)) {
            return false;
        }
        // super.equals compares the base model state before the fields declared here are checked.
        if (!super.equals(obj)) {
            return false;
        }
        DataImportAppModel other = (DataImportAppModel) obj;
        String currentIcon = this.icon;
        if (currentIcon != null ? !currentIcon.equals(other.icon) : other.icon != null) {
            return false;
        }
        if (this.hideBottomLine != other.hideBottomLine) {
            return false;
        }
        ImportStatus currentStatus = this.status;
        ImportStatus otherStatus = other.status;
        if (currentStatus != null ? !currentStatus.equals(otherStatus) : otherStatus != null) {
            return false;
        }
        com.airbnb.epoxy.StringAttributeData otherAppName = other.appName;
        com.airbnb.epoxy.StringAttributeData currentAppName = this.appName;
        if (currentAppName != null ? !currentAppName.equals(otherAppName) : otherAppName != null) {
            return false;
        }
        if ((this.onItemClickListener == null) != (other.onItemClickListener == null)) {
            return false;
        }
        if ((this.onRefreshClickListener == null) != (other.onRefreshClickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public final View buildView(ViewGroup parent) {
        // DataImportAppView must set its own layout params in its constructor; otherwise this
        // throws, as Epoxy's manual sizing requires.
        DataImportAppView view = new DataImportAppView(parent.getContext());
        if (view.getLayoutParams() == null) {
            throw new NullPointerException("Layout params is required to be set for Size.MANUAL");
        }
        return view;
    }

    @Override
    public final int hashCode() {
        // Starts from the base hash multiplied by 31 once per field and folds in the fields equals
        // checks, with listeners as 1 or 0, so equal models hash equally.
        int result = super.hashCode() * 31 * 31 * 31 * 31 * 31;
        String currentIcon = this.icon;
        result = ((result + (currentIcon != null ? currentIcon.hashCode() : 0)) * 31 + this.hideBottomLine) * 31;
        ImportStatus currentStatus = this.status;
        result = (result + (currentStatus != null ? currentStatus.hashCode() : 0)) * 31;
        com.airbnb.epoxy.StringAttributeData currentAppName = this.appName;
        return ((result + (currentAppName != null ? currentAppName.hashCode() : 0)) * 31
                + (this.onItemClickListener != null ? 1 : 0)) * 31
                + (this.onRefreshClickListener != null ? 1 : 0);
    }

    @Override
    public final int getDefaultLayout() {
        // Views come only from buildView, so asking for a layout resource fails.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning the total span count makes the row fill a whole grid line.
        return totalSpanCount;
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final void unbind(DataImportAppView object) {
        DataImportAppView dataImportAppView = object;
        // Clearing the listeners on unbind stops a recycled view from calling this model's
        // handlers.
        dataImportAppView.setOnItemClickListener(null);
        dataImportAppView.setOnRefreshClickListener(null);
    }

    @Override
    public final String toString() {
        String text = "DataImportAppViewModel_{icon_String=" + this.icon + ", hideBottomLine_Int=" + this.hideBottomLine + ", status_StatusData=" + this.status + ", appName_StringAttributeData=" + this.appName + ", onItemClickListener_OnClickListener=" + this.onItemClickListener + ", onRefreshClickListener_OnClickListener=" + this.onRefreshClickListener + "}" + super.toString();
        return text;
    }
}
