/*
 * Shows a modal dialog with a title, a localized multi-part body and agree and decline buttons,
 * sized to a fixed fraction of the screen width. onCreate inflates the layout, looks up each
 * required view and throws on the first one that is absent, then fills every text from
 * LanguageManager. Each occurrence of the protocol phrase in the body becomes a ProtocolLinkSpan,
 * so tapping it opens the child-safety web page. Both buttons get debounced click handlers built
 * around this dialog. A main-thread coroutine scope lives from construction until the dialog
 * detaches from its window.
 */
package app.teenager;

import kotlin.text.StringsKt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.sellafen.slytherin.biz_common.fragment.collection.ActionClickListener;
import com.sellafen.slytherin.biz_common.fragment.collection.ViewClickDispatcher;
import com.dorbevo.sigma.account.R;
import com.dorbevo.sigma.account.databinding.DialogTeenagerProtectBinding;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import account.binding.ReferenceHolder;
import kotlin.Unit;
import app.resources.LanguageManager;
import kotlin.jvm.functions.Function1;

public final class TeenagerProtectDialog extends Dialog {
    /**
     * Coroutines launched here run on the main thread, and because the job is a SupervisorJob one
     * failing child does not cancel the others.
     */
    public final CoroutineScope scope;
    public final ReferenceHolder stateHolder;
    public final int dialogStyle;
    public final String message;
    public final Function1<Dialog, ?> onDeclineCallback;
    public final Function1<Dialog, ?> onAgreeCallback;
    /**
     * Assigned only in onCreate once every required view is found, so it is null before onCreate
     * runs.
     */
    public DialogTeenagerProtectBinding binding;

