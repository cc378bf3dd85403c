/*
 * Progress dialog for ClipActivity that shows a percentage and cannot be dismissed by the user.
 * onCreate inflates the layout and finds the text view. Until then progressText is null, and
 * updateProgress calls have no effect.
 */
package app.filter;

import com.dorbevo.sigma.camvault.R;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorbevo.sigma.album.api.clip.ClipActivity;

public final class FilterProgressDialog extends Dialog {

    public TextView progressText;

    public FilterProgressDialog(ClipActivity activity) {
        super(activity, R.style.Theme_Photo_Filter_Progress_Dialog);
    }

    /**
     * For example, 42 shows the text with "42%"; the value is not clamped, so callers must keep it
     * in the 0–100 range themselves.
     */
    public final void updateProgress(int percent) {
        String msg = "效果生成中 " + percent + "%";
        TextView text = progressText;
        if (text != null) {
            text.setText(msg);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_filter_progress_dialog);
        progressText = (TextView) findViewById(R.id.tv_progress);
        Window w = getWindow();
        if (w != null) {
            // Not focusable and not touchable, so key focus and touches go to the activity's
            // window behind the dialog.
            w.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            w.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        // Back presses and outside taps cannot close it, so the owner must dismiss it in code.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
