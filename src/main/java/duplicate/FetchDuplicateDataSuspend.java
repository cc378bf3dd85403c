/*
 * Turns one fetch result into either a list for the caller or an error toast. invoke copies this
 * coroutine through create, with the FetchResult stored on the copy, then runs invokeSuspend
 * there. A success passes its duplicate list to onResult, using an empty list when the list is
 * null. An error shows the network retry toast and does not call onResult.
 */
package duplicate;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import com.dorbevo.sigma.connect.R;
import selsarix.SelsaRixVo.SelsaRixInfo;
import toast.ToastUtils;

@DebugMetadata(
   c = "com.dorbevo.sigma.connect.duplicate.DuplicateDataDialogManager$fetchDuplicateDataList$1",
   f = "DuplicateDataDialogManager.kt",
   l = {},
   m = "invokeSuspend"
)
public final class FetchDuplicateDataSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

   public Object result;
   // Receives the list on success only and is never given null.
   public final Function1<List<SelsaRixInfo>, Unit> onResult;

   public FetchDuplicateDataSuspend(Function1<? super List<SelsaRixInfo>, Unit> onResult, Continuation<? super FetchDuplicateDataSuspend> completion) {
      super(2, (Continuation) completion);
      this.onResult = (Function1<List<SelsaRixInfo>, Unit>) (Function1) onResult;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((FetchDuplicateDataSuspend) (Object) this.create((FetchResult) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure($result);
      FetchResult result = (FetchResult)this.result;
      if (result instanceof FetchResult.Success) {
         Function1<List<SelsaRixInfo>, Unit> onResult = this.onResult;
         List<SelsaRixInfo> list = ((FetchResult.Success)result).getAllDuplicateList();
         onResult.invoke(list == null ? (List) EmptyList.INSTANCE : list);
      } else {
         // FetchResult is handled only as Success or Error. Any other value throws
         // NoWhenBranchMatchedException, and so does a null result.
         if (!(result instanceof FetchResult.Error)) {
            throw new NoWhenBranchMatchedException();
         }

         ToastUtils.showStringRes(R.string.aiChat_networkRetryTip);
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // Every copy shares the same callback.
      FetchDuplicateDataSuspend suspend = new FetchDuplicateDataSuspend(this.onResult, (Continuation) completion);
      suspend.result = value;
      return (Continuation<Unit>) (Continuation) suspend;
   }
}
