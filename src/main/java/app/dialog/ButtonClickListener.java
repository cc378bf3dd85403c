/*
 * Handles a tap on one dialog button by running that button's optional callback and then closing
 * the dialog.
 */
package app.dialog;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final ButtonInfo action;
    public final VerticalButtonDialog dialog;

    public ButtonClickListener(VerticalButtonDialog verticalButtonDialog, ButtonInfo buttonInfo) {
        this.dialog = verticalButtonDialog;
        this.action = buttonInfo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.action.getClickListener() != null) {
            this.action.getClickListener().invoke();
        }
        // Dismissal happens even when the button has no callback.
        this.dialog.dismiss();
    }
}
