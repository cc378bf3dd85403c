/*
 * Shows a fixed-size, centred confirm dialog with cancel and confirm buttons from its own layout.
 * onCreateDialog builds a themed dialog with a transparent background, and onStart sizes and lifts
 * the window. onViewCreated finds both buttons and attaches click listeners that receive this
 * dialog, and onDestroyView drops the stored listener.
 */
package com.dorbevo.sigma.run.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.d;
import com.facebook.react.shell.a_2;
import com.dorbevo.sigma.run.R;

import logging.Logger;

import listeners.DialogClickListener;
import listeners.ViewClickListener;

public final class DeleteConfirmDialog extends DialogFragment {
    public static final Companion Companion = new Companion();
    private static final String TAG = "DeleteConfirmDialog";
    public Button cancelButton;
    public Button confirmButton;
    public ConfirmListener listener;

    /**
     * Callback pair for the two buttons, held in listener and cleared when the view is destroyed.
     */
    public interface ConfirmListener {
        void onCancel();

        void onConfirm();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.DialogFragmentTheme);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_delete_confirm, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.listener = null;
        Logger.log(TAG, "删除确认弹窗销毁");
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Status bar height is read from the platform dimen; it is 0 when the resource is not
        // found.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int dimensionPixelSize = identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // 17 is Gravity.CENTER; the transparent background is set here again, as well as
                // in onCreateDialog.
                window.setGravity(17);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams attributes = window.getAttributes();
                // 270dp by 110dp in pixels; e.g. density 2.75 gives 742 by 302.
                attributes.width = (int) (getResources().getDisplayMetrics().density * 270);
                attributes.height = (int) (getResources().getDisplayMetrics().density * 110);
                // Shifts the centred window up by half the status bar; e.g. 63px gives -31,
                // because integer division truncates toward zero.
                attributes.y = (-dimensionPixelSize) / 2;
                window.setAttributes(attributes);
            }
        }
        a_2.b("删除确认弹窗显示 - 尺寸: 270dp × 110dp (上64dp + 分割线0.5dp + 下46dp), 状态栏高度: ", dimensionPixelSize, TAG);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViewById returns null if the layout lacks these ids; the buttons are passed on to
        // d.c either way.
        this.cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        this.confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        Button button = this.cancelButton;
        if (button == null) {
            button = null;
        }
        d.c(button, 500L, new ViewClickListener(this, 12));
        Button button2 = this.confirmButton;
        d.c(button2 != null ? button2 : null, 500L, new DialogClickListener(this, 18));
        Logger.log(TAG, "删除确认弹窗创建完成");
    }

    public static final class Companion {
    }
}
