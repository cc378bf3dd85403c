/*
 * Reacts to the result of uploading a diary's selected duplicate entries. invoke hands the
 * SelectedDataUploadResult to create, which builds a copy with all captured values and the result,
 * and invokeSuspend runs on that copy. On success, it may build the updated selection and report
 * it through onUploaded, then calls onSuccess. On error, it logs the message, calls onFailure, and
 * then reports null through onUploaded.
 */
package duplicate;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.log.AppLog;
import selsarix.SelsaRixVo.SelsaRixInfo;

@DebugMetadata(
   c = "com.dorbevo.sigma.connect.duplicate.DuplicateDataDialogManager$handleUserSelection$2",
   f = "DuplicateDataDialogManager.kt",
   l = {},
   m = "invokeSuspend"
)
public final class UploadSelectedDataSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

   // The SelectedDataUploadResult for this run, set by create.
   public Object state;
   public final Function0<Boolean> shouldUpload;
   public final DuplicateDataDialogManager repository;
   public final String diaryKey;
   public final List<SelsaRixInfo> selectedItems;
   public final Function2<String, SelsaRixInfo, Unit> onUploaded;
   public final String diaryId;
   public final Function0<Unit> onSuccess;
   public final Function0<Unit> onFailure;

   public UploadSelectedDataSuspend(Function0<Boolean> shouldUpload, DuplicateDataDialogManager repository, String diaryKey,
         List<SelsaRixInfo> selectedItems, Function2<? super String, ? super SelsaRixInfo, Unit> onUploaded,
         String diaryId, Function0<Unit> onSuccess, Function0<Unit> onFailure,
         Continuation<? super UploadSelectedDataSuspend> completion) {
      super(2, (Continuation) completion);
      this.shouldUpload = shouldUpload;
      this.repository = repository;
      this.diaryKey = diaryKey;
      this.selectedItems = selectedItems;
      this.onUploaded = (Function2<String, SelsaRixInfo, Unit>) onUploaded;
      this.diaryId = diaryId;
      this.onSuccess = onSuccess;
      this.onFailure = onFailure;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((UploadSelectedDataSuspend) (Object) this.create((SelectedDataUploadResult) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure($result);
      SelectedDataUploadResult state = (SelectedDataUploadResult)this.state;
      SelsaRixInfo updatedData;
      if (state instanceof SelectedDataUploadResult.Success) {
         // By this point the upload has already succeeded. shouldUpload only decides whether the
         // combined selection is built and reported.
         if (this.shouldUpload.invoke().booleanValue()) {
            // buildSelection combines the diary key with the chosen entries. A null result means
            // nothing is reported, but onSuccess still runs.
            updatedData = DuplicateDataDialogManager.Companion.buildSelection(this.diaryKey, this.selectedItems);
            if (updatedData != null) {
               AppLog.logInfo("DuplicateDataDialogManager", "uploadSelectedData success: updatedData=" + updatedData);
               this.onUploaded.invoke(this.diaryId, updatedData);
            }
         }

         // Called on every success, whatever shouldUpload returned.
         this.onSuccess.invoke();
      } else {
         if (!(state instanceof SelectedDataUploadResult.Error)) {
            throw new NoWhenBranchMatchedException();
         }

         app.log.AppLog.logError("DuplicateDataDialogManager", "uploadSelectedData failed: " + ((SelectedDataUploadResult.Error)state).getMessage());
         this.onFailure.invoke();
         // On failure onUploaded is still called, with null in place of updated data, and only
         // after onFailure has run.
         this.onUploaded.invoke(this.diaryId, null);
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // Each copy carries the same captured inputs and callbacks, so repeated runs report to the
      // same listeners.
      UploadSelectedDataSuspend suspend = new UploadSelectedDataSuspend(this.shouldUpload, this.repository, this.diaryKey, this.selectedItems, this.onUploaded, this.diaryId, this.onSuccess, this.onFailure, (Continuation) completion);
      suspend.state = value;
      return (Continuation<Unit>) (Continuation) suspend;
   }
}
