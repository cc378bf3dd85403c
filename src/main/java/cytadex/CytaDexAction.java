/*
 * Handles the expand click of a fold/expand layout. It climbs the parent chain from the clicked
 * component to the nearest DslCytaDexLayoutComponent and asks that layout to switch fold status
 * with code 3.
 */
package cytadex;

import android.view.View;

import app.canvas.action.ActionHandler;

import com.lorvodex.android.sellavel.data.Action;
import com.lorvodex.android.sellavel.kitt.component.foldexpandlayout.DslCytaDexLayoutComponent;
import com.lorvodex.android.sellavel.render.Component;

/**
 * 紧凑布局点击方法,展开动作
 *
 */
public final class CytaDexAction implements ActionHandler {
    /**
     * Nothing is done with results; the action only triggers the switch.
     */
    @Override
    public final void onResult(Component<? extends View> component, Action action, Object result) {
    }

    @Override
    public final void handle(Component<? extends View> component, Action action) {
        // The search starts at the parent, so the clicked component itself is never tested even if
        // it is a layout.
        Component parent = component.parent;

        // Walk up the parent chain to the nearest fold/expand layout.
        DslCytaDexLayoutComponent component2;
        while (true) {
            if (parent == null) {
                component2 = null;
                break;
            }
            if (parent instanceof DslCytaDexLayoutComponent) {
                component2 = (DslCytaDexLayoutComponent) parent;
                break;
            }
            parent = parent.parent;
        }

        // With no matching ancestor, the click has no effect.
        if (component2 != null) {
            component2.switchFoldStatus(3);
        }
    }
}
