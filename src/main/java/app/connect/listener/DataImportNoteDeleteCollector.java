/*
 * Coroutine body that handles the result of a note-delete request for the data-import fragment. On
 * failure it toasts the response message. On success it tells the cross-platform layer which note
 * was deleted, when the fragment holds a pending key, and then passes the response data to the
 * view model's local delete. As in the other collectors, invoke goes through create to store the
 * response in L$0 and runs the body once.
 */
package app.connect.listener;

import app.download7.CrossPlatformEventBridge;
import app.data.dto.DeleteSelsaRixDto;
import app.response.BaseResponse;

import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import com.lorvodex.rn.bridge.business.CrossPlatformEvent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.DataImportFragment$initListener$15", f = "DataImportFragment.kt", l = {}, m = "invokeSuspend")
public final class DataImportNoteDeleteCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final DataImportFragment this$0;

    public DataImportNoteDeleteCollector(DataImportFragment dataImportFragment, Continuation<? super DataImportNoteDeleteCollector> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = dataImportFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        DataImportNoteDeleteCollector collector = new DataImportNoteDeleteCollector(this.this$0, (Continuation) continuation);
        collector.L$0 = obj;
        return (Continuation<Unit>) (Continuation) collector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DataImportNoteDeleteCollector) (Object) create((BaseResponse) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        BaseResponse uiState = (BaseResponse) this.L$0;
        if (!uiState.getSuccess()) {
            com.hjq.toast.Toaster.show(uiState.getMsg());
        } else {
            String str = this.this$0.pendingEventKey;
            // Treats both null and "" as no key, so a key such as "abc" is forwarded and an empty
            // one is not.
            boolean isEmpty = true;
            if (str != null && str.length() != 0) {
                isEmpty = false;
            }
            if (!isEmpty) {
                DataImportFragment dataImportFragment = this.this$0;
                String tag = dataImportFragment.getLogTag();
                app.log.AppLog.logDebug(tag, "DataImportFragment :\u4f20\u7ed9RN\u7684NoteId:" + dataImportFragment.pendingEventKey);
                CrossPlatformEventBridge instance = CrossPlatformEventBridge.instance;
                // The event carries the fragment's pendingEventKey as read at this moment.
                CrossPlatformEventBridge.dispatchEvent(new CrossPlatformEvent("delete-note-from-import-data-page", this.this$0.pendingEventKey));
            }
            // Runs on every successful response, with or without a pending key; the data is cast
            // to DeleteSelsaRixDto, so other payload types throw here.
            this.this$0.getViewModel().deleteSelsaRixLocal((DeleteSelsaRixDto) uiState.getData());
        }
        return Unit.INSTANCE;
    }
}
