/*
 * A Runnable that sets the toolbar's right menu item to the given flag, making it both visible and
 * enabled, or both hidden and disabled.
 */
package toolbar;

import com.lorvodex.xhstheme.view.XYToolBar;

public final class MenuItemVisibilityTask implements Runnable {
    public final XYToolBar toolbar;
    public final boolean visible;

    public MenuItemVisibilityTask(XYToolBar toolbar, boolean visible) {
        this.toolbar = toolbar;
        this.visible = visible;
    }

    @Override
    public final void run() {
        boolean visible = this.visible;
        // Any Throwable, for example from getRightMenuItem, is swallowed so the task cannot crash
        // its thread.
        try {
            this.toolbar.getRightMenuItem().setEnabled(visible);
            this.toolbar.getRightMenuItem().setVisible(visible);
        } catch (Throwable unused) {
        }
    }
}
