/*
 * Reacts to each SamsungHealthAuthorizationEvent emitted for the fragment, acting only when the
 * event id is greater than the fragment's stored timestamp. An accepted event replaces that
 * timestamp and dispatches ClearStateAction to the Samsung Health view model. Its type is then
 * mapped to a link action, an auth action or nothing. Because fragment.timestamp persists across
 * emissions, a repeated or older event is ignored. invoke builds a new collector through create
 * holding the value, then runs invokeSuspend on it.
 */
package app.connect.bindings;

import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationViewModel;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import connect.samsung.auth.ClearStateAction;
import connect.samsung.auth.SamsungHealthAuthorizationEvent;

@DebugMetadata(
   c = "com.dorbevo.sigma.connect.reactnative.CommonHealthConnectFragment$initSamsungHealthListener$4",
   f = "CommonHealthConnectFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class SamsungHealthStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object event;
    public final CommonHealthConnectFragment fragment;

    public SamsungHealthStateCollector(CommonHealthConnectFragment fragment, Continuation<? super SamsungHealthStateCollector> completion) {
      super(2, (Continuation) completion);
       this.fragment = fragment;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      SamsungHealthAuthorizationEvent event = (SamsungHealthAuthorizationEvent) this.event;
      // A null event is skipped entirely and leaves the timestamp unchanged.
      if (event != null) {
          CommonHealthConnectFragment fragment = this.fragment;
          long lastTimestamp = fragment.timestamp;
          // only events newer than the last handled one are processed
          if (!(event.getId() > lastTimestamp)) {
             // Nulling the event instead of returning keeps one exit that returns Unit. For
             // example, with a stored timestamp of 5, an event with id 5 is dropped and one with
             // id 6 is handled.
             event = null;
          }
         if (event != null) {
            // The new id is stored on the fragment before ClearStateAction is dispatched, and the
            // same value is passed to that action.
            long timestamp = fragment.timestamp = event.getId();
            SamsungHealthAuthorizationViewModel viewModel = fragment.getSamsungHealthViewModel();
            viewModel.dispatch(new ClearStateAction(timestamp, viewModel));
            // The switch is on the enum ordinal, so reordering the type's constants changes which
            // action is sent. Ordinals 3 and 5 send nothing, 0 and 4/6 send null messages, and any
            // ordinal above 6 throws NoWhenBranchMatchedException.
            int ordinal = event.getType().ordinal();
            String warnMsg = event.getWarnMsg();
            switch(ordinal) {
            case 0:
               fragment.sendLinkAction((String)null);
               break;
            case 1:
               fragment.sendLinkAction(warnMsg);
               break;
            case 2:
               fragment.sendAuthAction(warnMsg);
               break;
            case 4:
            case 6:
               fragment.sendAuthAction((String)null);
               break;
            case 3:
            case 5:
               break;
            default:
               throw new NoWhenBranchMatchedException();
            }
         }
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      SamsungHealthStateCollector collector = new SamsungHealthStateCollector(fragment, (Continuation) completion);
      collector.event = value;
      return (Continuation<Unit>) (Continuation) collector;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((SamsungHealthStateCollector) (Object) this.create(value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
