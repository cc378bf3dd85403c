/*
 * Animator listener that finishes a full-screen chat dialog's animation by clearing the fragment's
 * dismissing flag and returning its dim background and content views to no layer. It acts only on
 * end.
 */
package app.listener;

import android.animation.Animator;
import android.view.View;

import com.dorbevo.sigma.chat.databinding.ChatFullScreenDialogLayoutBinding;
import com.dorbevo.sigma.chat.dialog.ChatFullScreenDialogFragment;

public final class FullScreenAnimatorListener implements Animator.AnimatorListener {
    public final ChatFullScreenDialogFragment fragment;

    public FullScreenAnimatorListener(ChatFullScreenDialogFragment chatFullScreenDialogFragment) {
        this.fragment = chatFullScreenDialogFragment;
    }

    /**
     * Resets the dismissing flag on the fragment and clears the layer type of both
     * animated views once the animation ends.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        ChatFullScreenDialogFragment chatFullScreenDialogFragment = this.fragment;
        // The flag is cleared first and regardless of binding, so it resets even when the views
        // are gone.
        chatFullScreenDialogFragment.dismissing = false;
        ChatFullScreenDialogLayoutBinding chatFullScreenDialogLayoutBinding = chatFullScreenDialogFragment.binding;
        // A null binding or view skips that reset without error.
        if (chatFullScreenDialogLayoutBinding != null) {
            View view = chatFullScreenDialogLayoutBinding.dimBackground;
            if (view != null) {
                // LAYER_TYPE_NONE drops the layer the view used during the
                // animation.
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
        // Checked separately from the dim background, so one missing view does not stop the other
        // from being reset.
        ChatFullScreenDialogLayoutBinding currentBinding = this.fragment.binding;
        if (currentBinding != null) {
            View contentView = currentBinding.contentArea;
            if (contentView != null) {
                contentView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    /**
     * Nothing is needed on cancel, since a cancelled Animator still reports onAnimationEnd
     * afterwards.
     */
    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
