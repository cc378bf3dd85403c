/*
 * Touch listener that, on each ACTION_DOWN, works out where the text view's end compound drawable
 * begins and stores in the RouteFilterBar's selected-state map, under this listener's key, whether
 * the press fell at or past that point. It always returns false, so the view still receives the
 * event and handles its own clicks.
 */
package app.drarario;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import me.simple.fwtv.FontWeightTextView;

public final class DrawableTouchListener implements View.OnTouchListener {

    public final FontWeightTextView textView;
    public final RouteFilterBar holder;
    public final String key;

    public DrawableTouchListener(FontWeightTextView textView, RouteFilterBar holder, String key) {
        this.textView = textView;
        this.holder = holder;
        this.key = key;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Records whether the press landed on the end drawable of the text view.
            Drawable drawableEnd = kotlin.collections.ArraysKt.getOrNull(textView.getCompoundDrawablesRelative(), 2);
            // With no end drawable the width is 0, so the hit region starts at the padding edge
            // minus the compound drawable padding.
            int drawableEndWidth = drawableEnd != null ? drawableEnd.getIntrinsicWidth() : 0;
            // Example: width 300, end padding 16, drawable 24, drawable padding 8 gives 252, so a
            // press at x 260 stores true and one at x 240 stores false.
            int drawableEndLeftX = textView.getWidth() - textView.getPaddingEnd() - drawableEndWidth - textView.getCompoundDrawablePadding();
            holder.getSelectedState().put(key, event.getX() >= drawableEndLeftX);
        }
        // Returning false leaves the event unconsumed, so normal click handling still runs after
        // the map is updated.
        return false;
    }

}
