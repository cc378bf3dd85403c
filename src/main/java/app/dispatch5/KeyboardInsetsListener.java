/*
 * Keeps the SNS login screen's bottom container and login button above the soft keyboard. When the
 * keyboard appears, both views get a bottom margin equal to its height, and when it hides, the
 * margin goes back to 0. KeyboardDetector calls the two callbacks. Each callback reads the
 * activity's binding afresh and writes the changed layout params back so the views lay out again.
 */
package app.dispatch5;

import android.view.ViewGroup;

import com.dorbevo.sigma.account.databinding.ActivitySnsLoginBinding;
import com.dorbevo.sigma.account.login.SNSLoginActivity;

import app.keyboard2.KeyboardDetector;
import app.log.AppLog;

public final class KeyboardInsetsListener implements KeyboardDetector.KeyboardListener {

    /**
     * The activity whose binding holds the two views that are moved.
     */
    public final SNSLoginActivity activity;

    public KeyboardInsetsListener(SNSLoginActivity sNSLoginActivity) {
        activity = sNSLoginActivity;
    }

    @Override // app.keyboard2.KeyboardDetector.KeyboardListener
    public final void onKeyboardHidden() {
        AppLog.logDebug("SNSLoginActivity", "Keyboard Hide");
        SNSLoginActivity sNSLoginActivity = activity;
        ActivitySnsLoginBinding activitySnsLoginBinding = sNSLoginActivity.binding;
        if (activitySnsLoginBinding == null) {
            activitySnsLoginBinding = null;
        }
        // The params are cast to MarginLayoutParams, so the container's parent must give it
        // margin-capable layout params, or this throws ClassCastException.
        ViewGroup.LayoutParams layoutParams = activitySnsLoginBinding.bottomContainer.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = 0;
        ActivitySnsLoginBinding activitySnsLoginBinding2 = sNSLoginActivity.binding;
        if (activitySnsLoginBinding2 == null) {
            activitySnsLoginBinding2 = null;
        }
        // Setting the params back is what requests a new layout; changing bottomMargin alone does
        // not move the view.
        activitySnsLoginBinding2.bottomContainer.setLayoutParams(layoutParams);
        ActivitySnsLoginBinding activitySnsLoginBinding3 = sNSLoginActivity.binding;
        if (activitySnsLoginBinding3 == null) {
            activitySnsLoginBinding3 = null;
        }
        // The button is reset by the same amount as the container, so the two stay aligned.
        ViewGroup.LayoutParams layoutParams2 = activitySnsLoginBinding3.btnLogin.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) layoutParams2).bottomMargin = 0;
        ActivitySnsLoginBinding activitySnsLoginBinding4 = sNSLoginActivity.binding;
        (activitySnsLoginBinding4 != null ? activitySnsLoginBinding4 : null).btnLogin.setLayoutParams(layoutParams2);
    }

    @Override // app.keyboard2.KeyboardDetector.KeyboardListener
    public final void onKeyboardShown(int i) {
        AppLog.logDebug("SNSLoginActivity", "Keyboard Show: height = " + i);
        // A height of 0 or less leaves the margins unchanged, so only a positive height lifts the
        // views; only onKeyboardHidden resets them.
        if (i > 0) {
            SNSLoginActivity sNSLoginActivity = activity;
            ActivitySnsLoginBinding activitySnsLoginBinding = sNSLoginActivity.binding;
            if (activitySnsLoginBinding == null) {
                activitySnsLoginBinding = null;
            }
            ViewGroup.LayoutParams layoutParams = activitySnsLoginBinding.bottomContainer.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = i;
            ActivitySnsLoginBinding activitySnsLoginBinding2 = sNSLoginActivity.binding;
            if (activitySnsLoginBinding2 == null) {
                activitySnsLoginBinding2 = null;
            }
            activitySnsLoginBinding2.bottomContainer.setLayoutParams(layoutParams);
            ActivitySnsLoginBinding activitySnsLoginBinding3 = sNSLoginActivity.binding;
            if (activitySnsLoginBinding3 == null) {
                activitySnsLoginBinding3 = null;
            }
            ViewGroup.LayoutParams layoutParams2 = activitySnsLoginBinding3.btnLogin.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) layoutParams2).bottomMargin = i;
            ActivitySnsLoginBinding activitySnsLoginBinding4 = sNSLoginActivity.binding;
            (activitySnsLoginBinding4 != null ? activitySnsLoginBinding4 : null).btnLogin.setLayoutParams(layoutParams2);
        }
    }
}
