/*
 * Relays scroll events from a list to the attached selection layout, so the selection, its handles
 * and the popup menu move with the text. Each of the three final callbacks does nothing while
 * selectionLayout is null; subclasses report position changes through the abstract hook.
 */
package app.selection;

import com.dorbevo.sigma.view.selection.TextSelectionLayout;

/**
 * 滚动回调，转发给关联的 [TextSelectionLayout]。
 */
public abstract class SelectionScrollListener  {

    /**
     * Set by the owner; a null value makes onScrolled, onAction and onScrollStop no-ops.
     */
    public TextSelectionLayout selectionLayout;

    public final void onScrolled() {
        TextSelectionLayout layout = selectionLayout;
        if (layout != null) {
            TextSelectionLayout.Companion.logDebug("onScrolled, status: " + layout.selectionStatus.name());
            // Only a settled selection is moved here; while SELECTING or INACTIVE, scrolling
            // leaves it alone.
            if (layout.selectionStatus == SelectionStatus.SELECTED) {
                // The top is read before and after updateRectInRoot so the popup moves by exactly
                // the shift: top 300 then 260 gives deltaTop -40, moving the menu up 40 px.
                float previousTop = layout.getRootRect().top;
                layout.updateRectInRoot();
                float deltaTop = layout.getRootRect().top - previousTop;
                layout.drawSelectionHandles();
                layout.getComponentsView().movePopupMenuY(deltaTop);
            }
        }
    }

    public abstract void onScrollPositionChanged(int dy);

    /**
     * The list has scrolled for the selection being dragged (SelectAutoScroll's onEnd): the layout
     * takes its new place on screen, so the selection follows the moved text.
     */
    public final void onAction() {
        TextSelectionLayout layout = selectionLayout;
        if (layout != null) {
            layout.updateRectInRoot();
        }
    }

    public final void onScrollStop() {
        TextSelectionLayout layout = selectionLayout;
        if (layout != null) {
            TextSelectionLayout.Companion.logDebug("onScrollStop, status: " + layout.selectionStatus.name());
            SelectionStatus status = layout.selectionStatus;
            if (status == SelectionStatus.SELECTED) {
                // The menu reappears 100 ms after scrolling stops; a drag in progress instead ends
                // its auto-scroll, and INACTIVE does nothing.
                layout.postDelayed(layout::showMenu, 100L);
            } else if (status == SelectionStatus.SELECTING) {
                layout.stopAutoScroll();
            }
        }
    }
}
