/*
 * Dialog button listener that, depending on type, either runs a confirm callback or opens the
 * phone-change login screen. target is read as a Function0 for types 0, 1 and 2, and as an
 * AccountActivity for any other type, so the caller of the constructor must pair the two
 * correctly.
 */
package app.connect.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.dorbevo.sigma.account.activity.AccountActivity;
import com.dorbevo.sigma.account.login.SNSLoginActivity;
import app.dispatch5.LoginPageMode;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * Either a nullable Function0 or an AccountActivity; if it does not match type, onClick fails
     * with a ClassCastException.
     */
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (type) {
            case 0:
                {
                    kotlin.jvm.functions.Function0 onConfirm = (kotlin.jvm.functions.Function0) target;
                    dialogInterface.dismiss();
                    // The dialog is dismissed before the callback runs; with a null callback the
                    // click only closes the dialog.
                    if (onConfirm != null) {
                        onConfirm.invoke();
                    }
                    return;
                }
            case 1:
                {
                    kotlin.jvm.functions.Function0 onConfirm = (kotlin.jvm.functions.Function0) target;
                    dialogInterface.dismiss();
                    if (onConfirm != null) {
                        onConfirm.invoke();
                    }
                    return;
                }
            case 2:
                {
                    kotlin.jvm.functions.Function0 onConfirm = (kotlin.jvm.functions.Function0) target;
                    dialogInterface.dismiss();
                    if (onConfirm != null) {
                        onConfirm.invoke();
                    }
                    return;
                }
            default:
                {
                    AccountActivity activity = (AccountActivity) target;
                    dialogInterface.dismiss();
                    LoginPageMode mode = LoginPageMode.CHANGE_PHONE;
                    Intent intent = new Intent(activity, SNSLoginActivity.class);
                    // The mode goes under the "scene" key, and the intent is started through the
                    // activity's bind result launcher, so its result comes back there.
                    intent.putExtra("scene", mode);
                    activity.getBindResultLauncher().launch(intent);
                    return;
                }
        }
    }

    public DialogConfirmListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
