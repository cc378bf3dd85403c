/*
 * Handles taps and bottom-sheet actions on the login entry screen, with the id picking the case.
 * Id 0 handles the third-party login button and id 1 the one-key login button. Any other id
 * handles a bottom sheet that opens the agreement page for the selected carrier. Both button cases
 * track click events, then pass a follow-up action to requireAgreementThen instead of logging in
 * directly.
 */
package app.dispatch5;

import android.view.View;

import com.sellafen.slytherin.biz_common.webivew.WebViewActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dorbevo.sigma.account.login.LoginEntryActivity;

import kotlin.NoWhenBranchMatchedException;

import app.zalnoren.proto.EventType;
import quicklogin.CarrierType;
import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;
import app.ui.dispatch.ActionLambda;
import kotlin.jvm.functions.Function1;

public final class LoginEntryClickHandler implements Function1 {

    /**
     * Chooses which case invoke runs; it is fixed at construction.
     */
    public final int id;

    public final LoginEntryActivity activity;

    public LoginEntryClickHandler(LoginEntryActivity loginEntryActivity, int i) {
        id = i;
        activity = loginEntryActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i2 = id;
        LoginEntryActivity loginEntryActivity = activity;
        switch (i2) {
            case 0:
                View view = (View) obj;
                boolean visible = LoginEntryActivity.isLoginEntryVisible;
                EventType eventType = EventType.CLICK;
                EventTracker tracker = TrackerFactory.getTracker();
                TrackEvent.EventBuilder builder = new TrackEvent.EventBuilder();
                builder.eventId = 117562;
                builder.pageName = "onboarding_wechat_login";
                builder.eventName = "onboarding_login_thirdparty_click";
                builder.eventType = eventType;
                // This first event is tracked before the agreement check, so it is sent even if
                // the login never goes ahead.
                tracker.track(builder);
                // The follow-up passed on is ActionLambda with id 3; what it runs is decided
                // inside ActionLambda.
                loginEntryActivity.requireAgreementThen(new ActionLambda(loginEntryActivity, 3));
                // A second click event, for the choose-login page, follows, so one tap produces
                // two tracked events.
                EventTracker tracker2 = TrackerFactory.getTracker();
                TrackEvent.EventBuilder builder2 = new TrackEvent.EventBuilder();
                builder2.eventId = 85983;
                builder2.pageName = "onboarding_choose_login";
                builder2.eventName = "onboarding_wechat_login_click";
                builder2.eventType = eventType;
                tracker2.track(builder2);
                return kotlin.Unit.INSTANCE;
            case 1:
                View view2 = (View) obj;
                boolean visible2 = LoginEntryActivity.isLoginEntryVisible;
                EventType eventType2 = EventType.CLICK;
                EventTracker tracker3 = TrackerFactory.getTracker();
                TrackEvent.EventBuilder builder3 = new TrackEvent.EventBuilder();
                builder3.eventId = 117570;
                builder3.pageName = "onboarding_phone_login";
                builder3.eventName = "onboarding_login_onekey_click";
                builder3.eventType = eventType2;
                tracker3.track(builder3);
                // The follow-up is LoginEntryInitAction with id 1, which starts the one-key login
                // at most once, guarded by quickLoginRequested.
                loginEntryActivity.requireAgreementThen(new LoginEntryInitAction(loginEntryActivity, 1));
                return kotlin.Unit.INSTANCE;
            default:
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) obj;
                CarrierType carrierType = loginEntryActivity.selectedIsp;
                // With no carrier selected, nothing opens and the call still returns Unit.
                if (carrierType != null) {
                    // Carrier agreement page for the detected operator
                    String url;
                    // Each of the three CarrierType constants maps to its own agreement page; any
                    // other value throws NoWhenBranchMatchedException.
                    switch (carrierType) {
                        case CMCC:
                            url = "https://wap.cmpassport.com/resources/html/contract.html";
                            break;
                        case CUCC:
                            url = "https://msv6.wosms.cn/html/oauth/protocol2.html";
                            break;
                        case CTCC:
                            url = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    int flags = WebViewActivity.defaultFlags;
                    // Only the context and the url get real values here; the other arguments are
                    // empty strings, 0 and null.
                    WebViewActivity.Companion.start(loginEntryActivity, url, "", "", "", 0, "", null);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
