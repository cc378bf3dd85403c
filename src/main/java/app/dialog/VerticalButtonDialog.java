/*
 * Builds a dialog whose content comes from a DialogInfo: an optional icon, a bold title, a message
 * and a vertical stack of text buttons. Window styling is set first, then the layout is inflated
 * and each part is filled in or hidden depending on whether its data is present. Each generated
 * button closes the dialog through its own ButtonClickListener after running its callback.
 */
package app.dialog;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import app.training.AppUtils;

import com.lorvodex.widgets.R;

import skin.SkinUtils;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class VerticalButtonDialog extends Dialog {
    public VerticalButtonDialog(Context context, DialogInfo dialogInfo) {
        super(context);
        // This must come before setContentView, because Android throws if
        // features are requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only what the layout itself draws visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Window dimWindow = getWindow();
        if (dimWindow != null) {
            dimWindow.setDimAmount(0.5F);
        }
        Window flagWindow = getWindow();
        if (flagWindow != null) {
            // FLAG_DIM_BEHIND makes the 0.5 dim amount take effect.
            flagWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        setContentView(R.layout.widgets_vertical_button_dialog);
        int iconRes = dialogInfo.getIcon();
        // An icon of -1 means no icon: the icon view and both dividers are hidden together,
        // because both setGone calls use the same test.
        if (iconRes != -1) {
            ((ImageView) findViewById(R.id.xyDialogIconView)).setImageResource(iconRes);
        } else {
            ((ImageView) findViewById(R.id.xyDialogIconView)).setVisibility(View.GONE);
        }
        AppUtils.setGone(findViewById(R.id.xyDialogIconDivider), iconRes == -1);
        AppUtils.setGone(findViewById(R.id.xyDialogButtonDivider), iconRes == -1);
        // Reapplying the current typeface with Typeface.BOLD keeps the layout's font family and
        // only adds weight.
        int titleViewId = R.id.xyDialogTitleView;
        ((TextView) findViewById(titleViewId))
                .setTypeface(((TextView) findViewById(titleViewId)).getTypeface(), Typeface.BOLD);
        TextView titleView = (TextView) findViewById(titleViewId);
        String title = dialogInfo.getTitle();
        if (titleView != null) {
            titleView.setText(title);
        }
        // An empty title hides the title view; the message below follows the same rule.
        AppUtils.setVisible(titleView, title.length() > 0);
        TextView messageView = (TextView) findViewById(R.id.xyDialogMessageView);
        String message = dialogInfo.getMessage();
        if (messageView != null) {
            messageView.setText(message);
        }
        AppUtils.setVisible(messageView, message.length() > 0);
        Iterable<ButtonInfo> buttons = (Iterable<ButtonInfo>) dialogInfo.getButtons();
        // collectionSizeOrDefault presizes the list from the collection's size, or to 10 when
        // buttons is not a Collection.
        ArrayList<TextView> buttonViews = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(buttons, 10));
        for (ButtonInfo buttonInfo : buttons) {
            TextView buttonView = new TextView(getContext());
            buttonView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics());
            buttonView.setPadding(padding, padding, padding, padding);
            buttonView.setText(buttonView.getContext().getString(buttonInfo.getText()));
            // The theme blue is the default text color; a button textColor other than -1 overrides
            // it.
            buttonView.setTextColor(SkinUtils.getColor(R.color.xhsTheme_colorNaviBlue));
            buttonView.setGravity(Gravity.CENTER);
            int textColor = buttonInfo.getTextColor();
            if (textColor != -1) {
                buttonView.setTextColor(textColor);
            }
            buttonView.setOnClickListener(new ButtonClickListener(this, buttonInfo));
            buttonViews.add(buttonView);
        }
        // All buttons are built first and then added to the button layout in the order DialogInfo
        // lists them.
        for (TextView buttonView : buttonViews) {
            ((LinearLayout) findViewById(R.id.xyDialogButtonLayout)).addView(buttonView);
        }
    }
}
