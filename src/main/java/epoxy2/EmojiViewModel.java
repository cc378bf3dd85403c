/*
 * Epoxy model that builds an EmojiView in code and binds three values to it: an emoji string, a
 * size and an optional click listener. Bit 0 of setFlags records whether emojiSize(...) was
 * called. bindEmojiView uses that bit to choose between the stored size and 34, and diff binding
 * uses it to decide when to restore 34. Each setter calls onMutation so Epoxy's pre- and post-bind
 * checks can reject changes made after the model is added. Equality and hashing compare the size
 * and emoji by value but the listener only by presence.
 */
package epoxy2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.dorbevo.sigma.run.view.EmojiView;

import java.util.BitSet;

public final class EmojiViewModel extends EpoxyModel<EmojiView> implements GeneratedModel<EmojiView> {
    /**
     * Only bit 0 is used, and it marks an explicitly set emojiSize; the 3 is just the BitSet's
     * initial size hint.
     */
    public final BitSet setFlags = new BitSet(3);

    /**
     * Stays 0 until emojiSize(...) is called, yet an unset model shows size 34, because binding
     * reads bit 0 rather than this value.
     */
    public float emojiSize;
    public final StringAttributeData emoji = new StringAttributeData(0);
    public View.OnClickListener onItemClickListener = null;

    @Override
    public void handlePreBind(EpoxyViewHolder holder, EmojiView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(EmojiView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void bind(EmojiView object, EpoxyModel<?> previouslyBoundModel) {
        EmojiView viewToBind = object;
        if (!(previouslyBoundModel instanceof EmojiViewModel)) {
            bindEmojiView(viewToBind);
            return;
        }
        EmojiViewModel that = (EmojiViewModel) previouslyBoundModel;
        // There are three cases. If this model set a size, the view updates only when that size
        // differs from the previous model's. If this model did not set one but the previous model
        // did, the view resets to the 34 default. If neither did, the view already shows 34.
        if (setFlags.get(0)) {
            if (Float.compare(that.emojiSize, emojiSize) != 0) {
                viewToBind.setEmojiSize(emojiSize);
            }
        } else if (that.setFlags.get(0)) {
            viewToBind.setEmojiSize(34F);
        }
        // Listener presence alone decides whether the listener is set again.
        if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
            viewToBind.setOnItemClickListener(onItemClickListener);
        }
        // The emoji is resolved with the view's context and set only when its attribute differs
        // from the previous one.
        if (emoji != null ? !emoji.equals(that.emoji) : that.emoji != null) {
            viewToBind.setEmoji(emoji.toString(viewToBind.getContext()));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EmojiViewModel)) return false;
        if (!super.equals(o)) return false;
        EmojiViewModel that = (EmojiViewModel) o;
        // Float.compare makes NaN equal to NaN and 0.0 differ from -0.0, unlike ==.
        if (Float.compare(that.emojiSize, emojiSize) != 0) return false;
        if (emoji != null ? !emoji.equals(that.emoji) : that.emoji != null) {
            return false;
        }
        if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public void bind(EmojiView object) {
        bindEmojiView(object);
    }

    @Override
    public View buildView(ViewGroup parent) {
        View v = new EmojiView(parent.getContext());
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
        // Both zeros compare equal to +0.0f and hash as 0; any other size, such as 34f,
        // contributes its raw float bits.
        result = 31 * result + (emojiSize != +0.0f ? Float.floatToIntBits(emojiSize) : 0);
        result = 31 * result + (emoji != null ? emoji.hashCode() : 0);
        result = 31 * result + ((onItemClickListener != null) ? 1 : 0);
        return result;
    }

    @Override
    public void unbind(EmojiView object) {
        // Only the listener is cleared; the size and emoji stay on the view until the next bind.
        object.setOnItemClickListener(null);
    }

    @Override
    public String toString() {
        return "EmojiViewModel_{" +
                "emojiSize_Float=" + emojiSize +
                ", emoji_StringAttributeData=" + emoji +
                ", onItemClickListener_OnClickListener=" + onItemClickListener +
                "}" + super.toString();
    }

    @Override
    public int getSpanSize(int width, int height, int position) {
        // Returns the first argument, which Epoxy passes as the total span count, so the emoji
        // takes a whole row.
        return width;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public EpoxyModel<EmojiView> id(long id) {
        super.id(id);
        return this;
    }

    // Falls back to the default emoji size of 34 when none was set
    public final void bindEmojiView(EmojiView object) {
        if (setFlags.get(0)) {
            object.setEmojiSize(emojiSize);
        } else {
            object.setEmojiSize(34F);
        }
        // A full bind cannot rely on any earlier state, so the listener and emoji are always set
        // here.
        object.setOnItemClickListener(onItemClickListener);
        object.setEmoji(emoji.toString(object.getContext()));
    }

    public EmojiViewModel withId(long id) {
        super.id(id);
        return this;
    }

    /** Sets the emoji text, as Epoxy's generated setter does. */
    public EmojiViewModel emoji(CharSequence emoji) {
        onMutation();
        this.emoji.setValue(emoji);
        return this;
    }

    /** Sets the emoji size and records it in bit 0, so binding uses it instead of the default. */
    public EmojiViewModel emojiSize(float emojiSize) {
        setFlags.set(0);
        onMutation();
        this.emojiSize = emojiSize;
        return this;
    }

    public EmojiViewModel onItemClickListener(View.OnClickListener listener) {
        onMutation();
        // A plain View.OnClickListener is stored as is, unlike the overload below, which wraps a
        // model-aware listener.
        this.onItemClickListener = listener;
        return this;
    }

    public EmojiViewModel onItemClickListener(OnModelClickListener<EmojiViewModel, EmojiView> listener) {
        onMutation();
        // Wrapping turns the model-aware listener into a View.OnClickListener for the field; a
        // null listener clears it.
        this.onItemClickListener = listener == null ? null : new WrappedEpoxyModelClickListener<>(listener);
        return this;
    }
}
