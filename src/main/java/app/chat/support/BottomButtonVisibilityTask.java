/*
 * Shows or hides a chat fragment's scroll-to-bottom button with a short vertical slide, as a
 * Runnable that is posted and run later. It first clears the fragment's stored hide runnable, then
 * acts only while the fragment is added and not detached. Both the show and hide slides end by
 * running a TaskRunner of kind 7 built from the same fragment and button.
 */
package app.chat.support;

import android.view.View;
import android.widget.ImageView;

import app.callback.TaskRunner;
import app.log.AppLog;

import com.dorbevo.sigma.chat.page.ChatFragment;

public final class BottomButtonVisibilityTask implements Runnable {
    public final ChatFragment fragment;
    public final ImageView button;
    public final boolean visible;

    @Override
    public final void run() {
        ChatFragment chatFragment = this.fragment;
        ImageView imageView = this.button;
        boolean visible = this.visible;
        // Runs before the attachment check, so the stored runnable is cleared even when the
        // fragment has gone and nothing else happens.
        chatFragment.setToBottomHideRunnable(null);
        if (chatFragment.isAdded() && !chatFragment.isDetached()) {
            AppLog.logInfo(chatFragment.logTag(), "Setting to bottom button visibility: " + visible + " is visible: " + (imageView.getVisibility() == View.VISIBLE));
            // Cancelling first stops any running slide before a new one starts.
            // Asking to hide a button that is already hidden does nothing.
            imageView.animate().cancel();
            if (visible || imageView.getVisibility() == View.VISIBLE) {
                if (visible) {
                    // Slide in from below when the button was hidden
                    if (!(imageView.getVisibility() == View.VISIBLE)) {
                        // A hidden button starts 200 px below its rest position, so the 300 ms
                        // animation to 0 reads as a slide up; an already visible button animates
                        // from wherever it currently sits.
                        imageView.setTranslationY(200.0f);
                    }
                    imageView.setVisibility(View.VISIBLE);
                    imageView.animate().translationY(0.0f).setDuration(300L).withEndAction(new TaskRunner(7, chatFragment, imageView)).start();
                    // Returning here keeps the hide animation below from starting.
                    return;
                }
                // Hiding slides the button 200 px down over 300 ms; visibility itself is not
                // changed in this method.
                imageView.animate().translationY(200.0f).setDuration(300L).withEndAction(new TaskRunner(7, chatFragment, imageView)).start();
            }
        }
    }

    public BottomButtonVisibilityTask(ChatFragment chatFragment, ImageView imageView, boolean visible) {
        this.fragment = chatFragment;
        this.button = imageView;
        this.visible = visible;
    }
}
