/*
 * Restores a TextView after a temporary overlay: it removes the given drawable from the view's
 * overlay and sets back the text, hint, highlight and link colors it was built with. The colors
 * are captured at construction, so the caller must pass the ones it wants restored. Because it
 * changes a view, it should run on the thread that owns the view.
 */
package garlelio;

import android.content.res.ColorStateList;
import android.widget.TextView;

import android.graphics.drawable.Drawable;

public final class GarleLioRunnable implements Runnable {

    public final TextView textView;
    public final Drawable overlayDrawable;
    public final ColorStateList textColor;
    public final ColorStateList hintTextColor;
    public final int highlightColor;
    public final ColorStateList linkTextColor;

    @Override
    public void run() {
        this.textView.getOverlay().remove(this.overlayDrawable);
        this.textView.setTextColor(this.textColor);
        this.textView.setHintTextColor(this.hintTextColor);
        this.textView.setHighlightColor(this.highlightColor);
        this.textView.setLinkTextColor(this.linkTextColor);
    }

    public GarleLioRunnable(TextView textView, Drawable overlayDrawable, ColorStateList textColor, ColorStateList hintTextColor, int highlightColor, ColorStateList linkTextColor) {
        this.textView = textView;
        this.overlayDrawable = overlayDrawable;
        this.textColor = textColor;
        this.hintTextColor = hintTextColor;
        this.highlightColor = highlightColor;
        this.linkTextColor = linkTextColor;
    }
}
