/*
 * Contract for one popup menu entry: its label, icon and a per-position query filter.
 */
package app.selection;

import android.graphics.drawable.Drawable;

public interface PopupMenuItem {
    CharSequence getText();

    Drawable getIcon();

    boolean filter(int position, String query);
}
