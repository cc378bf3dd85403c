/*
 * Draws one page of a two-page pager: page 0 shows the week screen, page 1 the month screen, and
 * any other index draws nothing. All inputs are captured in the constructor, from the plan state
 * and view model to MutableStates shared by the week-page callbacks. Each page builds its click
 * and refresh callbacks in remembered slots keyed on the values they capture. The same instances
 * are reused across recompositions until a key changes. The page then passes them, with the top
 * bar height and the current pager page, into the screen composable.
 */
package app.trainingplan.ui;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Dp;

import app.plan.TrainingDay;
import app.chat.midautumn.ActionFunction1;
import app.task3.ActionTask;
import app.image.preview.PreviewActionCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState;
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel;
import com.dorbevo.sigma.compose.trainingplan.screen.TrainingPlanMonthScreenKt;
import com.dorbevo.sigma.compose.trainingplan.screen.TrainingPlanWeekScreenKt;

public final class TrainingPlanPagerContent implements Function4 {
    public final int tabIndex;
    public final VerticalPosition collapseState;
    public final Function1<VerticalPosition, Unit> onCollapseStateChange;
    public final PagerState pagerState;
    public final Function1<Integer, Unit> onPageChange;
    /**
     * Passed as the State object itself into the callbacks built below, and used as a remember key
     * in every cached slot except the title, subtitle and range ones.
     */
    public final State<TrainingPlanState> planState;
    public final TrainingPlanViewModel viewModel;
    public final Function4<String, String, String, TrainingDay, Unit> onPlanAction;
    public final Function0<Unit> onScrollToTop;
    public final Function0<Unit> onRefresh;
    public final String title;
    public final String subtitle;
    public final String startText;
    public final String endText;
    public final State<Dp> topBarHeight;
    /**
     * selectedPage, pendingDate and showDialog go only to the week page's title, subtitle and
     * range callbacks. They are never remember keys, so changing their contents does not rebuild
     * those callbacks.
     */
    public final MutableIntState selectedPage;
    public final MutableState<String> pendingDate;
    public final MutableState<Boolean> showDialog;

