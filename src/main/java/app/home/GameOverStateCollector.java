/*
 * Binds each emitted user card response to the luck race delegate's game over card and then
 * refreshes the fragment's banner. create stores the emitted value in response, and invoke runs
 * the body at once without suspending. When the delegate exists, the response is handed to it, and
 * if a card is present it is filled in one of two layouts chosen by total runs, an impression is
 * tracked and the card's click target is set. The banner refresh runs even without a delegate or
 * card.
 */
package app.home;

import android.net.Uri;
import android.widget.TextView;

import analytics2.EntryTracker;
import app.connect.ui.NotConnectClickListener;
import com.airbnb.mvrx.ViewModelStateContainerKt;
import app.lambdas.MultiActionCallback;
import app.school.CardUserInfo;
import app.school.ConfigLink;
import app.school.UserCardInfo;
import app.school.UserCardResponse;

import com.dorbevo.sigma.R;
import com.dorbevo.sigma.home.HomeFragment;
import com.dorbevo.sigma.home.view.GameOverCardView;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.home.HomeFragment$registerLuckRaceStateObservers$11", f = "HomeFragment.kt", l = {}, m = "invokeSuspend")
public final class GameOverStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    // The emitted value, set by create; it may be null, which skips the card binding.
    public Object response;
    public final HomeFragment fragment;

    @Override
    public final Object invoke(Object o, Object o1) {
        return ((GameOverStateCollector) (Object) create((UserCardResponse) o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        UserCardResponse userCardResponse = (UserCardResponse) this.response;
        SchoolLuckRaceDelegate schoolLuckRaceDelegate = this.fragment.luckRaceDelegate;
        if (schoolLuckRaceDelegate != null) {
            schoolLuckRaceDelegate.setRunInfo(userCardResponse);
            // withState hands the calendar view model's current state to this callback.
            MultiActionCallback callback = new MultiActionCallback(schoolLuckRaceDelegate, 16);
            ViewModelStateContainerKt.withState(schoolLuckRaceDelegate.getCalendarViewModel(), callback);
            if (userCardResponse != null) {
                UserCardInfo card = userCardResponse.getCard();
                if (card != null) {
                    GameOverCardView gameOverCard = schoolLuckRaceDelegate.getBinding().gameOverCard;
                    ConfigLink configLink = userCardResponse.getConfigLink();
                    Long totalRuns = card.getTotalRuns();
                    // A null total counts as 0, so a card with no run count gets the school layout
                    // below.
                    boolean hasRuns = (totalRuns != null ? totalRuns.longValue() : 0L) > 0L;
                    if (hasRuns) {
                        CardUserInfo userInfo = card.getUserInfo();
                        String avatar = userInfo != null ? userInfo.getAvatar() : null;
                        // A null or empty avatar skips setImageURI, so the view keeps whatever
                        // image it showed before.
                        if (avatar != null && avatar.length() != 0) {
                            gameOverCard.binding.ivAvatar.setImageURI(Uri.parse(avatar));
                        }
                        TextView statValue = gameOverCard.binding.tvStat1Value;
                        Long runs = card.getTotalRuns();
                        // Shows the run count, with null shown as 0.
                        statValue.setText(String.valueOf(runs != null ? runs.longValue() : 0L));
                        gameOverCard.binding.tvStat1Label.setText(gameOverCard.getContext().getString(R.string.game_over_stat_runs));
                        gameOverCard.bindUserRank(card.getTotalDistance());
                        gameOverCard.binding.tvStat2Label.setText(gameOverCard.getContext().getString(R.string.game_over_stat_distance));
                        gameOverCard.bindRank(card.getSchoolRankings(), gameOverCard.getContext().getString(R.string.game_over_stat_assist_school_rank));
                    } else {
                        String badgeImgUrl = card.getBadgeImgUrl();
                        if (badgeImgUrl != null && badgeImgUrl.length() != 0) {
                            gameOverCard.binding.ivAvatar.setImageURI(Uri.parse(badgeImgUrl));
                        }
                        TextView statValue = gameOverCard.binding.tvStat1Value;
                        Integer entryCount = card.getEntryCount();
                        statValue.setText(String.valueOf(entryCount != null ? entryCount.intValue() : 0));
                        gameOverCard.binding.tvStat1Label.setText(gameOverCard.getContext().getString(R.string.game_over_stat_alumni));
                        gameOverCard.bindUserRank(card.getSchoolTotalDistance());
                        gameOverCard.binding.tvStat2Label.setText(gameOverCard.getContext().getString(R.string.game_over_stat_school_distance));
                        gameOverCard.bindRank(card.getSchoolRankings(), gameOverCard.getContext().getString(R.string.game_over_stat_school_rank));
                    }
                    Integer schoolRankings = card.getSchoolRankings();
                    // A null rank maps to Integer.MIN_VALUE, which is <= 20, so a missing rank
                    // counts as top ranked.
                    boolean topRanked = (schoolRankings != null ? schoolRankings.intValue() : Integer.MIN_VALUE) <= 20;
                    Long totalRuns2 = card.getTotalRuns();
                    boolean ranRuns = (totalRuns2 != null ? totalRuns2.longValue() : 0L) > 0L;
                    // 0 means rank worse than 20 with runs, 1 rank 20 or better with runs, 2 no
                    // runs; rank 35 with 4 runs gives 0, rank 12 with 4 runs gives 1, and rank 12
                    // with 0 runs gives 2.
                    int entryType = !topRanked && ranRuns ? 0 : topRanked && ranRuns ? 1 : 2;
                    EntryTracker.trackEntryImpression(entryType);
                    String rankingsUrl = configLink != null ? configLink.getRankingsUrl() : null;
                    if (rankingsUrl != null && rankingsUrl.length() != 0) {
                        // Taps within 1000 ms of the previous accepted one are dropped; the
                        // listener receives entryType and the rankings URL.
                        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(gameOverCard, 1000L, new NotConnectClickListener(entryType, rankingsUrl));
                    } else {
                        // Clearing the listener removes one set by an earlier response that had a
                        // URL.
                        gameOverCard.setOnClickListener(null);
                    }
                }
            }
        }
        // Runs for every emission, including when the delegate, response or card is absent.
        this.fragment.refreshBanner();
        return Unit.INSTANCE;
    }

    public GameOverStateCollector(HomeFragment fragment, Continuation<? super GameOverStateCollector> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // A fresh instance per emission, so response is never shared between runs.
        GameOverStateCollector collector = new GameOverStateCollector(fragment, (Continuation) continuation);
        collector.response = value;
        return (Continuation<Unit>) (Continuation) collector;
    }
}
