/*
 * Reacts to one BaseResponse from the fragment's connect flow. On success it resets the view
 * model's connect state, dismisses the bottom sheet if one is showing and passes the response
 * message to sendLinkAction. On failure it passes the message to sendAuthAction. invoke makes a
 * fresh copy through create, stores the response in its L$0 and runs invokeSuspend on that copy,
 * so each response is handled by its own instance.
 */
package app.connect.listener;

import app.response.BaseResponse;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

/**
 * The empty line list means the body has no suspension points, so one invokeSuspend call always
 * runs it to the end.
 */
@DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment$initListener$21", f = "CommonHealthConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class CommonHealthConnectInitListener extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the response handed in through create; it stays null on an instance made only by the
    // constructor.
    public Object L$0;
    public final CommonHealthConnectFragment this$0;

    public CommonHealthConnectInitListener(CommonHealthConnectFragment commonHealthConnectFragment, Continuation<? super CommonHealthConnectInitListener> continuation) {
        // Arity 2 matches Function2: the response and the continuation.
        super(2, (Continuation) continuation);
        this.this$0 = commonHealthConnectFragment;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // If the flow emits anything other than a BaseResponse, this cast throws
        // ClassCastException.
        return ((CommonHealthConnectInitListener) (Object) create((BaseResponse) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        CommonHealthConnectInitListener commonHealthConnectInitListener = new CommonHealthConnectInitListener(this.this$0, (Continuation) continuation);
        commonHealthConnectInitListener.L$0 = obj;
        return (Continuation<Unit>) (Continuation) commonHealthConnectInitListener;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        BaseResponse baseResponse;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failed Result; invoke always passes Unit, so this
        // normally passes through.
        ResultKt.throwOnFailure(obj);
        baseResponse = (BaseResponse) this.L$0;
        if (baseResponse.getSuccess()) {
            this.this$0.getViewModel().resetConnect();
            // The field is read into a local once, so the null check and the dismissal act on the
            // same reference.
            BottomSheetDialogFragment bottomSheetDialogFragment = this.this$0.dialogFragment;
            if (bottomSheetDialogFragment != null) {
                // Unlike dismiss, this variant does not throw IllegalStateException when the host
                // state has already been saved.
                bottomSheetDialogFragment.dismissAllowingStateLoss();
            }
            CommonHealthConnectFragment commonHealthConnectFragment = this.this$0;
            // The follow-up is launched only after the reset and the dismissal.
            // The success is reported to the waiting caller with the response's message, as a failure is below.
            commonHealthConnectFragment.sendLinkAction(baseResponse.getMsg());
        } else {
            this.this$0.sendAuthAction(baseResponse.getMsg());
        }
        return Unit.INSTANCE;
    }
}
