/*
 * Resolves the skinned attribute in the view's theme as colours, either one colour or a
 * colour-state resource, and sets them as a TextView's text colour; other views and unset
 * attributes are skipped.
 */
package skinhandler;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import skin.ThemeRef;
import theme.skin.SkinManager;

/** Sets a TextView's text colour from the skinned attribute. */
public final class TextColorSkinHandler implements SkinAttrHandler {
    @Override
    public void apply(SkinManager manager, View view, String attrName, ThemeRef ref) {
        ColorStateList colors = SkinAttrHandler.resolveColors(view, ref);
        if (view instanceof TextView && colors != null) {
            ((TextView) view).setTextColor(colors);
        }
    }
}
