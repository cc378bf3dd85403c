/*
 * Shows a permission request dialog from the texts, animation path, cancel flags and three
 * callbacks given to the constructor. onCreate inflates the layout, binds its views through
 * bindView and sizes the window to the screen width minus scaled side margins. It then calls
 * initUI to fill the texts, configure the optional parts and attach the click listeners. The
 * dismiss listener and cancel flags are applied last. onWindowFocusChanged starts the PAG
 * animation once the window has focus, provided pagAnimation has been set.
 */
package app.permission.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.ScreenUtils;
import com.sellafen.slytherin.biz_common.dialog.BaseDialog;
import com.sellafen.slytherin.biz_common.fragment.collection.ActionClickListener;
import com.sellafen.slytherin.biz_common.fragment.collection.ViewClickDispatcher;
import com.dorbevo.sigma.R;
import com.dorbevo.sigma.databinding.DialogRequestPermissionBinding;
import com.ruffian.library.widget.RConstraintLayout;

import app.action.DelegatingLambda;
import app.connect.listener.GarminDismissListener;
import kotlin.Unit;
import app.fragment.ValueParser;
import kotlin.jvm.functions.Function0;

import me.simple.fwtv.FontWeightTextView;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public final class RequestPermissionDialog extends BaseDialog {
    public DialogRequestPermissionBinding binding;
    public final String title;
    public final String message;
    public final String confirmText;
    public final String cancelText;
    public final String pagPath;
    public final boolean cancelable;
    public final boolean canceledOnTouchOutside;

    public final Function0<Unit> onConfirm;
    public final Function0<Unit> onCancel;
    public final Function0<Unit> onDismiss;

    public PAGFile pagAnimation;

    /**
     * The tag argument is stored as pagPath, and initUI only configures the animation part when it
     * is non-null.
     */
    public RequestPermissionDialog(
        Context context,
        String title, String message,
        String confirmText, String cancelText,
        String tag,
        boolean cancelable,
        boolean canceledOnTouchOutside,
        Function0<Unit> onConfirm,
        Function0<Unit> onCancel,
        Function0<Unit> onDismiss
    ) {
        super(context, 0);
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.pagPath = tag;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onDismiss = onDismiss;
    }

    /**
     * These three overrides add nothing, so the dialog supplies no page name, page parameters or
     * extras.
     */
    @Override
    public final void fillPageName(){

    }

    @Override
    public final void fillPageParams(){

    }

    @Override
    public final void fillExtra(){

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated without a parent, so its root gets no layout params from one.
        // bindView throws a NullPointerException naming the first required view it cannot find.
        binding = bindView(getLayoutInflater().inflate(R.layout.dialog_request_permission, null, false));
        setContentView(binding.rootView);


        // Window sizing is skipped when there is no window, and the dialog then keeps its default
        // width.
        Window window = getWindow();
        if (window != null) {
            int screenWidth = ScreenUtils.getScreenWidth();
            WindowManager.LayoutParams params = window.getAttributes();
            int horizontalMarginDp = 48;
            // The 48 is scaled as if on a 375-wide design and then doubled for both sides. For a
            // 1080 px screen, 1080 / 375 * 48 = 138.24, which truncates to 138 and doubles to 276,
            // giving a width of 804. Truncation happens before doubling, so the total margin is
            // always even.
            int widthPx = (int) ((float) screenWidth / 375 * horizontalMarginDp) * 2;

            params.width = screenWidth - widthPx;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(params);
        }

        // initUI reads binding, so it has to run after binding is assigned.
        initUI();

        setOnDismissListener(new GarminDismissListener(this, 1));

        // The constructor's cancel flags are applied after the views and listeners are set up.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Requiring a loaded animation, gained focus and a stopped view means the animation is
        // started once, not again on every focus change.
        if (pagAnimation != null && hasFocus && !binding.pagDemoSlot.isPlaying()) {
            binding.pagDemoSlot.play();
        }
    }

    // Looks up every required child of the inflated layout and fails on the first missing one
    private static DialogRequestPermissionBinding bindView(View root) {
        PAGView pagDemoSlot = ViewBindings.findChildViewById(root, R.id.pag_demo_slot);
        if (pagDemoSlot == null) {
            throw missingView(root, R.id.pag_demo_slot);
        }
        RConstraintLayout rlCancel = ViewBindings.findChildViewById(root, R.id.rl_cancel);
        if (rlCancel == null) {
            throw missingView(root, R.id.rl_cancel);
        }
        RConstraintLayout rlConfirm = ViewBindings.findChildViewById(root, R.id.rl_confirm);
        if (rlConfirm == null) {
            throw missingView(root, R.id.rl_confirm);
        }
        FontWeightTextView tvCancel = ViewBindings.findChildViewById(root, R.id.tv_cancel);
        if (tvCancel == null) {
            throw missingView(root, R.id.tv_cancel);
        }
        FontWeightTextView tvConfirm = ViewBindings.findChildViewById(root, R.id.tv_confirm);
        if (tvConfirm == null) {
            throw missingView(root, R.id.tv_confirm);
        }
        FontWeightTextView tvMessage = ViewBindings.findChildViewById(root, R.id.tv_message);
        if (tvMessage == null) {
            throw missingView(root, R.id.tv_message);
        }
        FontWeightTextView tvTitle = ViewBindings.findChildViewById(root, R.id.tv_title);
        if (tvTitle == null) {
            throw missingView(root, R.id.tv_title);
        }
        // The root is cast to RConstraintLayout, so a layout with any other root type fails here
        // with a ClassCastException.
        return new DialogRequestPermissionBinding((RConstraintLayout) root,
                pagDemoSlot, rlCancel, rlConfirm, tvCancel, tvConfirm, tvMessage, tvTitle);
    }

    /**
     * getResourceName yields the full "package:type/entry" form, so the message names the exact
     * missing id.
     */
    private static NullPointerException missingView(View root, int id) {
        String resourceName = root.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    /**
     * Title and message are always set. Each optional part is only configured when its value is
     * non-null; otherwise it stays as the layout defines it.
     */
    private void initUI() {
        binding.tvTitle.setText(title);
        binding.tvMessage.setText(message);


        if (cancelText != null) new DelegatingLambda(this, 17).invoke();
        if (confirmText != null) new ValueParser(this, 17).invoke();
        if (pagPath != null) new androidx.activity.SwitchLambda(this, 18).invoke();

        // Both rows get listeners built with this dialog and kind 15.
        binding.rlConfirm.setOnClickListener(new ViewClickDispatcher(this, 15));
        binding.rlCancel.setOnClickListener(new ActionClickListener(this, 15));
    }
}
