/*
 * Runs when the login entry screen has been laid out. It unregisters the global layout listener
 * stored on the activity and clears that reference. Then it launches MotionTransitionCoroutine in
 * the activity's lifecycle scope to drive the MotionLayout.
 */
package app.dispatch5;

import android.view.ViewTreeObserver;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.lifecycle.LifecycleOwnerKt;

import com.dorbevo.sigma.account.databinding.ActivityLoginEntryBinding;
import com.dorbevo.sigma.account.login.LoginEntryActivity;

public final class LoginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final LoginEntryActivity activity;
    public final MotionLayout motionLayout;

    public LoginLayoutListener(LoginEntryActivity loginEntryActivity, MotionLayout motionLayout) {
        activity = loginEntryActivity;
        this.motionLayout = motionLayout;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        LoginEntryActivity loginEntryActivity = activity;
        MotionLayout layout = motionLayout;
        // Detach the registered listener so the layout work runs only once
        LoginLayoutListener listener = loginEntryActivity.getGlobalLayoutListener();
        // With no stored listener, the removal is skipped but the coroutine is still launched, so
        // a later layout pass that reaches this method launches it again.
        if (listener != null) {
            ActivityLoginEntryBinding binding = loginEntryActivity.getBinding();
            (binding == null ? null : binding).rootView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            loginEntryActivity.setGlobalLayoutListener(null);
        }
        // Launching in the lifecycle scope ties the coroutine to the activity, so it is cancelled
        // when the activity is destroyed.
        kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(loginEntryActivity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MotionTransitionCoroutine(loginEntryActivity, layout));
    }
}
