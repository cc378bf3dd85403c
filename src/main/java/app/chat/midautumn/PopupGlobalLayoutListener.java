/*
 * Calls a callback on each global layout pass during which the soft keyboard is not visible in the
 * view group's root insets.
 */
package app.chat.midautumn;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dorbevo.sigma.chat.view.ChatMainBubblePopup;

import kotlin.jvm.functions.Function0;

public final class PopupGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final Function0<?> onImeHidden;
    public final ChatMainBubblePopup popup;
    public final ViewGroup viewGroup;

    public PopupGlobalLayoutListener(ChatMainBubblePopup chatMainBubblePopup, ViewGroup viewGroup, Function0<?> action) {
        this.popup = chatMainBubblePopup;
        this.viewGroup = viewGroup;
        this.onImeHidden = action;
    }

    @Override
    public final void onGlobalLayout() {
        ViewGroup viewGroup = this.viewGroup;
        Function0<?> onImeHidden = this.onImeHidden;
        WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(viewGroup);
        // Missing insets count as the keyboard being hidden, so the callback still runs. It runs
        // again on every later layout pass until the listener is removed.
        if (rootWindowInsets != null && rootWindowInsets.isVisible(WindowInsetsCompat.Type.ime())) {
            return;
        }
        onImeHidden.invoke();
    }
}
