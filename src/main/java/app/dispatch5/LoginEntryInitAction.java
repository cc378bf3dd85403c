/*
 * Supplies two deferred actions for the login entry screen, picked by id. Id 0 builds and returns
 * a loading dialog that neither the back button nor an outside tap can dismiss. Any other id
 * starts the one-key login through the SNS login view model.
 */
package app.dispatch5;

import android.app.Dialog;

import com.dorbevo.sigma.account.login.LoginEntryActivity;

import app.widget.LoadingDialog;

public final class LoginEntryInitAction implements kotlin.jvm.functions.Function0 {

    public final int id;

    public final LoginEntryActivity activity;

    public LoginEntryInitAction(LoginEntryActivity loginEntryActivity, int i) {
        id = i;
        activity = loginEntryActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (id) {
            case 0:
                boolean visible = LoginEntryActivity.isLoginEntryVisible;
                Dialog loadingDialog = new LoadingDialog(activity);
                // Both flags are cleared so the user cannot close the dialog while work is
                // running.
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                return loadingDialog;
            default:
                // Start the one-key login only once
                if (!activity.getQuickLoginRequested()) {
                    // The flag is set before quickLogin is called, so any later invoke on this
                    // activity does nothing.
                    activity.setQuickLoginRequested(true);
                    activity.getSnsLoginViewModel().quickLogin(activity);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
