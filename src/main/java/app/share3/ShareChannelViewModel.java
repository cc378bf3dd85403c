/*
 * Epoxy model that creates a ShareChannelView in code and binds three attributes to it: an icon
 * string, a name held as StringAttributeData and a click listener. The chainable setters call
 * onMutation before changing a field, so Epoxy can detect changes made after the model was added;
 * addTo and the pre- and post-bind hooks run those checks. bind with a previous model updates only
 * the attributes that differ, and equals and hashCode cover the same three attributes for Epoxy's
 * diffing. For the listener, only whether one is set counts.
 */
package app.share3;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.sellafen.slytherin.share.view.ShareChannelView;

public final class ShareChannelViewModel extends EpoxyModel<ShareChannelView> implements GeneratedModel<ShareChannelView> {
    public String icon = null;
    /**
     * Resolved to text with the view's context at bind time.
     */
    public final StringAttributeData nameData = new StringAttributeData(0);
    /**
     * Stays null when clickListener is given null, and bind then installs null on the view.
     */
    public WrappedEpoxyModelClickListener itemClickListener = null;

    /** The channel's icon, as a URI string. */
    public final ShareChannelViewModel iconUri(String iconUri) {
        onMutation();
        this.icon = iconUri;
        return this;
    }

    public final ShareChannelViewModel name(CharSequence name) {
        onMutation();
        nameData.setValue(name);
        return this;
    }

    /**
     * Each call stores a fresh WrappedEpoxyModelClickListener, which hands the listener this model,
     * the view, the clicked view and the adapter position.
     */
    public final ShareChannelViewModel clickListener(OnModelClickListener<ShareChannelViewModel, ShareChannelView> listener) {
        onMutation();
        this.itemClickListener = listener == null ? null : new WrappedEpoxyModelClickListener<>(listener);
        return this;
    }

    @Override
    public final View buildView(ViewGroup parent) {
        ShareChannelView view = new ShareChannelView(parent.getContext());
        // WRAP_CONTENT in both directions, so the channel view sizes itself to its content.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public final void handlePreBind(EpoxyViewHolder holder, ShareChannelView object, int position) {
        // Fails if the model's state changed after it was added to the controller.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void handlePostBind(ShareChannelView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public final void bind(ShareChannelView object, EpoxyModel<?> previousModel) {
        ShareChannelView view = object;
        // A previous model of another type, or null, gives no baseline, so all three attributes
        // are set.
        boolean isSameType = previousModel instanceof ShareChannelViewModel;
        StringAttributeData nameData = this.nameData;
        if (!isSameType) {
            view.setIcon(this.icon);
            view.setName(nameData.toString(view.getContext()));
            view.setOnItemClickListener(this.itemClickListener);
            return;
        }

        ShareChannelViewModel that = (ShareChannelViewModel) previousModel;
        String icon = this.icon;
        // Null-safe comparison: icons null and "a" differ, so setIcon runs; two nulls match and
        // the call is skipped.
        if (icon != null ? !icon.equals(that.icon) : that.icon != null) {
            view.setIcon(this.icon);
        }
        StringAttributeData otherNameData = that.nameData;
        if (nameData != null ? !nameData.equals(otherNameData) : otherNameData != null) {
            view.setName(nameData.toString(view.getContext()));
        }

        WrappedEpoxyModelClickListener clickListener = this.itemClickListener;
        // Both flags are true when the listener is null, so setOnItemClickListener runs only when
        // one model has a listener and the other has none.
        boolean isSet = clickListener == null;
        WrappedEpoxyModelClickListener otherClickListener = that.itemClickListener;
        boolean otherIsSet = otherClickListener == null;
        if (isSet != otherIsSet) {
            view.setOnItemClickListener(clickListener);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ShareChannelViewModel)) {
            return false;
        }
        // super.equals compares the base model state, such as the id, before the attributes below.
        if (!super.equals(other)) {
            return false;
        }

        ShareChannelViewModel that = (ShareChannelViewModel) other;

        String icon = this.icon;
        if (icon != null ? !icon.equals(that.icon) : that.icon != null) {
            return false;
        }

        StringAttributeData otherNameData = that.nameData;
        StringAttributeData nameData = this.nameData;
        if (nameData != null ? !nameData.equals(otherNameData) : otherNameData != null) {
            return false;
        }

        WrappedEpoxyModelClickListener clickListener = this.itemClickListener;
        boolean isSet = clickListener == null;
        WrappedEpoxyModelClickListener otherClickListener = that.itemClickListener;
        boolean otherIsSet = otherClickListener == null;
        // Listeners count as equal when both are null or both are non-null, matching bind and
        // hashCode.
        return isSet == otherIsSet;
    }

    @Override
    public final void bind(ShareChannelView object) {
        ShareChannelView view = object;
        view.setIcon(this.icon);
        view.setName(this.nameData.toString(view.getContext()));
        view.setOnItemClickListener(this.itemClickListener);
    }

    @Override
    public final int getDefaultLayout() {
        // Views come from buildView, so there is no layout id to return.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Spans the full row in a grid: with 4 spans the item takes all 4.
        return totalSpanCount;
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final ShareChannelViewModel id(long id) {
        // Overridden to return this type, so id can be chained with the setters.
        super.id(id);
        return this;
    }

    @Override
    public final void unbind(ShareChannelView object) {
        // Drops the listener when the view is unbound, so the view no longer holds this model's
        // callback.
        object.setOnItemClickListener(null);
    }

    @Override
    public final String toString() {
        return "ShareChannelViewModel_{icon_String=" + this.icon + ", name_StringAttributeData=" + this.nameData + ", onItemClickListener_OnClickListener=" + this.itemClickListener + "}" + super.toString();
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();

        int prime;
        int nameHash;
        // Example: a super.hashCode() of 1 gives 31^5 = 28629151 here, before the icon's hash is
        // added.
        int iconHash = ((((((((result * 31) + 0) * 31) + 0) * 31) + 0) * 31) + 0) * 31;
        // Despite its name, nameHash receives the icon's hash; a null icon adds 0.
        String icon = this.icon;
        if (icon != null) {
            nameHash = icon.hashCode();
        } else {
            nameHash = 0;
        }

        StringAttributeData nameData = this.nameData;
        int nameDataHash = nameData != null ? nameData.hashCode() : 0;

        if (this.itemClickListener != null) {
            // Only the presence of a listener enters the hash, as 1 or 0, which matches equals.
            prime = 1;
        } else {
            prime = 0;
        }
        return ((iconHash + nameHash) * 31 + nameDataHash) * 31 + prime;
    }
}
