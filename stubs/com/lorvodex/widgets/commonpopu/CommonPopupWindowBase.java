// Stands in for the in-house widgets library's common popup base (com.lorvodex.widgets, not served):
// a plain platform PopupWindow; its own listeners (popup2) only ask whether it shows and dismiss it.
package com.lorvodex.widgets.commonpopu;

import android.widget.PopupWindow;

public class CommonPopupWindowBase extends PopupWindow {
}
