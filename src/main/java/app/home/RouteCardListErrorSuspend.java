/*
 * Logs a warning when loading the route card list fails. invoke hands the Throwable to create,
 * which stores it on a fresh instance. invokeSuspend on that instance writes the failure message
 * to the log. Nothing else reacts to the error here.
 */
package app.home;

import app.log.AppLog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   c = "com.dorbevo.sigma.home.HomeFragment$registerNearbyRecommendStateObservers$2",
   f = "HomeFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class RouteCardListErrorSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

   // The Throwable for this run, set by create.
   public Object failure;

   public RouteCardListErrorSuspend(Continuation<? super RouteCardListErrorSuspend> completion) {
      super(2, (Continuation) completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((RouteCardListErrorSuspend) (Object) this.create((Throwable) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure($result);
      Throwable throwable = (Throwable)this.failure;
      // A Throwable without a message logs as "routeCardList failed: null", because string
      // concatenation renders null that way.
      AppLog.logWarn("HomeFragment", "routeCardList failed: " + throwable.getMessage());
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      RouteCardListErrorSuspend suspend = new RouteCardListErrorSuspend((Continuation) completion);
      suspend.failure = value;
      return (Continuation<Unit>) (Continuation) suspend;
   }
}
