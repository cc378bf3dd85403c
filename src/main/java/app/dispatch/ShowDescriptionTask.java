/*
 * Inflates the permission description layout, fills its message with the description's subtitle
 * text, shows it in a popup, and stores that popup on the description so a later run or
 * onRequestEnd can reach it.
 */
package app.dispatch;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellafen.slytherin.biz_common.R;

/**
 * Shows the description layer of a running permission request at the top of the activity; kind 0
 * is the only kind. onRequestEnd dismisses it.
 */
public final class ShowDescriptionTask implements Runnable {
    public final int kind;
    public final PermissionDescription description;
    public final Activity activity;

    public ShowDescriptionTask(int kind, PermissionDescription description, Activity activity) {
        this.kind = kind;
        this.description = description;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Over a finishing or destroyed activity nothing is shown, and the description's current
        // popup is left as it was.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The popup field is overwritten below, so any popup still showing is dismissed first
        // rather than left on screen with no reference.
        if (description.popupWindow != null && description.popupWindow.isShowing()) {
            description.popupWindow.dismiss();
        }
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_permission_description, null);
        TextView message = content.findViewById(R.id.tv_permission_description_message);
        message.setText(description.subtitleText);
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored to the decor view at the top with zero offsets, at full width and its content's
        // height.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        description.popupWindow = popup;
    }
}
