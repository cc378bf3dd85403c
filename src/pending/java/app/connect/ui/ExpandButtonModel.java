package app.connect.ui;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.q0_2;
import com.airbnb.epoxy.y;
import com.sellafen.slytherin.biz_common.fragment.collection.ClickDispatcher;
import com.dorbevo.sigma.connect.view.ExpandButtonView;

/**
 * Epoxy model for ExpandButtonView with a text and a click listener. Neither value is required
 * when the model is added.
 */
public final class ExpandButtonModel extends com.airbnb.epoxy.p implements y<ExpandButtonView> {
    public final q0_2 buttonText = new q0_2(0);

    public View.OnClickListener onClickListener = null;

    public final ExpandButtonModel withExpandCollapseId() {
        m("expand_collapse_button");
        return this;
    }

    /**
     * Writes into the existing q0_2 instead of replacing it, since buttonText is final. equals and
     * e compare that object.
     */
    public final ExpandButtonModel buttonText(CharSequence charSequence) {
        o();
        this.buttonText.a = charSequence;
        return this;
    }

    public final ExpandButtonModel onClickListener(ClickDispatcher listener) {
        o();
        this.onClickListener = listener;
        return this;
    }

    @Override
    public final void a(Object object, int index) {
        ExpandButtonView expandButtonView = (ExpandButtonView) object;
        u(index, "The model was changed between being added to the controller and being bound.");
    }

    @Override
    public final void b(int index, Object object) {
        ExpandButtonView expandButtonView = (ExpandButtonView) object;
        u(index, "The model was changed during the bind call.");
    }

    @Override
    public final void c(com.airbnb.epoxy.n controller) {
        controller.addInternal(this);
        d(controller);
    }

    /**
     * If the previous model is of another type, the listener and text are set unconditionally. If
     * it is the same type, each is set only when it differs.
     */
    @Override
    public final void e(com.airbnb.epoxy.p previousModel, Object object) {
        ExpandButtonView expandButtonView = (ExpandButtonView) object;
        if (!(previousModel instanceof ExpandButtonModel)) {
            expandButtonView.setOnClickListener(this.onClickListener);
            expandButtonView.getContext();
            expandButtonView.setButtonText(this.buttonText.a);
            return;
        }
        ExpandButtonModel previous = (ExpandButtonModel) previousModel;
        // Listeners are compared only by presence. Replacing one non-null listener with another
        // does not call the setter here.
        if ((this.onClickListener == null) != (previous.onClickListener == null)) {
            expandButtonView.setOnClickListener(this.onClickListener);
        }
        q0_2 currentText = this.buttonText;
        q0_2 previousText = previous.buttonText;
        if (currentText != null ? !currentText.equals(previousText) : previousText != null) {
            expandButtonView.getContext();
            expandButtonView.setButtonText(currentText.a);
        }
    }

    @Override
    public final void f(Object objectToBind) {
        ExpandButtonView view = (ExpandButtonView) objectToBind;
        view.setOnClickListener(this.onClickListener);
        view.getContext();
        view.setButtonText(this.buttonText.a);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ExpandButtonModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        ExpandButtonModel other = (ExpandButtonModel) obj;
        q0_2 otherText = other.buttonText;
        q0_2 currentText = this.buttonText;
        if (currentText != null ? !currentText.equals(otherText) : otherText != null) {
            return false;
        }
        if ((this.onClickListener == null) != (other.onClickListener == null)) {
            return false;
        }
        return true;
    }

    /**
     * ExpandButtonView must supply layout params in its constructor, or this throws
     * NullPointerException.
     */
    @Override
    public final View h(ViewGroup parent) {
        ExpandButtonView view = new ExpandButtonView(parent.getContext());
        if (view.getLayoutParams() == null) {
            throw new NullPointerException("Layout params is required to be set for Size.MANUAL");
        }
        return view;
    }

    /**
     * Matches equals: the text hash plus 1 or 0 for listener presence.
     */
    @Override
    public final int hashCode() {
        int result = androidx.appcompat.app.b_2.a(super.hashCode(), 31, 0, 31, 0, 31, 0, 31, 0, 31);
        q0_2 currentText = this.buttonText;
        return (result + (currentText != null ? currentText.hashCode() : 0)) * 31 + (this.onClickListener != null ? 1 : 0);
    }

    @Override
    public final int i() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Always returns totalSpanCount, so the button takes every span.
     */
    @Override
    public final int j(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    public final int k() {
        return 0;
    }

    @Override
    public final com.airbnb.epoxy.p l(long id) {
        super.l(id);
        return this;
    }

    /**
     * Removes the click listener from the view.
     */
    @Override
    public final void t(Object object) {
        ExpandButtonView expandButtonView = (ExpandButtonView) object;
        expandButtonView.setOnClickListener(null);
    }

    @Override
    public final String toString() {
        String text = "ExpandButtonViewModel_{buttonText_StringAttributeData=" + this.buttonText + ", onClickListener_OnClickListener=" + this.onClickListener + "}" + super.toString();
        return text;
    }
}
