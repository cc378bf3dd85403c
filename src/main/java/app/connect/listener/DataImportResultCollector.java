/*
 * Coroutine body that consumes an app-list response for the data-import fragment. A failed
 * response is toasted; a successful one replaces the shared AppStatusRepository list. In both
 * cases the response's app list, or null, is then handed to the view model's handleAppStatuses, so
 * the view model is updated even after a failure.
 */
package app.connect.listener;

import app.response.BaseResponse;
import zenbefen.AppStatusRepository;

import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import com.dorbevo.sigma.connect.repo.bean.dto.AppListDto;
import com.dorbevo.sigma.connect.repo.bean.dto.AppStatusDto;
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.DataImportFragment$initListener$12", f = "DataImportFragment.kt", l = {}, m = "invokeSuspend")
public final class DataImportResultCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final DataImportFragment this$0;

    public DataImportResultCollector(DataImportFragment dataImportFragment, Continuation<? super DataImportResultCollector> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = dataImportFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        DataImportResultCollector collector = new DataImportResultCollector(this.this$0, (Continuation) continuation);
        collector.L$0 = obj;
        return (Continuation<Unit>) (Continuation) collector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DataImportResultCollector) (Object) create((BaseResponse) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        BaseResponse uiState = (BaseResponse) this.L$0;
        if (!uiState.getSuccess()) {
            com.hjq.toast.Toaster.show(uiState.getMsg());
        }
        // Both tests read the same flag, so exactly one of the toast and the repository update
        // runs.
        if (uiState.getSuccess()) {
            AppStatusRepository appStatusRepository = AppStatusRepository.INSTANCE;
            AppListDto appListDto = (AppListDto) uiState.getData();
            // A missing payload yields null here, which the next line turns into an empty list, so
            // the repository is never given null.
            List<AppStatusDto> appList = appListDto != null ? appListDto.getAppList() : null;
            appStatusRepository.updateAppStatusList(appList == null ? EmptyList.INSTANCE : appList);
        }
        // Unlike the repository update, this step runs whatever the success flag says, and passes
        // null rather than an empty list when no data came back.
        DataImportViewModel viewModel = this.this$0.getViewModel();
        AppListDto appListDto2 = (AppListDto) uiState.getData();
        viewModel.handleAppStatuses(appListDto2 != null ? appListDto2.getAppList() : null);
        return Unit.INSTANCE;
    }
}
