/*
 * Layout-change listener that keeps the chat list's top padding in step with the observed view's
 * height, and triggers a bottom scroll when that view first gains height.
 */
package app.chat.support;

import android.content.res.Resources;

import android.util.TypedValue;

import android.view.View;

import com.dorbevo.sigma.chat.databinding.FragmentChatLayoutBinding;
import com.dorbevo.sigma.chat.page.ChatFragment;
import com.dorbevo.sigma.chat.page.ScrollEvent;

/**
 * 按变化后视图的高度调整消息列表的顶部内边距；
 * 视图从零高度变为可见且列表非空、未被抑制滚动时，发出 StripShow 并调用 applyLatestAction。
 */
public final class ChatLayoutChangeListener implements View.OnLayoutChangeListener {
    public final FragmentChatLayoutBinding binding;
    public final ChatFragment fragment;

    public ChatLayoutChangeListener(FragmentChatLayoutBinding b, ChatFragment f) {
        this.binding = b;
        this.fragment = f;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ChatFragment.Companion launcher = ChatFragment.Companion;
        int height = bottom - top;
        int oldHeight = oldBottom - oldTop;
        int paddingTop;
        if (height > 0) {
            // Visible case: the padding is the view height plus 12dp. For example, a 200px view on
            // a density-2 screen gives 200 + 24 = 224px.
            paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, Resources.getSystem().getDisplayMetrics()) + height;
        } else {
            // Collapsed case: the padding is a fixed 124dp, which is 248px at density 2.
            paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 124, Resources.getSystem().getDisplayMetrics());
        }
        // The padding is only reset when the value differs, so a callback with an unchanged height
        // causes no extra relayout.
        if (binding.chatList.getPaddingTop() != paddingTop) {
            View list = binding.chatList;
            list.setPadding(list.getPaddingLeft(), paddingTop, list.getPaddingRight(), list.getPaddingBottom());
        }
        // Fires only on the transition from zero height to a positive height, so later resizes do
        // not scroll again. It is also skipped when auto-scroll is suppressed or the adapter is
        // empty.
        if (height > 0 && oldHeight == 0 && !fragment.isAutoScrollSuppressed() && fragment.getMessageAdapter().getItemCount() > 0) {
            // Submits an animated bottom scroll tagged StripShow before the latest action is
            // applied.
            fragment.getViewModel().getScrollController().submitScrollRequest(new ScrollEvent.Bottom(true, ScrollReason.StripShow));
            fragment.applyLatestAction();
        }
    }
}
