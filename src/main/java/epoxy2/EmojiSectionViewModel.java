/*
 * Epoxy model that builds an EmojiSectionView in code and binds one text value to it, the section
 * name. The name lives in a StringAttributeData, which is resolved to text with the view's context
 * at bind time. Diff binding, equality and hashing all compare that object. The view spans the
 * full row width with wrapped height, and unbind has nothing to clear because no listener is set.
 */
package epoxy2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.dorbevo.sigma.run.view.EmojiSectionView;

public final class EmojiSectionViewModel extends EpoxyModel<EmojiSectionView> implements GeneratedModel<EmojiSectionView> {
    /**
     * Created with 0 as its argument; name(...) replaces the stored value, and because the field
     * is final, the null checks below always see a non-null object.
     */
    public final StringAttributeData name = new StringAttributeData(0);

    @Override
    public void handlePreBind(EpoxyViewHolder holder, EmojiSectionView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(EmojiSectionView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void bind(EmojiSectionView object, EpoxyModel<?> previouslyBoundModel) {
        EmojiSectionView viewToBind = object;
        if (!(previouslyBoundModel instanceof EmojiSectionViewModel)) {
            // toString with the view's context turns the stored attribute into displayable text.
            viewToBind.setName(name.toString(viewToBind.getContext()));
            return;
        }
        EmojiSectionViewModel that = (EmojiSectionViewModel) previouslyBoundModel;
        // The name is set again only when its stored value differs from the previously bound
        // model's.
        if (name != null ? !name.equals(that.name) : that.name != null) {
            viewToBind.setName(name.toString(viewToBind.getContext()));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EmojiSectionViewModel)) return false;
        if (!super.equals(o)) return false;
        EmojiSectionViewModel that = (EmojiSectionViewModel) o;
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        return true;
    }

    @Override
    public void bind(EmojiSectionView object) {
        object.setName(name.toString(object.getContext()));
    }

    @Override
    public View buildView(ViewGroup parent) {
        View v = new EmojiSectionView(parent.getContext());
        // MATCH_PARENT width lets the view stretch across the list, while its height comes from
        // its content.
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
        // After the four "+ 0" steps scale super.hashCode() by 923521, the name's own hash is
        // mixed in last.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public void unbind(EmojiSectionView object) {
    }

    @Override
    public String toString() {
        return "EmojiSectionViewModel_{" +
                "name_StringAttributeData=" + name +
                "}" + super.toString();
    }

    @Override
    public int getSpanSize(int width, int height, int position) {
        // Returns the first argument, named width here, which Epoxy supplies as the total span
        // count, so the view takes a whole row.
        return width;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public EpoxyModel<EmojiSectionView> id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Does the same as id but returns this type, so calls can be chained.
     */
    public EmojiSectionViewModel withId(long id) {
        super.id(id);
        return this;
    }

    /** Sets the section title, as Epoxy's generated setter does. */
    public EmojiSectionViewModel name(CharSequence name) {
        // Calling onMutation first lets Epoxy reject a name change made once the model has been
        // added.
        onMutation();
        this.name.setValue(name);
        return this;
    }
}
