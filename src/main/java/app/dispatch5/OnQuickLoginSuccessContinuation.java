/*
 * Holds the suspended state of LoginEntryActivity.finishLoginWithResult so the call can resume
 * after a suspension. It keeps the activity and the LoginWithSnsResponse across the suspension.
 * invokeSuspend stores the result and re-enters that method with this object.
 */
package app.dispatch5;

import com.dorbevo.sigma.account.login.LoginEntryActivity;

import app.user.LoginWithSnsResponse;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.account.login.LoginEntryActivity", f = "LoginEntryActivity.kt", l = 423, m = "onQuickLoginSuccess")
public final class OnQuickLoginSuccessContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final LoginEntryActivity this$0;
    public LoginEntryActivity L$0;
    public Object result;
    public int label;
    public LoginWithSnsResponse L$1;

    public OnQuickLoginSuccessContinuation(LoginEntryActivity loginEntryActivity, kotlin.coroutines.Continuation<? super OnQuickLoginSuccessContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this$0 = loginEntryActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        // The response argument is passed as null; the saved response is held in L$1 on this
        // object.
        return this$0.finishLoginWithResult(null, this);
    }
}
