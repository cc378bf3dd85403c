/*
 * Click listener that closes the given popup, and does nothing when the popup is not showing, so
 * clicks after it has closed have no effect.
 */
package popup2;

import android.view.View;

import com.lorvodex.widgets.commonpopu.CommonPopupWindowBase;

public final class PopupDismissClickListener implements View.OnClickListener {

    public final CommonPopupWindowBase popup;

    public PopupDismissClickListener(CommonPopupWindowBase popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
