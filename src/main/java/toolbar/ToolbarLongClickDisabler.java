/*
 * A Runnable that turns off long-click on every toolbar view tied to a menu item. It finds each
 * view by looking up the item's id in the toolbar's view tree.
 */
package toolbar;

import android.view.Menu;
import android.view.View;

import com.lorvodex.xhstheme.view.XYToolBar;

public final class ToolbarLongClickDisabler implements Runnable {
    public final XYToolBar toolbar;

    public ToolbarLongClickDisabler(XYToolBar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        XYToolBar toolbar = this.toolbar;
        Menu menu = toolbar.getMenu();
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            View view = toolbar.findViewById(menu.getItem(i).getItemId());
            // Items whose id matches no view in the toolbar are skipped instead of failing.
            if (view != null) {
                view.setLongClickable(false);
            }
        }
    }
}
