package skinhandler;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import skin.ThemeRef;
import theme.skin.SkinManager;

/**
 * Applies one skinned attribute to a view: ref.index is the theme attribute to read, resolved in
 * the view's theme.
 */
public interface SkinAttrHandler {
    void apply(SkinManager manager, View view, String attrName, ThemeRef ref);

    /** The value the attribute has in the view's theme, or null when the theme does not set it. */
    static TypedValue resolve(View view, ThemeRef ref) {
        TypedValue value = new TypedValue();
        return view.getContext().getTheme().resolveAttribute(ref.index, value, true) ? value : null;
    }

    /** The attribute as colours: a colour value or a colour resource; null when unset. */
    static ColorStateList resolveColors(View view, ThemeRef ref) {
        TypedValue value = resolve(view, ref);
        if (value == null) {
            return null;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return ColorStateList.valueOf(value.data);
        }
        return value.resourceId != 0 ? ContextCompat.getColorStateList(view.getContext(), value.resourceId) : null;
    }

    /** The attribute as a drawable: a drawable resource, or a plain colour; null when unset. */
    static Drawable resolveDrawable(View view, ThemeRef ref) {
        TypedValue value = resolve(view, ref);
        if (value == null) {
            return null;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return new android.graphics.drawable.ColorDrawable(value.data);
        }
        return value.resourceId != 0 ? ContextCompat.getDrawable(view.getContext(), value.resourceId) : null;
    }
}
