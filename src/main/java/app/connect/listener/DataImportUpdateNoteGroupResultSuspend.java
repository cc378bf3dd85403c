/*
 * Handles the result of a note group update as a one-step coroutine. If the fragment has a pending
 * event key, that key is sent as a "delete-note-from-import-data-page" event through
 * CrossPlatformEventBridge. The updated note is mapped to an item, and when the response carries a
 * group id the view model dispatches an ImportStateLambda built from that id, the item and the
 * fragment's current isRunning value.
 */
package app.connect.listener;

import app.download7.CrossPlatformEventBridge;
import app.chat.sig.DispatchFunction;
import app.connect2.ImportStateLambda;
import dispatch.DispatchLambda;
import app.data.dto.SelsaRix;
import app.data.dto.UpdateNoteGroupDto;
import app.log.AppLog;
import app.longlink.event.ItemMapper;
import app.response.BaseResponse;
import selsarix.SelsaRixVo;
import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel;
import com.lorvodex.rn.bridge.business.CrossPlatformEvent;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Handles the result of a note update on the data import page. Failure passes the message to Toaster.show.
 * Success notifies the cross-platform side, updates the view model and clears isRunning.
 */
@DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.DataImportFragment$initListener$18", f = "DataImportFragment.kt", l = {}, m = "invokeSuspend")
public final class DataImportUpdateNoteGroupResultSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the BaseResponse stored by create and read back in invokeSuspend.
    public Object L$0;
    // Fragment that supplies pendingEventKey, isRunning and the view model, and whose isRunning
    // flag is cleared at the end.
    public final DataImportFragment this$0;

    public DataImportUpdateNoteGroupResultSuspend(DataImportFragment dataImportFragment, Continuation<? super DataImportUpdateNoteGroupResultSuspend> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = dataImportFragment;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        DataImportUpdateNoteGroupResultSuspend dataImportUpdateNoteGroupResultSuspend = new DataImportUpdateNoteGroupResultSuspend(this.this$0, continuation);
        dataImportUpdateNoteGroupResultSuspend.L$0 = obj;
        return dataImportUpdateNoteGroupResultSuspend;
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((DataImportUpdateNoteGroupResultSuspend) create((BaseResponse) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        BaseResponse baseResponse = (BaseResponse) this.L$0;
        if (!baseResponse.getSuccess()) {
            com.hjq.toast.Toaster.show(baseResponse.getMsg());
        } else {
            String pendingEventKey = this.this$0.pendingEventKey;
            // A null or empty key skips both the log line and the event, while the view model
            // update below still runs.
            if (pendingEventKey != null && pendingEventKey.length() != 0) {
                DataImportFragment dataImportFragment = this.this$0;
                String str = dataImportFragment.getLogTag();
                app.log.AppLog.logDebug(str, "DataImportFragment :传给RN的NoteId:" + dataImportFragment.pendingEventKey);
                CrossPlatformEventBridge bridge = CrossPlatformEventBridge.instance;
                // The event is sent with the fragment's pendingEventKey as its payload; the field
                // is read but not cleared here.
                CrossPlatformEventBridge.dispatchEvent(new CrossPlatformEvent("delete-note-from-import-data-page", this.this$0.pendingEventKey));
            }
            DataImportViewModel viewModel = this.this$0.getViewModel();
            UpdateNoteGroupDto updateNoteGroupDto = (UpdateNoteGroupDto) baseResponse.getData();
            // isRunning is read before setRunning clears it below, so the dispatched update sees
            // the value from before this response.
            Boolean bool = this.this$0.isRunning();
            viewModel.getClass();
            SelsaRix selsaRix = updateNoteGroupDto != null ? updateNoteGroupDto.getUpdateNote() : null;
            // The item is null when the data or its updated note is null, and a null item is still
            // passed on below.
            SelsaRixVo.SelsaRixInfo item = selsaRix != null ? ItemMapper.toItem(selsaRix) : null;
            // The dispatch needs both the data and its group id; without either, only the
            // isRunning reset below happens.
            if (updateNoteGroupDto != null) {
                String groupId = updateNoteGroupDto.getGroupId();
                if (groupId != null) {
                    AppLog.logInfo(viewModel.logTag, "updateNoteGroupLocal: duplicateGroupId = " + groupId + ", new data isDupl = " + (item != null ? item.getDuplicateNote() : null) + ", shouldMarkHandled = " + bool);
                    // DispatchFunction with id 2 receives the group id, and DispatchLambda with id
                    // 9 receives the item and the earlier isRunning value; both go into
                    // ImportStateLambda with id 0.
                    viewModel.dispatch(new ImportStateLambda(0, viewModel, new DispatchFunction(groupId, 2), new DispatchLambda(9, item, bool)));
                }
            }
            // Runs on every successful response, even when nothing was dispatched; a failed
            // response leaves isRunning as it was.
            this.this$0.setRunning(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
