/*
 * A deferred action that, when invoked, clears the popup's dismissTask and then shows the
 * selection menu for the stored layout at the captured x, y with the captured items.
 */
package app.chat.midautumn;

import com.dorbevo.sigma.chat.view.ChatMainBubblePopup;
import com.dorbevo.sigma.view.selection.TextSelectionLayout;

import java.util.List;

public final class PopupPositionAction implements kotlin.jvm.functions.Function0 {

    public final ChatMainBubblePopup popup;
    public final TextSelectionLayout selectionLayout;
    public final float x;
    public final float y;
    public final List menuItems;

    public PopupPositionAction(ChatMainBubblePopup chatMainBubblePopup, TextSelectionLayout textSelectionLayout, float f, float f2, List list) {
        this.popup = chatMainBubblePopup;
        this.selectionLayout = textSelectionLayout;
        this.x = f;
        this.y = f2;
        this.menuItems = list;
    }

    @Override
    public final Object invoke() {
        // The field is cleared before showing, so it is already null while showSelectionMenu runs.
        popup.dismissTask = null;
        popup.showSelectionMenu(selectionLayout, x, y, menuItems);
        return kotlin.Unit.INSTANCE;
    }
}
