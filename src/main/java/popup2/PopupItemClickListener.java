/*
 * Closes the given popup on any list item click, ignoring which item was chosen and, unlike the
 * click listener, without checking isShowing first.
 */
package popup2;

import android.view.View;
import android.widget.AdapterView;

import com.lorvodex.widgets.commonpopu.CommonPopupWindowBase;

public final class PopupItemClickListener implements AdapterView.OnItemClickListener {

    public final CommonPopupWindowBase popup;

    public PopupItemClickListener(CommonPopupWindowBase popup) {
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
    }
}
