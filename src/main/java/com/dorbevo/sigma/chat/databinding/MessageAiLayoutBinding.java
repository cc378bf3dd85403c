/*
 * Inflates or wraps message_ai_layout and exposes sixteen public view fields. Three of them are
 * second names for views already bound, so only thirteen children are looked up by id. bind passes
 * the cast root and those thirteen lookups to the constructor in parameter order, and the
 * constructor copies three of them into the alias fields. Because an alias points at the same
 * object, a change made through either name, such as hiding ivAvatar, also shows through
 * dotLottieFace.
 */
package com.dorbevo.sigma.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.dorbevo.sigma.chat.R;
import com.dorbevo.sigma.chat.view.FiveAreaView;
import com.dorbevo.sigma.chat.view.RichContentBlockView;
import com.dorbevo.sigma.chat.view.ThinkingStatusView;
import com.dorbevo.sigma.chat.view.TypingTextView;
import com.dorbevo.sigma.view.selection.TextSelectionLayout;

/**
 * Binds message_ai_layout: the avatar, the thinking row, the search area, the selectable
 * markdown and rich content, the AI tip and the retry button.
 */
public final class MessageAiLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView tvTimestamp;
    public final FrameLayout midAutumnAvatarContainer;
    public final ImageView dotLottieFace;
    public final ThinkingStatusView progressLayout;
    public final FiveAreaView fiveAreaView;
    /**
     * A ConstraintLayout Barrier, a helper that positions views against an edge of the views it
     * references; it is bound like any other view.
     */
    public final Barrier subTopBarrier;
    public final TextSelectionLayout selectionLayout;
    public final TypingTextView tvMarkdown;
    public final RichContentBlockView richContentBlock;
    public final TextView generateByAiTips;
    public final ImageView retryBtn;
    public final ThinkingStatusView thinkingView;
    public final ImageView ivAvatar;
    public final TextSelectionLayout contentContainer;
    public final FrameLayout flError;
    public final TypingTextView tvTyping;

    /**
     * Takes fourteen arguments but fills seventeen fields, since thinkingView, ivAvatar and
     * contentContainer have no parameters. Parameter order must match bind's lookups, which end
     * with retry_btn, fl_error and tv_typing.
     */
    public MessageAiLayoutBinding(ConstraintLayout rootView, TextView tvTimestamp, FrameLayout midAutumnAvatarContainer, ImageView dotLottieFace, ThinkingStatusView progressLayout, FiveAreaView fiveAreaView, Barrier subTopBarrier, TextSelectionLayout selectionLayout, TypingTextView tvMarkdown, RichContentBlockView richContentBlock, TextView generateByAiTips, ImageView retryBtn, FrameLayout flError, TypingTextView tvTyping) {
        this.rootView = rootView;
        this.tvTimestamp = tvTimestamp;
        this.midAutumnAvatarContainer = midAutumnAvatarContainer;
        this.dotLottieFace = dotLottieFace;
        this.progressLayout = progressLayout;
        this.fiveAreaView = fiveAreaView;
        this.subTopBarrier = subTopBarrier;
        this.selectionLayout = selectionLayout;
        this.tvMarkdown = tvMarkdown;
        this.richContentBlock = richContentBlock;
        this.generateByAiTips = generateByAiTips;
        this.retryBtn = retryBtn;
        // The thinking row, the avatar and the content are the same views under the names the
        // retry case uses.
        this.thinkingView = progressLayout;
        this.ivAvatar = dotLottieFace;
        this.contentContainer = selectionLayout;
        // flError and tvTyping, unlike the three aliases, are separate lookups in bind.
        this.flError = flError;
        this.tvTyping = tvTyping;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MessageAiLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageAiLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached so bind always sees the message root. A given parent only supplies
        // layout params; attaching to it below requires it to be non-null.
        View root = inflater.inflate(R.layout.message_ai_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Needs a ConstraintLayout root. A missing id gives a null field. A view of another class
     * under an id throws ClassCastException, for example a view that is not a ThinkingStatusView
     * under progress_layout.
     */
    public static MessageAiLayoutBinding bind(View view) {
        return new MessageAiLayoutBinding(
                (ConstraintLayout) view,
                view.findViewById(R.id.tv_timestamp),
                view.findViewById(R.id.mid_autumn_avatar_container),
                view.findViewById(R.id.dot_lottie_face),
                view.findViewById(R.id.progress_layout),
                view.findViewById(R.id.five_area_view),
                view.findViewById(R.id.sub_top_barrier),
                view.findViewById(R.id.selection_layout),
                view.findViewById(R.id.tv_markdown),
                view.findViewById(R.id.rich_content_block),
                view.findViewById(R.id.generate_by_ai_tips),
                view.findViewById(R.id.retry_btn),
                view.findViewById(R.id.fl_error),
                view.findViewById(R.id.tv_typing));
    }
}
