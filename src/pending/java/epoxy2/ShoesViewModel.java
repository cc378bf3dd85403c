package epoxy2;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.n;
import com.airbnb.epoxy.p;
import com.airbnb.epoxy.q0_2;
import com.airbnb.epoxy.u0_2;
import com.airbnb.epoxy.y;
import com.dorbevo.sigma.run.view.ShoesView;

/**
 * @see ShoesView
 */
public final class ShoesViewModel extends p implements y<ShoesView> {

    /**
     * Model for a ShoesView. equals, hashCode and the diff in e cover the same five fields, and
     * the listener counts only by whether it is set.
     */
    public String shoesImg = null;
    public boolean isSelectedShoes = false;
    /**
     * Final and created here, so name and second are never null. The setters write into them.
     */
    public final q0_2 name = new q0_2(0);
    public final q0_2 second = new q0_2(0);
    public u0_2 onItemClickListener = null;

    @Override
    public final void a(final Object target, final int position) {
        final ShoesView view = (ShoesView) target;
        u(position, "The model was changed between being added to the controller and being bound.");
    }

    @Override
    public final void b(final int position, final Object target) {
        final ShoesView view = (ShoesView) target;
        u(position, "The model was changed during the bind call.");
    }

    @Override
    public final void c(final n controller) {
        controller.addInternal(this);
        d(controller);
    }

    @Override
    public final void e(final p previousModel, final Object target) {
        final ShoesView view = (ShoesView) target;
        // With no previous model of this type, every field is pushed through bindFields.
        if (!(previousModel instanceof ShoesViewModel)) {
            bindFields(view);
            return;
        }
        final ShoesViewModel that = (ShoesViewModel) previousModel;
        if ((name != null) ? !name.equals(that.name) : that.name != null) {
            view.getContext();
            view.setName(name.a);
        }
        if ((second != null) ? !second.equals(that.second) : that.second != null) {
            view.getContext();
            view.setSecond(second.a);
        }
        // Only presence is compared, so swapping one non-null listener for another does not rebind
        // it here.
        if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
            view.setOnItemClickListener(onItemClickListener);
        }
        if (isSelectedShoes != that.isSelectedShoes) {
            view.setIsSelectedShoes(isSelectedShoes);
        }
        if ((shoesImg != null) ? !shoesImg.equals(that.shoesImg) : that.shoesImg != null) {
            view.setShoesImg(shoesImg);
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ShoesViewModel)) return false;
        if (!super.equals(o)) return false;
        final ShoesViewModel that = (ShoesViewModel) o;
        {
            if ((shoesImg != null) ? !shoesImg.equals(that.shoesImg) : that.shoesImg != null) return false;
            if (isSelectedShoes != that.isSelectedShoes) return false;
            if ((name != null) ? !name.equals(that.name) : that.name != null) return false;
            if ((second != null) ? !second.equals(that.second) : that.second != null) return false;
            if ((onItemClickListener == null) != (that.onItemClickListener == null)) return false;
        }
        return true;
    }

    @Override
    public final void f(final Object target) {
        bindFields((ShoesView) target);
    }

    @Override
    public final View h(final ViewGroup parent) {
        final ShoesView view = new ShoesView(parent.getContext());
        // Nothing here sets layout params, so ShoesView must set its own when it is constructed.
        // Otherwise creating the view throws NullPointerException.
        if (view.getLayoutParams() == null) {
            throw new NullPointerException("Layout params is required to be set for Size.MANUAL");
        }
        return view;
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        {
            result = 31 * result + 0;
            result = 31 * result + 0;
            result = 31 * result + 0;
            result = 31 * result + 0;
            result = 31 * result + ((shoesImg != null) ? shoesImg.hashCode() : 0);
            result = 31 * result + (isSelectedShoes ? 1 : 0);
            result = 31 * result + ((name != null) ? name.hashCode() : 0);
            result = 31 * result + ((second != null) ? second.hashCode() : 0);
            // 1 or 0 only, matching equals, which compares the listener by presence alone.
            final int onItemClickListenerHashCode = onItemClickListener != null ? 1 : 0;
            result = 31 * result + onItemClickListenerHashCode;
        }
        return result;
    }

    @Override
    public final int i() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int j(final int width, final int height, final int position) {
        return width;
    }

    @Override
    public final int k() {
        return 0;
    }

    @Override
    public final p l(final long id) {
        super.l(id);
        return this;
    }

    @Override
    public final void t(final Object target) {
        final ShoesView view = (ShoesView) target;
        // Cleared on unbind so a recycled view does not keep this model's handler.
        view.setOnItemClickListener(null);
    }

    @Override
    public final String toString() {
        return "ShoesViewModel_{"
                + "shoesImg_String=" + shoesImg
                + ", isSelectedShoes_Boolean=" + isSelectedShoes
                + ", name_StringAttributeData=" + name
                + ", second_StringAttributeData=" + second
                + ", onItemClickListener_OnClickListener=" + onItemClickListener
                + "}"
                + super.toString();
    }

    /**
     * Pushes every field. It is shared by f and by the no-previous-model path in e, so both give
     * the same full bind.
     */
    public final void bindFields(final ShoesView view) {
        view.getContext();
        view.setName(name.a);
        view.getContext();
        view.setSecond(second.a);
        view.setOnItemClickListener(onItemClickListener);
        view.setIsSelectedShoes(isSelectedShoes);
        view.setShoesImg(shoesImg);
    }

    public final ShoesViewModel setIsSelectedShoes(final boolean isSelectedShoes) {
        o();
        this.isSelectedShoes = isSelectedShoes;
        return this;
    }

    public final ShoesViewModel setName(final CharSequence name) {
        o();
        this.name.a = name;
        return this;
    }

    public final ShoesViewModel setOnItemClickListener3(final androidx.camera.core.impl.d_2 onItemClickListener) {
        o();
        // A fresh wrapper on each call. Because equals sees only whether a listener is set,
        // replacing one listener with another leaves the model equal to before.
        this.onItemClickListener = new u0_2<>(onItemClickListener);
        return this;
    }

    public final ShoesViewModel setSecond(final CharSequence second) {
        o();
        this.second.a = second;
        return this;
    }

    public final ShoesViewModel setShoesImg(final String shoesImg) {
        o();
        this.shoesImg = shoesImg;
        return this;
    }

}
