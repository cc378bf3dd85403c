/*
 * Handles one BaseResponse from the shoe-binding request. It logs the success and skip counts from
 * the ShoesRecordDto payload at debug level. Only when the response reports success, it also
 * dispatches a "bindShoesNotification" CrossPlatformEvent that carries the notification data
 * through CrossPlatformEventBridge, and logs that dispatch at info level. Both captured strings
 * are copied into each instance that create makes.
 */
package app.run.coroutine;

import app.log.AppLog;

import app.response.BaseResponse;

import app.school.dto.ShoesRecordDto;

import app.download7.CrossPlatformEventBridge;

import com.lorvodex.rn.bridge.business.CrossPlatformEvent;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.run.viewmodel.RunningNotePublishViewModel$bindShoes$1$1", f = "RunningNotePublishViewModel.kt", l = {}, m = "invokeSuspend")
public final class BindShoesSuccessAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    // Sent unchanged as the event's data string, and it is also echoed in the info log.
    public final String $notificationData;
    public final String $shoeInfo;

    public BindShoesSuccessAction(String str, String str2, Continuation<? super BindShoesSuccessAction> continuation) {
        // Arity 2 matches Function2: the response and the continuation.
        super(2, (Continuation) continuation);
        this.$shoeInfo = str;
        this.$notificationData = str2;
    }

    @Override
    public final Object invoke(Object baseResponse, Object continuation) {
        // create stores the response in a new instance, and this instance's L$0 is left untouched.
        return ((BindShoesSuccessAction) (Continuation) create((BaseResponse) baseResponse, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        BindShoesSuccessAction bindShoesSuccessAction = new BindShoesSuccessAction(this.$shoeInfo, this.$notificationData, (Continuation) continuation);
        bindShoesSuccessAction.L$0 = obj;
        return (Continuation<Unit>) (Continuation) bindShoesSuccessAction;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        BaseResponse baseResponse = (BaseResponse) this.L$0;
        ShoesRecordDto record = (ShoesRecordDto) baseResponse.getData();
        // A null payload gives null counts, which the log prints as "successCount=null,
        // skipCount=null".
        Integer successCount = record != null ? record.getSuccessCount() : null;
        ShoesRecordDto record2 = (ShoesRecordDto) baseResponse.getData();
        Integer skipCount = record2 != null ? record2.getSkipCount() : null;
        // This debug line is written for every response, before the success check.
        AppLog.logDebug("RunningNotePublishViewModel", "bindShoes - " + this.$shoeInfo + "跑鞋成功，successCount=" + successCount + ", skipCount=" + skipCount);
        // When getSuccess is false, nothing is dispatched and no info line is logged.
        if (baseResponse.getSuccess()) {
            CrossPlatformEventBridge crossPlatformEventBridge = CrossPlatformEventBridge.instance;
            CrossPlatformEventBridge.dispatchEvent(new CrossPlatformEvent("bindShoesNotification", this.$notificationData));
            AppLog.logInfo("RunningNotePublishViewModel", "bindShoes - 已发送 bindShoesNotification，data=" + this.$notificationData);
        }
        return Unit.INSTANCE;
    }
}