    /**
     * The callbacks are stored under the narrower Dialog type. stateHolder starts at 0. The scope
     * is built once per dialog and cancelled in onDetachedFromWindow.
     */
    public TeenagerProtectDialog(Context context,
                                 int dialogStyle,
                                 String message,
                                 Function1<? super Dialog, ?> onDecline,
                                 Function1<? super Dialog, ?> onAgree
    ) {
        super(context);
        this.dialogStyle = dialogStyle;
        this.message = message;
        this.onDeclineCallback = (Function1<Dialog, ?>) onDecline;
        this.onAgreeCallback = (Function1<Dialog, ?>) onAgree;
        this.stateHolder = new ReferenceHolder(0);
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(SupervisorKt.SupervisorJob(null)));
    }

    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because a window feature cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getLayoutInflater();
        DialogTeenagerProtectBinding binding1 = null;
        // Inflated with no parent and not attached; the root is handed to setContentView only
        // after every view lookup succeeds.
        View root = inflater.inflate(R.layout.dialog_teenager_protect, null, false);
        // Bind the views by hand; the id of the first missing view is reported below.
        int viewId = R.id.btn_agree;
        TextView btnAgree = (TextView) ViewBindings.findChildViewById(root, viewId);
        if (btnAgree != null) {
            viewId = R.id.btn_disagree;
            TextView btnDisagree = (TextView) ViewBindings.findChildViewById(root, viewId);
            if (btnDisagree != null) {
                viewId = R.id.divider_horizontal;
                View dividerHorizontal = ViewBindings.findChildViewById(root, viewId);
                if (dividerHorizontal != null) {
                    viewId = R.id.divider_vertical;
                    View dividerVertical = ViewBindings.findChildViewById(root, viewId);
                    if (dividerVertical != null) {
                        viewId = R.id.tv_content;
                        TextView tvContent = (TextView) ViewBindings.findChildViewById(root, viewId);
                        if (tvContent != null) {
                            viewId = R.id.tv_title;
                            TextView tvTitle = (TextView) ViewBindings.findChildViewById(root, viewId);
                            if (tvTitle != null) {
                                // The layout's root view must be a ConstraintLayout, otherwise
                                // this cast throws ClassCastException.
                                ConstraintLayout rootLayout = (ConstraintLayout) root;
                                this.binding = new DialogTeenagerProtectBinding(rootLayout, btnAgree, btnDisagree,
                                        dividerHorizontal, dividerVertical, tvContent, tvTitle);
                                setContentView(rootLayout);
                                Window window = getWindow();
                                if (window != null) {
                                    // Replaces the window's default background with a transparent
                                    // one, so everything visible is drawn by the inflated layout
                                    // itself.
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                }
                                // The dialog is 270/390 of the screen width, truncated to int: on
                                // a 1080 px wide screen, 1080 * 270 / 390 = 747.69, giving 747 px.
                                int width = (int) (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() * 270.0f / 390.0f);
                                Window window2 = getWindow();
                                if (window2 != null) {
                                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height
                                    // follows the content while the width stays fixed.
                                    window2.setLayout(width, -2);
                                }

                                DialogTeenagerProtectBinding binding2 = this.binding;
                                if (binding2 == null) {
                                    binding2 = binding1;
                                }

                                binding2.tvTitle.setText(LanguageManager.getLocalizedString(R.string.minor_protection_title));

                                DialogTeenagerProtectBinding binding3 = this.binding;
                                if (binding3 == null) {
                                    binding3 = binding1;
                                }

                                binding3.btnDisagree.setText(LanguageManager.getLocalizedString(R.string.minor_protection_btn_decline));

                                DialogTeenagerProtectBinding binding4 = this.binding;
                                if (binding4 == null) {
                                    binding4 = binding1;
                                }

                                binding4.btnAgree.setText(LanguageManager.getLocalizedString(R.string.minor_protection_btn_agree));

                                DialogTeenagerProtectBinding binding5 = this.binding;
                                if (binding5 == null) {
                                    binding5 = binding1;
                                }

                                // A highlight color of 0 is fully transparent, so tapping a link
                                // leaves no colored background behind it.
                                binding5.tvContent.setHighlightColor(0);

                                DialogTeenagerProtectBinding binding6 = this.binding;
                                if (binding6 == null) {
                                    binding6 = binding1;
                                }

                                // Without LinkMovementMethod the TextView would not pass taps on
                                // to the ClickableSpan objects attached below.
                                binding6.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                                StringBuilder sb = new StringBuilder();
                                // The body is part 1, a line break, part 2, a blank line, then
                                // part 3.
                                String content = sb.append(LanguageManager.getLocalizedString(R.string.minor_protection_body_1)).append("\n").append(LanguageManager.getLocalizedString(R.string.minor_protection_body_2)).append("\n\n").append(LanguageManager.getLocalizedString(R.string.minor_protection_body_3)).toString();
                                SpannableString spannable = new SpannableString(content);
                                String protocolString = LanguageManager.getLocalizedString(R.string.minor_protection_protocol);
                                String content2 = content;
                                int protocolLength = protocolString.length();
                                int flags = 6;
                                // Make every occurrence of the protocol text a clickable link.
                                int curIndex = StringsKt.indexOf(content2, protocolString, 0, false);
                                int it;
                                while (curIndex >= 0) {
                                    int i = curIndex + protocolLength;
                                    // A new span object is needed for each match, because setting
                                    // a span object that is already on the text moves it rather
                                    // than adding a second one.
                                    Object spans = new ProtocolLinkSpan();
                                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE: text inserted at
                                    // either edge of a match is not drawn into the link.
                                    int what = 33;
                                    it = i;
                                    spannable.setSpan(spans, curIndex, it, what);
                                    // Resuming the search at the end of the previous match keeps
                                    // the spans from overlapping.
                                    curIndex = StringsKt.indexOf(content2, protocolString, it, false);
                                }

                                DialogTeenagerProtectBinding binding7 = this.binding;
                                if (binding7 == null) {
                                    binding7 = binding1;
                                }
                                binding7.tvContent.setText(spannable);

                                DialogTeenagerProtectBinding binding8 = this.binding;
                                if (binding8 == null) {
                                    binding8 = binding1;
                                }

                                TextView disagreeBtn = binding8.btnDisagree;
                                long delayMillis = 500;
                                // Debounced with a 500 ms window, so repeated taps inside that
                                // window trigger the handler only once.
                                com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(disagreeBtn, delayMillis, new ViewClickDispatcher(this, 2));
                                DialogTeenagerProtectBinding binding9 = this.binding;
                                if (binding9 == null) {
                                    binding9 = binding1;
                                }

                                TextView agreeBtn = binding9.btnAgree;
                                // The agree button uses the same 500 ms debounce window as the
                                // decline button.
                                com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(agreeBtn, delayMillis, new ActionClickListener(this, 4));
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; viewId still holds that view's id, so the
        // message names the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(viewId)));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops coroutines started in scope once the dialog leaves its window; a cancelled scope
        // stays cancelled, so coroutines launched in it afterwards do not run.
        CoroutineScopeKt.cancel(this.scope, null);
    }
}
