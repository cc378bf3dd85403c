package app.share3;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.n;
import com.airbnb.epoxy.p;
import com.airbnb.epoxy.q0_2;
import com.airbnb.epoxy.u0_2;
import com.airbnb.epoxy.y;
import com.sellafen.slytherin.share.view.ShareChannelView;

/**
 * Epoxy model for a ShareChannelView built in code, so there is no layout resource to inflate.
 */
public final class ShareChannelViewModel extends p implements y<ShareChannelView> {
    public String icon = null;
    public final q0_2 nameData = new q0_2(0);
    public u0_2 itemClickListener = null;

    @Override
    public final View h(ViewGroup parent) {
        ShareChannelView view = new ShareChannelView(parent.getContext());
        // -2 is WRAP_CONTENT for both width and height.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(-2, -2));
        return view;
    }

    @Override
    public final void a(Object object, int position) {
        u(position, "The model was changed between being added to the controller and being bound.");
    }

    @Override
    public final void b(int position, Object object) {
        u(position, "The model was changed during the bind call.");
    }

    @Override
    public final void c(n controller) {
        controller.addInternal(this);
        d(controller);
    }

    /**
     * Diff bind. A previous model of another type rebinds every field; otherwise only fields that
     * differ are set again.
     */
    @Override
    public final void e(p previousModel, Object object) {
        ShareChannelView view = (ShareChannelView) object;
        boolean isSameType = previousModel instanceof ShareChannelViewModel;
        q0_2 nameData = this.nameData;
        if (!isSameType) {
            view.setIcon(this.icon);
            view.getContext();
            view.setName(nameData.a);
            view.setOnItemClickListener(this.itemClickListener);
            return;
        }

        ShareChannelViewModel that = (ShareChannelViewModel) previousModel;
        String icon = this.icon;
        if (icon != null ? !icon.equals(that.icon) : that.icon != null) {
            view.setIcon(this.icon);
        }
        q0_2 otherNameData = that.nameData;
        if (nameData != null ? !nameData.equals(otherNameData) : otherNameData != null) {
            view.getContext();
            view.setName(nameData.a);
        }

        // Listeners are compared only by whether they are set, matching equals. Replacing one
        // non-null listener with another leaves the old one on the view.
        u0_2 clickListener = this.itemClickListener;
        boolean isSet = clickListener == null;
        u0_2 otherClickListener = that.itemClickListener;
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
        if (!super.equals(other)) {
            return false;
        }

        // The listener counts only as set or unset, so two models with different non-null
        // listeners are equal.
        ShareChannelViewModel that = (ShareChannelViewModel) other;

        String icon = this.icon;
        if (icon != null ? !icon.equals(that.icon) : that.icon != null) {
            return false;
        }

        q0_2 otherNameData = that.nameData;
        q0_2 nameData = this.nameData;
        if (nameData != null ? !nameData.equals(otherNameData) : otherNameData != null) {
            return false;
        }

        u0_2 clickListener = this.itemClickListener;
        boolean isSet = clickListener == null;
        u0_2 otherClickListener = that.itemClickListener;
        boolean otherIsSet = otherClickListener == null;
        return isSet == otherIsSet;
    }

    /**
     * Full bind, which sets every field unconditionally.
     */
    @Override
    public final void f(Object object) {
        ShareChannelView view = (ShareChannelView) object;
        view.setIcon(this.icon);
        view.getContext();
        view.setName(this.nameData.a);
        view.setOnItemClickListener(this.itemClickListener);
    }

    @Override
    public final int i() {
        // The view comes from h, so a layout id must never be requested.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int j(int index, int size, int itemCount) {
        return index;
    }

    @Override
    public final int k() {
        return 0;
    }

    @Override
    public final p l(long id) {
        super.l(id);
        return this;
    }

    /**
     * Clears the listener on unbind so a recycled view does not keep this model's callback.
     */
    @Override
    public final void t(Object object) {
        ((ShareChannelView) object).setOnItemClickListener(null);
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
        // Four zero terms fold in, giving result times 31^5. For example, a result of 1 gives
        // 28,629,151. nameHash holds the icon's hash.
        int iconHash = ((((((((result * 31) + 0) * 31) + 0) * 31) + 0) * 31) + 0) * 31;
        String icon = this.icon;
        if (icon != null) {
            nameHash = icon.hashCode();
        } else {
            nameHash = 0;
        }

        q0_2 nameData = this.nameData;
        int nameDataHash = nameData != null ? nameData.hashCode() : 0;

        // Contributes 1 or 0, consistent with equals comparing only whether a listener is set.
        if (this.itemClickListener != null) {
            prime = 1;
        } else {
            prime = 0;
        }
        return ((iconHash + nameHash) * 31 + nameDataHash) * 31 + prime;
    }
}
