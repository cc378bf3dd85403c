/*
 * Shows an Android toast from an action's data. The message key supplies the text and the duration
 * key picks long or short display. handle and onResult are final, so subclasses such as
 * DefaultToastHandler cannot change either; onResult does nothing.
 */
package app.canvas.action;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lorvodex.android.sellavel.data.Action;
import com.lorvodex.android.sellavel.render.Component;

import java.util.Map;

public abstract class ToastHandler implements ActionHandler {
    public static final DefaultToastHandler defaultHandler = new DefaultToastHandler();

    @Override
    public final void handle(Component<? extends View> component, Action action) {
        Map<String, ? extends Object> map = action.getData();
        boolean longDuration = false;

        Object messageValue = map.get("message");
        // A missing message gives an empty toast. Any other value, including a non-string, is
        // converted with String.valueOf.
        String message = messageValue == null ? "" : String.valueOf(map.get("message"));

        boolean showLong = true;
        Object durationValue = map.get("duration");
        if (durationValue != null) {
            Object duration = map.get("duration");
            // Only a Number duration counts, so a string such as "3000" gives a short toast.
            // intValue truncates before the strict test: 2500 is long, while 2000 and 2000.9 are
            // short.
            Number number = duration instanceof Number ? (Number) duration : null;
            Integer durationMs = number == null ? null : Integer.valueOf(number.intValue());
            if (durationMs != null && durationMs.intValue() > 2000) {
                longDuration = true;
            }
        }

        // After this, showLong always equals longDuration.
        if (!longDuration) {
            showLong = false;
        }

        Context context = component.canvasContext.getContext();
        Toast.makeText(context, message, showLong != false ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResult(Component<? extends View> component, Action action, Object obj) {
    }
}
