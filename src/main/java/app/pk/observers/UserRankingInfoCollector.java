/*
 * Turns a school ranking detail response into the summary shown by UserRankingListInfoDialog. For
 * each non-null response that carries stat info, six fields of SchoolMatchDetailInfo are passed to
 * renderRankingInfo. A null response, or one without stat info, renders nothing and leaves the
 * current display as it is.
 */
package app.pk.observers;

import com.dorbevo.sigma.run.pk.UserRankingListInfoDialog;

import app.school3.SchoolMatchDetailInfo;
import app.school3.SchoolRankingDetailResponse;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.run.pk.UserRankingListInfoDialog$setupSubscriptions$2", f = "UserRankingListInfoDialog.kt", l = {}, m = "invokeSuspend")
public final class UserRankingInfoCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final UserRankingListInfoDialog dialog;

    public UserRankingInfoCollector(UserRankingListInfoDialog dialog, Continuation<? super UserRankingInfoCollector> continuation) {
        super(2, (Continuation) continuation);
        this.dialog = dialog;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each emission gets its own instance bound to the same dialog, with the response stored
        // in value.
        UserRankingInfoCollector continuation = new UserRankingInfoCollector(this.dialog, (Continuation) completion);
        continuation.value = value;
        return (Continuation<Unit>) (Continuation) continuation;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((UserRankingInfoCollector) (Object) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        SchoolRankingDetailResponse it = (SchoolRankingDetailResponse) this.value;
        if (it != null) {
            // getStatInfo can be null, as the check below allows; that response is skipped instead
            // of rendering empty values.
            SchoolMatchDetailInfo stat = it.getStatInfo();
            if (stat != null) {
                // Arguments go by position: name, badge image URL, current school total distance,
                // runner count, gift count, then awarded user count.
                this.dialog.renderRankingInfo(stat.getName(), stat.getBadgeImgUrl(), stat.getCurrSchoolTotalDistance(), stat.getTotalRunUsers(), stat.getTotalGifts(), stat.getCurrSchoolHasAwardUserCount());
            }
        }
        return Unit.INSTANCE;
    }
}