    /**
     * Pager page-content callback: pagerScope is not read, page picks the branch, and changed is
     * only reported to the tracing hook.
     */
    @Override
    public final Object invoke(Object pagerScope, Object page, Object composerArg, Object changedArg) {
        int pageIndex = ((Number) page).intValue();
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Trace start and end run only while a composition trace is active; the two checks must
        // stay paired around the body.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1339336919, changed, -1,
                    "com.dorbevo.sigma.compose.trainingplan.screen.TrainingPlanOverviewScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TrainingPlanOverviewScreen.kt:490)");
        }
        if (pageIndex != 0) {
            if (pageIndex != 1) {
                // An index other than 0 or 1 draws nothing, but it still opens and closes its own
                // group, like the other two branches.
                composer.startReplaceableGroup(1919719899);
                composer.endReplaceableGroup();
            } else {
                // Page 1: month view
                composer.startReplaceableGroup(-1323573237);
                // Unwraps the Dp to a raw float. Reading the State during composition makes this
                // page recompose when the top bar height changes.
                float height = this.topBarHeight.getValue().getValue();
                // Pager page at composition time, handed to the screen alongside the page-change
                // callback.
                int currentPage = this.pagerState.getCurrentPage();
                composer.startReplaceableGroup(-1323566077);
                // Non-short-circuit | is needed: each composer.changed call reads and updates its
                // own slot, so skipping one with || would misalign the slots. changedInstance
                // compares the view model by identity.
                boolean planActionChanged = composer.changed(this.planState) | composer.changed(this.tabIndex)
                        | composer.changedInstance(this.viewModel) | composer.changed(this.onPlanAction);
                Object planAction = composer.rememberedValue();
                // Empty marks a slot that has never been filled, so the first composition always
                // builds the handler. Later compositions rebuild it only when a key changed.
                if (planActionChanged || planAction == Composer.Companion.getEmpty()) {
                    planAction = new MonthDateClickHandler(this.tabIndex, this.viewModel, this.onPlanAction,
                            this.planState);
                    composer.updateRememberedValue(planAction);
                }
                Function1 monthPlanAction = (Function1) planAction;
                composer.endReplaceableGroup();
                composer.startReplaceableGroup(-1323552313);
                // The month refresh callback depends only on planState and onRefresh, so tab or
                // view-model changes keep the cached instance.
                boolean refreshChanged = composer.changed(this.planState) | composer.changed(this.onRefresh);
                Object refresh = composer.rememberedValue();
                if (refreshChanged || refresh == Composer.Companion.getEmpty()) {
                    refresh = new PreviewActionCallback(3, this.onRefresh, this.planState);
                    composer.updateRememberedValue(refresh);
                }
                Function0 monthRefresh = (Function0) refresh;
                composer.endReplaceableGroup();
                TrainingPlanMonthScreenKt.TrainingPlanMonthScreen(this.tabIndex, this.collapseState,
                        this.onCollapseStateChange, height, currentPage, this.onPageChange, monthPlanAction,
                        this.onScrollToTop, monthRefresh, composer, 0, 0);
                // Closes the month group opened before the height read; each startReplaceableGroup
                // must be matched before the branch ends.
                composer.endReplaceableGroup();
            }
        } else {
            // Page 0: week view
            composer.startReplaceableGroup(-1323644992);
            float height = this.topBarHeight.getValue().getValue();
            int currentPage = this.pagerState.getCurrentPage();
            // Same four keys as the month handler, but the week page caches a WeekDateClickHandler
            // in its own group.
            composer.startReplaceableGroup(-1323634762);
            boolean planActionChanged = composer.changed(this.planState) | composer.changed(this.tabIndex)
                    | composer.changedInstance(this.viewModel) | composer.changed(this.onPlanAction);
            Object planAction = composer.rememberedValue();
            if (planActionChanged || planAction == Composer.Companion.getEmpty()) {
                planAction = new WeekDateClickHandler(this.tabIndex, this.viewModel, this.onPlanAction,
                        this.planState);
                composer.updateRememberedValue(planAction);
            }
            Function1 weekPlanAction = (Function1) planAction;
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(-1323620710);
            // A second callback built from the same captures, kept in a separate group and slot so
            // it is cached apart from the week click handler.
            boolean lambdaChanged = composer.changed(this.planState) | composer.changed(this.tabIndex)
                    | composer.changedInstance(this.viewModel) | composer.changed(this.onPlanAction);
            Object lambda = composer.rememberedValue();
            if (lambdaChanged || lambda == Composer.Companion.getEmpty()) {
                lambda = new ActionFunction1(this.tabIndex, this.viewModel, this.onPlanAction, this.planState, 1);
                composer.updateRememberedValue(lambda);
            }
            Function1 weekPlanLambda = (Function1) lambda;
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(-1323604941);
            boolean refreshChanged = composer.changed(this.planState) | composer.changed(this.onRefresh);
            Object refresh = composer.rememberedValue();
            if (refreshChanged || refresh == Composer.Companion.getEmpty()) {
                // The week refresh is an ActionTask over onRefresh and the plan state, rebuilt
                // when either changes.
                refresh = new ActionTask(3, this.onRefresh, this.planState);
                composer.updateRememberedValue(refresh);
            }
            Function0 weekRefresh = (Function0) refresh;
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(-1323598201);
            // Keyed only on title, although the callback also captures selectedPage, pendingDate
            // and showDialog; it holds those state objects themselves, not snapshots of their
            // values.
            boolean titleChanged = composer.changed(this.title);
            Object titleAction = composer.rememberedValue();
            if (titleChanged || titleAction == Composer.Companion.getEmpty()) {
                titleAction = new ResetStateAction(this.title, this.selectedPage, this.pendingDate, this.showDialog);
                composer.updateRememberedValue(titleAction);
            }
            Function0 titleClick = (Function0) titleAction;
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(-1323590866);
            boolean subtitleChanged = composer.changed(this.subtitle);
            Object subtitleAction = composer.rememberedValue();
            if (subtitleChanged || subtitleAction == Composer.Companion.getEmpty()) {
                // Same pattern as the title callback, keyed only on subtitle.
                subtitleAction = new CaptureAction(this.subtitle, this.selectedPage, this.pendingDate,
                        this.showDialog, 0);
                composer.updateRememberedValue(subtitleAction);
            }
            Function0 subtitleClick = (Function0) subtitleAction;
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(-1323583258);
            // The range callback is rebuilt when either startText or endText changes; for example,
            // editing only endText still replaces it.
            boolean rangeChanged = composer.changed(this.startText) | composer.changed(this.endText);
            Object rangeAction = composer.rememberedValue();
            if (rangeChanged || rangeAction == Composer.Companion.getEmpty()) {
                rangeAction = new ResultMapper(this.startText, this.endText, this.selectedPage,
                        this.pendingDate, this.showDialog);
                composer.updateRememberedValue(rangeAction);
            }
            Function1 dateRangeSelect = (Function1) rangeAction;
            composer.endReplaceableGroup();
            // Passes three more callbacks than the month screen: the extra plan lambda, the title
            // and subtitle clicks, and the date-range select.
            TrainingPlanWeekScreenKt.TrainingPlanWeekScreen(this.tabIndex, this.collapseState,
                    this.onCollapseStateChange, height, currentPage, this.onPageChange, weekPlanAction,
                    weekPlanLambda, this.onScrollToTop, weekRefresh, titleClick, subtitleClick, dateRangeSelect,
                    composer, 0, 0, 0);
            composer.endReplaceableGroup();
        }
        // Closes the trace section opened at the start of invoke, under the same active-trace
        // condition.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    public TrainingPlanPagerContent(int tabIndex, VerticalPosition collapseState,
            Function1<? super VerticalPosition, Unit> onCollapseStateChange, PagerState pagerState,
            Function1<? super Integer, Unit> onPageChange, State<TrainingPlanState> planState,
            TrainingPlanViewModel viewModel,
            Function4<? super String, ? super String, ? super String, ? super TrainingDay, Unit> onPlanAction,
            Function0<Unit> onScrollToTop, Function0<Unit> onRefresh, String title, String subtitle,
            String startText, String endText, State<Dp> topBarHeight, MutableIntState selectedPage,
            MutableState<String> pendingDate, MutableState<Boolean> showDialog) {
        this.tabIndex = tabIndex;
        this.collapseState = collapseState;
        // The wildcard-typed callbacks are narrowed to the exact field types with unchecked casts;
        // generics are erased, so no runtime check happens here.
        this.onCollapseStateChange = (Function1<VerticalPosition, Unit>) onCollapseStateChange;
        this.pagerState = pagerState;
        this.onPageChange = (Function1<Integer, Unit>) onPageChange;
        this.planState = planState;
        this.viewModel = viewModel;
        this.onPlanAction = (Function4<String, String, String, TrainingDay, Unit>) onPlanAction;
        this.onScrollToTop = onScrollToTop;
        this.onRefresh = onRefresh;
        this.title = title;
        this.subtitle = subtitle;
        this.startText = startText;
        this.endText = endText;
        this.topBarHeight = topBarHeight;
        this.selectedPage = selectedPage;
        this.pendingDate = pendingDate;
        this.showDialog = showDialog;
    }
}
