/*
 * Handles keyboard insets for the chat screen, only on API 30+ and only for adjust-nothing
 * windows. It pads the view's bottom so content stays above the keyboard. It moves the bottom
 * container on detail pages and may scroll the list to its tail when the keyboard opens. It reads
 * and writes the fragment's insetsHandled, recommendPending and tailGuardActive. It then returns
 * the insets with the IME part consumed.
 */
package app.chat.support;

import android.content.res.Resources;

import android.util.TypedValue;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbevo.sigma.chat.page.ChatFragment;

import raltefen.ScrollHelper;

import tasks.SwitchRunnable;

public final class ChatInsetsListener implements OnApplyWindowInsetsListener {
    public final ChatFragment chatFragment;
    public final int basePadding;

    public ChatInsetsListener(int basePadding, ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
        this.basePadding = basePadding;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // Below API 30 the insets pass through unchanged.
        if (Build.VERSION.SDK_INT < 30) {
            return windowInsets;
        }
        ChatFragment chatFragment = this.chatFragment;
        Activity activity = chatFragment.getActivity();
        Window window;
        WindowManager.LayoutParams attributes;
        Integer softInputMode;
        // A null anywhere in the activity, window and attributes chain leaves the mode null, so
        // the insets are returned unchanged.
        if (activity == null || (window = activity.getWindow()) == null || (attributes = window.getAttributes()) == null) {
            softInputMode = null;
        } else {
            softInputMode = attributes.softInputMode;
        }
        Integer adjustMode;
        if (softInputMode == null) {
            adjustMode = null;
        } else {
            // 240 is the adjust mask of softInputMode; it keeps only the adjust bits.
            adjustMode = softInputMode.intValue() & 240;
        }
        // The IME is only handled here when the window uses SOFT_INPUT_ADJUST_NOTHING.
        if (adjustMode == null || adjustMode.intValue() != 48) {
            return windowInsets;
        }
        // insetsHandled holds the keyboard visibility from the previous call, so wasVisible
        // together with visible detects the opening and closing edges.
        boolean wasVisible = chatFragment.insetsHandled;
        boolean visible = windowInsets.isVisible(WindowInsetsCompat.Type.ime());
        int bottom = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
        if (!visible) {
            bottom = (int) TypedValue.applyDimension(1, 0, Resources.getSystem().getDisplayMetrics());
        }
        boolean recommendPending = chatFragment.recommendPending;
        boolean tailVisible = !wasVisible && visible
                && chatFragment.getBinding2().recyclerView.getLayoutManager() instanceof LinearLayoutManager
                && chatFragment.isTailVisible(0);
        boolean anchored = chatFragment.getUserMessageTopPinned() || chatFragment.getAnchorSmoothScrolling();
        // Scrolling to the tail happens only on the opening edge, when the tail is in view, no
        // anchor scroll is active and no recommendation is pending.
        boolean scrollToTail = !wasVisible && visible && tailVisible && !anchored && !recommendPending;
        if (!wasVisible && visible) {
            // A pending recommendation is used up when the keyboard opens.
            chatFragment.recommendPending = false;
        }
        chatFragment.insetsHandled = visible;
        int basePadding = this.basePadding;
        if (!chatFragment.getViewModel().isDetailPage()) {
            // Outside detail pages, 60dp plus basePadding is subtracted, clamped at 0. With
            // density 3 and basePadding 30, an IME bottom of 900px gives 900 - (180 + 30) = 690;
            // an IME bottom of 150px gives 0.
            bottom = Math.max(0, bottom - ((int) TypedValue.applyDimension(1, 60, Resources.getSystem().getDisplayMetrics()) + basePadding));
        }
        boolean paddingChanged = view.getPaddingBottom() != bottom;
        if (chatFragment.getViewModel().isDetailPage()) {
            if (visible) {
                ScrollHelper.scrollTo(0, chatFragment.getBinding2().bottomContainer);
            } else {
                ScrollHelper.scrollTo(basePadding, chatFragment.getBinding2().bottomContainer);
            }
        }
        boolean tailGuardActive = chatFragment.tailGuardActive;
        boolean preserveScroll = paddingChanged && (scrollToTail || tailGuardActive);
        if (paddingChanged) {
            if (wasVisible && !visible) {
                // On the closing edge, the fragment gets the amount of padding being removed.
                chatFragment.prepareTailPadding(Math.max(0, view.getPaddingBottom() - bottom));
            }
            if (preserveScroll) {
                RecyclerView recyclerView = chatFragment.getBinding2().recyclerView;
                // The layout listener is added before setPadding, so it sees the layout that the
                // padding change causes.
                recyclerView.addOnLayoutChangeListener(new ScrollPreserveListener(recyclerView, chatFragment));
            }
            view.setPadding(0, 0, 0, bottom);
            chatFragment.getBinding2().recyclerView.post(new SwitchRunnable(chatFragment, 11));
        }
        // The tail scroll is posted on its own only when no layout listener was installed for this
        // change.
        if (scrollToTail && !preserveScroll) {
            chatFragment.getBinding2().recyclerView.post(new androidx.activity.ObjectActionTask(chatFragment, 11));
        }
        // The IME inset is replaced with Insets.NONE, so views further down do not apply the
        // keyboard height a second time.
        return new WindowInsetsCompat.Builder(windowInsets).setInsets(WindowInsetsCompat.Type.ime(), Insets.NONE).build();
    }
}
