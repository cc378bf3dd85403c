/*
 * Handles a status response on the data import page as a one-step coroutine. On success the status
 * data goes to the view model through a dispatched CaseLambda, and the entry list is then scanned;
 * if any entry is in state 10 or 0, the view model's message listener is registered with
 * LongLinkHub under its listener key. Failed responses are ignored.
 */
package app.connect.listener;

import app.dispatch5.CaseLambda;
import app.longlink.event.LongLinkHub;
import app.response.BaseResponse;
import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus;
import com.dorbevo.sigma.connect.repo.bean.dto.SyncStatusDto;
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.DataImportFragment$initListener$21", f = "DataImportFragment.kt", l = {}, m = "invokeSuspend")
public final class DataImportSyncStatusResultSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the BaseResponse stored by create and read back in invokeSuspend.
    public Object L$0;
    // Fragment whose view model receives the status and, in the matching case, registers the
    // listener.
    public final DataImportFragment this$0;

    public DataImportSyncStatusResultSuspend(DataImportFragment dataImportFragment, Continuation<? super DataImportSyncStatusResultSuspend> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = dataImportFragment;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        DataImportSyncStatusResultSuspend dataImportSyncStatusResultSuspend = new DataImportSyncStatusResultSuspend(this.this$0, continuation);
        dataImportSyncStatusResultSuspend.L$0 = obj;
        return dataImportSyncStatusResultSuspend;
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((DataImportSyncStatusResultSuspend) create((BaseResponse) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        BaseResponse baseResponse = (BaseResponse) this.L$0;
        if (baseResponse.getSuccess()) {
            DataImportFragment dataImportFragment = this.this$0;
            DataImportViewModel viewModel = dataImportFragment.getViewModel();
            // The data may be null; it is passed to CaseLambda with id 5 as it is, and the
            // dispatch happens before the list is checked.
            SyncStatusDto syncStatusDto = (SyncStatusDto) baseResponse.getData();
            viewModel.getClass();
            viewModel.dispatch(new CaseLambda(5, viewModel, syncStatusDto));
            SyncStatusDto syncStatusDto2 = (SyncStatusDto) baseResponse.getData();
            // Stays false when the data, its entry list, or every entry's status fails the test,
            // so no listener is registered then.
            boolean z = false;
            if (syncStatusDto2 != null) {
                List<ConnectResultStatus> syncInfoList = syncStatusDto2.getSyncInfoList();
                if (syncInfoList != null) {
                    Iterable<ConnectResultStatus> iterable = syncInfoList;
                    // true when any entry has status 10 or 0
                    boolean found = false;
                    // An empty collection skips the loop, leaving found false; a non-Collection
                    // iterable is always iterated.
                    if (!(iterable instanceof Collection) || !((Collection<?>) iterable).isEmpty()) {
                        Iterator<ConnectResultStatus> it = iterable.iterator();
                        while (it.hasNext()) {
                            ConnectResultStatus struct = it.next();
                            Integer status = struct.getStatus();
                            // A null status matches neither test; for example entries with status
                            // 3, null and 10 give found true at the third entry, and the loop
                            // stops there.
                            if (status != null && status.intValue() == 10) {
                                found = true;
                                break;
                            }
                            Integer status2 = struct.getStatus();
                            if (status2 != null && status2.intValue() == 0) {
                                found = true;
                                break;
                            }
                        }
                    }
                    if (found) {
                        z = true;
                    }
                }
            }
            // Registration runs once per successful response that matches, using the key and
            // listener taken from the view model.
            if (z) {
                DataImportViewModel viewModel2 = this.this$0.getViewModel();
                viewModel2.getClass();
                String tag = LongLinkHub.INSTANCE.getTAG();
                LongLinkHub.INSTANCE.addListener(viewModel2.getListenerKey(), viewModel2.getMessageListener());
            }
        }
        return Unit.INSTANCE;
    }
}
