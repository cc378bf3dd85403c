/*
 * Sets the skinned drawable as a view's background; when the theme reference resolves to nothing,
 * the background stays as it was.
 */
package skinhandler;

import android.graphics.drawable.Drawable;
import android.view.View;

import skin.ThemeRef;
import theme.skin.SkinManager;

/** Sets a view's background from the skinned attribute, keeping its padding. */
public final class BackgroundSkinHandler implements SkinAttrHandler {
    @Override
    public void apply(SkinManager manager, View view, String attrName, ThemeRef ref) {
        Drawable background = SkinAttrHandler.resolveDrawable(view, ref);
        if (background != null) {
            // The padding is saved first because setting a background can replace it with the
            // drawable's own padding; restoring it keeps the layout unchanged.
            int left = view.getPaddingLeft(), top = view.getPaddingTop();
            int right = view.getPaddingRight(), bottom = view.getPaddingBottom();
            view.setBackground(background);
            view.setPadding(left, top, right, bottom);
        }
    }
}
