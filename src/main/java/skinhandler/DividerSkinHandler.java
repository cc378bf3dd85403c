/*
 * Swaps a ListView's divider for the skinned drawable; any other view, or a reference that
 * resolves to nothing, is left as it was.
 */
package skinhandler;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import skin.ThemeRef;
import theme.skin.SkinManager;

/** Sets a ListView's divider from the skinned attribute, keeping the divider height. */
public final class DividerSkinHandler implements SkinAttrHandler {
    @Override
    public void apply(SkinManager manager, View view, String attrName, ThemeRef ref) {
        Drawable divider = SkinAttrHandler.resolveDrawable(view, ref);
        if (view instanceof ListView && divider != null) {
            ListView listView = (ListView) view;
            // setDivider resets the divider height to the new drawable's intrinsic height, so the
            // old height is saved first and set again afterwards.
            int height = listView.getDividerHeight();
            listView.setDivider(divider);
            listView.setDividerHeight(height);
        }
    }
}
