/*
 * Holds the suspension state of BroadcastController's reporting routine. The saved fields keep
 * values across suspension, result keeps the value delivered on resume, and label records where
 * execution resumes.
 */
package broadcast2;

// doReport 的协程续体，保存挂起期间的局部变量与状态。
@kotlin.coroutines.jvm.internal.DebugMetadata(
    c = "com.dorbevo.sigma.voice.domain.BroadcastController",
    f = "BroadcastController.kt",
    l = {1544, 1566},
    m = "doReport")
public final class DoReportContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

  public Object savedFirst;
  public Object savedSecond;
  public kotlinx.coroutines.CompletableDeferred savedHandle;
  public boolean savedFlag;
  public Object result;
  public int label;
  public final BroadcastController controller;

  public DoReportContinuation(BroadcastController broadcastController, kotlin.coroutines.Continuation<? super DoReportContinuation> continuation) {
    super((kotlin.coroutines.Continuation) continuation);
    controller = broadcastController;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    // Stores the resume value and sets the sign bit of label. It then re-enters reportRealtime
    // with this continuation, passing null and false for the other arguments.
    result = obj;
    label |= Integer.MIN_VALUE;
    return controller.reportRealtime(null, null, false, null, this);
  }
}
