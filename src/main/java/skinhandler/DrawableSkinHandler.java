/*
 * Resolves the skinned attribute as a drawable and puts it in one compound-drawable slot of a
 * TextView, keeping the other three slots as they are. Names ending in Start or End go through the
 * relative set. Every other name goes through the absolute set.
 */
package skinhandler;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import skin.ThemeRef;
import theme.skin.SkinManager;

/**
 * Sets one of a TextView's compound drawables from the skinned attribute; the attribute name
 * (android_drawableLeft, ...Top, ...Right, ...Bottom, ...Start, ...End) says which.
 */
public final class DrawableSkinHandler implements SkinAttrHandler {
    @Override
    public void apply(SkinManager manager, View view, String attrName, ThemeRef ref) {
        Drawable drawable = SkinAttrHandler.resolveDrawable(view, ref);
        if (!(view instanceof TextView) || drawable == null) {
            return;
        }
        TextView textView = (TextView) view;
        // Compound drawables are drawn at their bounds, so without the intrinsic size the new
        // drawable would not show.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (attrName.endsWith("Start") || attrName.endsWith("End")) {
            Drawable[] relative = textView.getCompoundDrawablesRelative();
            // The relative array is ordered start, top, end, bottom, so Start is 0 and End is 2.
            int index = attrName.endsWith("Start") ? 0 : 2;
            relative[index] = drawable;
            textView.setCompoundDrawablesRelative(relative[0], relative[1], relative[2], relative[3]);
            return;
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        int index;
        if (attrName.endsWith("Left")) {
            index = 0;
        } else if (attrName.endsWith("Top")) {
            index = 1;
        } else if (attrName.endsWith("Right")) {
            index = 2;
        } else {
            // Any name not ending in Left, Top or Right falls here and sets the bottom slot.
            index = 3;
        }
        drawables[index] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
