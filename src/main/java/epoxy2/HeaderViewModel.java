/*
 * Epoxy model that builds a HeaderView in code and binds three values to it in a fixed order:
 * layout, match state, then text. headerText(...) is required: it sets bit 2 of setFlags, and
 * addTo throws IllegalStateException when that bit is missing. headerLayout and isInMatch start at
 * 0 and false, and the shown setters only change the layout or clear the match flag. Setters call
 * onMutation so Epoxy's bind checks catch changes made after the model is added.
 */
package epoxy2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.GeneratedModel;
import com.dorbevo.sigma.run.view.HeaderView;

import java.util.BitSet;

public final class HeaderViewModel extends EpoxyModel<HeaderView> implements GeneratedModel<HeaderView> {
    /**
     * Only bit 2 is read, and it marks that headerText(...) was called.
     */
    public final BitSet setFlags = new BitSet(3);

    /**
     * Null until headerText(...) sets it; that setter rejects null.
     */
    public String headerText;
    public int headerLayout = 0;
    public boolean isInMatch = false;

    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, HeaderView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(HeaderView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // This check runs after super.addTo and debug validation, and fails whenever
        // headerText(...) was never called on this model.
        if (!setFlags.get(2)) {
            throw new IllegalStateException("A value is required for setHeaderText");
        }
    }

    /**
     * Layout, match state, then text: the same order as the full bind below.
     */
    @Override
    public void bind(HeaderView object, EpoxyModel<?> previouslyBoundModel) {
        HeaderView viewToBind = object;
        if (!(previouslyBoundModel instanceof HeaderViewModel)) {
            viewToBind.setHeaderLayout(headerLayout);
            viewToBind.setIsInMatch(isInMatch);
            viewToBind.setHeaderText(headerText);
            return;
        }
        HeaderViewModel that = (HeaderViewModel) previouslyBoundModel;
        // Each field is pushed to the view only when it differs from the previously bound header
        // model's value.
        if (headerLayout != that.headerLayout) {
            viewToBind.setHeaderLayout(headerLayout);
        }
        if (isInMatch != that.isInMatch) {
            viewToBind.setIsInMatch(isInMatch);
        }
        // headerText is compared null-safely, so a previous model with null text still triggers a
        // set when this one has text.
        if (headerText != null ? !headerText.equals(that.headerText) : that.headerText != null) {
            viewToBind.setHeaderText(headerText);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof HeaderViewModel)) return false;
        if (!super.equals(o)) return false;
        HeaderViewModel that = (HeaderViewModel) o;
        if (headerLayout != that.headerLayout) {
            return false;
        }
        if (isInMatch != that.isInMatch) {
            return false;
        }
        if (headerText != null ? !headerText.equals(that.headerText) : that.headerText != null) {
            return false;
        }
        return true;
    }

    @Override
    public void bind(HeaderView object) {
        HeaderView view = object;
        view.setHeaderLayout(headerLayout);
        view.setIsInMatch(isInMatch);
        view.setHeaderText(headerText);
    }

    @Override
    public View buildView(ViewGroup parent) {
        View v = new HeaderView(parent.getContext());
        v.setLayoutParams(new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        // Take the base as super.hashCode() after the four "+ 0" steps scale it by 923521. Layout,
        // match flag and text hash are then folded in with factor 31 each. For layout 2, not in a
        // match and a text hash of 5, the result is 29791 * base + 1927.
        result = 31 * result + headerLayout;
        result = 31 * result + (isInMatch ? 1 : 0);
        result = 31 * result + (headerText != null ? headerText.hashCode() : 0);
        return result;
    }

    @Override
    public void unbind(HeaderView object) {
    }

    @Override
    public String toString() {
        return "HeaderViewModel_{" +
                "headerLayout_Int=" + headerLayout +
                ", isInMatch_Boolean=" + isInMatch +
                ", headerText_String=" + headerText +
                "}" + super.toString();
    }

    @Override
    public int getSpanSize(int width, int height, int position) {
        // Returns the first argument, which Epoxy passes as the total span count, so the header
        // fills a whole row.
        return width;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public EpoxyModel<HeaderView> id(long id) {
        super.id(id);
        return this;
    }

    public HeaderViewModel headerLayout(int headerLayout) {
        onMutation();
        this.headerLayout = headerLayout;
        return this;
    }

    public HeaderViewModel headerText(String headerText) {
        // Null is rejected before the flag is set, so a failed call leaves the model unchanged.
        if (headerText == null) {
            throw new IllegalArgumentException("headerText cannot be null");
        }
        this.setFlags.set(2);
        onMutation();
        this.headerText = headerText;
        return this;
    }

    public HeaderViewModel clearIsInMatch() {
        // Does not touch setFlags; only headerText is tracked there.
        onMutation();
        this.isInMatch = false;
        return this;
    }
}
