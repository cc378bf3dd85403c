/*
 * Reacts to results on the SNS login screen, picked by id. Id 0 receives each LoginInputState and,
 * in bind or change-phone mode, relabels the login button. It enables the button and clicks it
 * once the input is complete, and disables it otherwise. Any other id receives a login failure: it
 * logs the button state, re-enables the button so the user can retry, and tracks a manual-login
 * failure event with a reason taken from the error.
 */
package app.dispatch5;

import com.dorbevo.sigma.account.R;
import com.dorbevo.sigma.account.databinding.ActivitySnsLoginBinding;
import com.dorbevo.sigma.account.login.LoginTracker;
import com.dorbevo.sigma.account.login.SNSLoginActivity;

import account.LoginInputState;
import app.zalnoren.proto.EventType;
import app.log.AppLog;
import app.resources.LanguageManager;
import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;
import kotlin.jvm.functions.Function1;

public final class SnsLoginResultHandler implements Function1 {

    public final int id;

    public final SNSLoginActivity activity;

    public SnsLoginResultHandler(SNSLoginActivity sNSLoginActivity, int i) {
        id = i;
        activity = sNSLoginActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = id;
        SNSLoginActivity sNSLoginActivity = activity;
        switch (i) {
            case 0:
                LoginInputState inputState = (LoginInputState) obj;
                // The label is set on every input update in these two modes, so LOGIN mode keeps
                // whatever text the layout gives the button.
                if (sNSLoginActivity.getLoginType() == LoginPageMode.CHANGE_PHONE || sNSLoginActivity.getLoginType() == LoginPageMode.BIND_PHONE) {
                    ActivitySnsLoginBinding activitySnsLoginBinding = sNSLoginActivity.binding;
                    if (activitySnsLoginBinding == null) {
                        activitySnsLoginBinding = null;
                    }
                    activitySnsLoginBinding.btnLogin.setText(LanguageManager.getLocalizedString(R.string.account_verifyAndBind));
                }
                // Complete input starts the login at once through performClick, with no tap
                // needed.
                if (inputState.isComplete) {
                    ActivitySnsLoginBinding activitySnsLoginBinding2 = sNSLoginActivity.binding;
                    if (activitySnsLoginBinding2 == null) {
                        activitySnsLoginBinding2 = null;
                    }
                    // The button is enabled and restyled before performClick is called.
                    activitySnsLoginBinding2.btnLogin.setEnabled(true);
                    ActivitySnsLoginBinding activitySnsLoginBinding3 = sNSLoginActivity.binding;
                    if (activitySnsLoginBinding3 == null) {
                        activitySnsLoginBinding3 = null;
                    }
                    // In this handler, bg_light_green_r12 is the enabled look and bg_green_r12 the
                    // disabled one.
                    activitySnsLoginBinding3.btnLogin.setBackgroundResource(R.drawable.bg_light_green_r12);
                    ActivitySnsLoginBinding activitySnsLoginBinding4 = sNSLoginActivity.binding;
                    (activitySnsLoginBinding4 != null ? activitySnsLoginBinding4 : null).btnLogin.performClick();
                } else {
                    ActivitySnsLoginBinding activitySnsLoginBinding5 = sNSLoginActivity.binding;
                    if (activitySnsLoginBinding5 == null) {
                        activitySnsLoginBinding5 = null;
                    }
                    // Incomplete input disables the button so a tap cannot submit partial input.
                    activitySnsLoginBinding5.btnLogin.setEnabled(false);
                    ActivitySnsLoginBinding activitySnsLoginBinding6 = sNSLoginActivity.binding;
                    (activitySnsLoginBinding6 != null ? activitySnsLoginBinding6 : null).btnLogin.setBackgroundResource(R.drawable.bg_green_r12);
                }
                return kotlin.Unit.INSTANCE;
            default:
                Throwable throwable = (Throwable) obj;
                // The log line records whether the button was still enabled when the failure
                // arrived, before it is forced on.
                StringBuilder message = new StringBuilder("登录失败，重置，binding.btnLogin.isEnabled: ");
                ActivitySnsLoginBinding activitySnsLoginBinding7 = sNSLoginActivity.binding;
                if (activitySnsLoginBinding7 == null) {
                    activitySnsLoginBinding7 = null;
                }
                message.append(activitySnsLoginBinding7.btnLogin.isEnabled());
                AppLog.logInfo("SNSLoginActivity", message.toString());
                ActivitySnsLoginBinding activitySnsLoginBinding8 = sNSLoginActivity.binding;
                (activitySnsLoginBinding8 != null ? activitySnsLoginBinding8 : null).btnLogin.setEnabled(true);
                LoginTracker loginTracker = LoginTracker.INSTANCE;
                // describeError turns the throwable into a reason string, which is used both in
                // the log and in the event's login_fail_reason attribute.
                String reason = LoginTracker.describeError(throwable);
                AppLog.logInfo("LoginTracker", "manual login result: fail, reason = " + reason);
                EventTracker tracker = TrackerFactory.getTracker();
                // The failure is tracked as an impression event, with login_result fixed to
                // "fail".
                TrackEvent.EventBuilder builder = LoginTracker.createEvent(loginTracker, 117563, "onboarding_login_manual_result", EventType.IMPRESSION);
                builder.putAttribute("login_result", "fail");
                builder.putAttribute("login_fail_reason", reason);
                tracker.track(builder);
                return kotlin.Unit.INSTANCE;
        }
    }
}
