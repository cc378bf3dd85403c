/*
 * Inflates or wraps message_user_layout, a LinearLayout holding a timestamp, a refer group with
 * its text, the selectable content with a rich block, a Lottie loading animation, and a retry
 * frame with its button. Both inflate overloads lead to bind, which supplies nine id lookups to
 * the constructor in its parameter order.
 */
package com.dorbevo.sigma.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.dorbevo.sigma.chat.R;
import com.dorbevo.sigma.chat.view.RichContentBlockView;
import com.dorbevo.sigma.view.selection.TextSelectionLayout;

/**
 * Binds message_user_layout.
 */
public final class MessageUserLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvTimestamp;
    /**
     * A ConstraintLayout Group draws nothing itself. It applies its visibility to the views it
     * references, so hiding groupRefer hides those views together.
     */
    public final Group groupRefer;
    public final TextView referText;
    public final TextSelectionLayout selectionLayout;
    public final TextView tvContent;
    public final RichContentBlockView richContentBlock;
    public final LottieAnimationView loadingView;
    public final FrameLayout retryLayout;
    public final ImageView retryBtn;

    public MessageUserLayoutBinding(LinearLayout rootView, TextView tvTimestamp, Group groupRefer, TextView referText, TextSelectionLayout selectionLayout, TextView tvContent, RichContentBlockView richContentBlock, LottieAnimationView loadingView, FrameLayout retryLayout, ImageView retryBtn) {
        this.rootView = rootView;
        this.tvTimestamp = tvTimestamp;
        this.groupRefer = groupRefer;
        this.referText = referText;
        this.selectionLayout = selectionLayout;
        this.tvContent = tvContent;
        this.richContentBlock = richContentBlock;
        this.loadingView = loadingView;
        this.retryLayout = retryLayout;
        this.retryBtn = retryBtn;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent: the root gets no parent layout params and is not attached.
     */
    public static MessageUserLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageUserLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind always wraps this layout's root. Attaching below needs
        // parent to be non-null.
        View root = inflater.inflate(R.layout.message_user_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout. Absent ids yield null fields, and a view of a different
     * class under an id throws ClassCastException.
     */
    public static MessageUserLayoutBinding bind(View view) {
        return new MessageUserLayoutBinding(
                (LinearLayout) view,
                view.findViewById(R.id.tv_timestamp),
                view.findViewById(R.id.group_refer),
                view.findViewById(R.id.refer_text),
                view.findViewById(R.id.selection_layout),
                view.findViewById(R.id.tv_content),
                view.findViewById(R.id.rich_content_block),
                view.findViewById(R.id.loading_view),
                view.findViewById(R.id.retry_layout),
                view.findViewById(R.id.retry_btn));
    }
}
