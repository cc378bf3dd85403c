/*
 * Resolves the skinned attribute in the view's theme as a drawable (a plain colour becomes a
 * ColorDrawable) and shows it as an ImageView's image; any other view or an unset attribute is
 * left as it was.
 */
package skinhandler;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import skin.ThemeRef;
import theme.skin.SkinManager;

/** Sets an ImageView's image (src, srcCompat) from the skinned attribute. */
public final class ImageSkinHandler implements SkinAttrHandler {
    @Override
    public void apply(SkinManager manager, View view, String attrName, ThemeRef ref) {
        Drawable image = SkinAttrHandler.resolveDrawable(view, ref);
        if (view instanceof ImageView && image != null) {
            ((ImageView) view).setImageDrawable(image);
        }
    }
}
