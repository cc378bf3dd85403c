/*
 * Holds the suspended state of LoginEntryActivity.awaitQuickLoginAvailability so that call can
 * resume after a suspension. Its fields keep the activity, a saved long and the resume label, and
 * invokeSuspend calls back into that method with this object.
 */
package app.dispatch5;

import com.dorbevo.sigma.account.login.LoginEntryActivity;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.account.login.LoginEntryActivity", f = "LoginEntryActivity.kt", l = 733, m = "awaitSettledAvailability")
public final class AwaitSettledAvailabilityContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public LoginEntryActivity L$0;
    public long J$0;
    public Object result;
    public int label;
    public final LoginEntryActivity this$0;

    public AwaitSettledAvailabilityContinuation(LoginEntryActivity loginEntryActivity, kotlin.coroutines.Continuation<? super AwaitSettledAvailabilityContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this$0 = loginEntryActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Setting the sign bit marks this call as a resumption, so the method goes on from the
        // saved label instead of starting afresh.
        label |= Integer.MIN_VALUE;
        return this$0.awaitQuickLoginAvailability(this);
    }
}
