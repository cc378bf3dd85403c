/*
 * Handles two login entry actions, picked by id. Id 0 reacts to a view tap by calling
 * requireAgreementThen with a SwitchLambda follow-up. Any other id opens the privacy policy in
 * WebViewActivity from a bottom sheet. The policy URL ends with the app's current language code,
 * so the page matches the UI language.
 */
package app.dispatch5;

import android.app.Application;
import android.view.View;

import com.sellafen.slytherin.biz_common.webivew.WebViewActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dorbevo.sigma.account.login.LoginEntryActivity;
import com.lorvodex.utils.XYUtilsCenter;

import app.locale.LanguageHelper;
import kotlin.jvm.functions.Function1;

public final class LoginEntryPrivacyHandler implements Function1 {

    public final int id;

    public final LoginEntryActivity activity;

    public LoginEntryPrivacyHandler(LoginEntryActivity loginEntryActivity, int i) {
        id = i;
        activity = loginEntryActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (id) {
            case 0:
                View view = (View) obj;
                boolean visible = LoginEntryActivity.isLoginEntryVisible;
                LoginEntryActivity loginEntryActivity = activity;
                // The action passed on is SwitchLambda with id 4; what it does is defined in that
                // class.
                loginEntryActivity.requireAgreementThen(new androidx.activity.SwitchLambda(loginEntryActivity, 4));
                return kotlin.Unit.INSTANCE;
            default:
                BottomSheetDialog dialog = (BottomSheetDialog) obj;
                LoginEntryActivity loginEntryActivity2 = activity;
                boolean visible2 = LoginEntryActivity.isLoginEntryVisible;
                int flags = WebViewActivity.defaultFlags;
                LanguageHelper languageHelper = LanguageHelper.INSTANCE;
                // The language code is read from the application context, not from the activity.
                Application application = XYUtilsCenter.getApplication();
                // For example, a language code of "en" gives a URL ending in "?lang=en". The page
                // is also given tracking values for the onboarding page.
                WebViewActivity.Companion.start(loginEntryActivity2, "https://www.app-home.example/privacy?lang=".concat(LanguageHelper.getLanguageCode(application)), "", "onboarding_html_page", "onboarding_page", 84238, "2", null);
                return kotlin.Unit.INSTANCE;
        }
    }
}
