/*
 * Swaps two training days in the view model's cached plan when invoked with boxed from and to
 * positions. Positions count across all stages in order and skip days whose stageIndex is -1. The
 * reducer updates the UI state, and the cached plan is rebuilt with the two days merged with each
 * other's data. Unless swapMode is 0, a SwapPlanItemsSync coroutine is then launched, and it
 * replaces any earlier fetchJob. A missing plan, missing stages or an out-of-range position only
 * logs a warning. Every path ends by calling onDone.
 */
package app.trainingplan.ui;

import app.log.AppLog;
import app.plan.Stage;
import app.plan.TrainingDay;
import app.plan.TrainingPlan;
import app.trainingplan.reducer.SwapPlanItemsReducer;
import app.training.TrainingPlanUtils;
import com.sellafen.slytherin.biz_common.fragment.collection.IndexedCallback;
import com.dorbevo.sigma.chat.trainingplan.viewmodel.SwapPlanItemsSync;
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel;
import androidx.lifecycle.ViewModelKt;
import java.util.concurrent.CancellationException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.Unit;
import kotlin.collections.EmptyList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

public final class SwapPlanItemsAction implements Function2 {
    /**
     * 0 means the swap is applied locally only. Any other value also launches a SwapPlanItemsSync
     * job.
     */
    public final int swapMode;
    /**
     * Called at the end of every invoke, whether or not the swap happened.
     */
    public final Function0 onDone;
    /**
     * Never called here directly; it is wrapped in an IndexedCallback and handed to the sync job.
     */
    public final Function0 onChanged;
    public final TrainingPlanViewModel viewModel;

    public SwapPlanItemsAction(TrainingPlanViewModel viewModel, int swapMode, Function0 onDone, Function0 onChanged) {
        this.viewModel = viewModel;
        this.swapMode = swapMode;
        this.onDone = onDone;
        this.onChanged = onChanged;
    }

    @Override
    public final Object invoke(Object fromArg, Object toArg) {
        int valid;
        // Both arguments arrive boxed. They are positions in the flattened list built below, not
        // indices within a stage.
        int from = (Integer) fromArg;
        int to = (Integer) toArg;
        boolean skipEdit;

        // swap 仅本地处理，不发 edit 请求
        if (swapMode == 0) {
            skipEdit = true;
        } else {
            skipEdit = false;
        }

        IndexedCallback onSyncDone = new IndexedCallback(onChanged, 11);

        AppLog.logDebug("TrainingPlanViewModel", "swapPlanItems from=" + from + " to=" + to);
        // Without a cached plan nothing is swapped, the state is not updated, and only the warning
        // is logged.
        TrainingPlan plan = viewModel.plan != null ? viewModel.plan : null;
        if (plan == null) {
            AppLog.logWarn("TrainingPlanViewModel", "swapPlanItems: cachedPlan 为空，跳过 edit 请求");

        } else {
            List stages = plan.getStages();
            if (stages == null) {
                AppLog.logWarn("TrainingPlanViewModel", "swapPlanItems: cachedPlan.stages 为空，跳过 edit 请求");
            } else {
                Iterable<Stage> stageIterable = (Iterable) stages;
                ArrayList flatDays = new ArrayList();
                // Flattens every stage's days in stage order and drops days whose stageIndex is
                // exactly -1. A null stageIndex is kept, and a stage with null days contributes
                // nothing.
                for (Stage stage : stageIterable) {
                    List days = stage.getDays();
                    Iterable<TrainingDay> sourceDays;
                    if (days != null) {
                        sourceDays = (Iterable) days;
                    } else {
                        sourceDays = (Iterable) EmptyList.INSTANCE;
                    }
                    Iterable<TrainingDay> dayIterable = (Iterable) sourceDays;
                    ArrayList filtered = new ArrayList();
                    for (TrainingDay day : dayIterable) {
                        Integer stageIndex = day.getStageIndex();
                        if (stageIndex == null || stageIndex.intValue() != -1) {
                            valid = 1;
                        } else {
                            valid = 0;
                        }
                        if (valid != 0) {
                            filtered.add(day);
                        }
                    }
                    kotlin.collections.CollectionsKt.addAll(flatDays, (Iterable) filtered);
                }
                // Both positions must lie in [0, size). For example, with 4 counted days, from=1
                // and to=4 fails the second check and leads to the out-of-range warning.
                if (from < 0 || from >= flatDays.size()) {
                    valid = 0;
                } else {
                    valid = 1;
                }
                if (valid == 0 || to < 0 || to >= flatDays.size()) {
                    valid = 0;
                } else {
                    valid = 1;
                }
                if (valid != 0) {
                    TrainingDay fromDay = (TrainingDay) flatDays.get(from);
                    TrainingDay toDay = (TrainingDay) flatDays.get(to);
                    // The ids are used only in the debug log; a null id prints as an empty string.
                    String fromId = fromDay.getDayId();
                    if (fromId == null) {
                        fromId = "";
                    }
                    String toId = toDay.getDayId();
                    if (toId == null) {
                        toId = "";
                    }

                    AppLog.logDebug("TrainingPlanViewModel", "swapPlanItems cachedPlan读取：size=" + flatDays.size() + " from='" + fromId + "' to='"
                            + toId + "'");


                    // The reducer receives the same flattened positions, so the state update and
                    // the cached-plan rebuild below must agree on which days are counted.
                    viewModel.updateState(new SwapPlanItemsReducer(from, to));


                    List currentStages = plan.getStages();

                    ArrayList newStages;
                    if (currentStages != null) {
                        Iterable<Stage> currentStageIterable = (Iterable) currentStages;
                        newStages = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(currentStageIterable, 10));
                        // Repeats the walk of the flattening loop. index advances only on days
                        // with a stageIndex other than -1, so it matches positions in flatDays.
                        // Example: stage A [d0, x(-1), d1] and stage B [d2] give flatDays [d0, d1,
                        // d2]. With from=0 and to=2, d0 is merged with d2, d2 is merged with d0,
                        // and x stays unchanged in its place.
                        int index = 0;
                        for (Stage stage : currentStageIterable) {
                            List days = stage.getDays();
                            ArrayList newDays;
                            if (days != null) {
                                Iterable<TrainingDay> currentDays = (Iterable) days;
                                newDays = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(currentDays, 10));
                                for (TrainingDay day : currentDays) {
                                    Integer stageIndex = day.getStageIndex();
                                    if (stageIndex == null || stageIndex.intValue() != -1) {
                                        // The comparison uses the pre-increment value, so the
                                        // counter is zero-based like the positions in flatDays.
                                        int idx = index + 1;
                                        if (index == from) {
                                            day = TrainingPlanUtils.mergeFields(day, toDay);
                                        } else if (index == to) {
                                            day = TrainingPlanUtils.mergeFields(day, fromDay);
                                        }
                                        index = idx;
                                    }

                                    newDays.add(day);
                                }
                            } else {
                                newDays = null;
                            }
                            // A stage whose days were null is copied with null days; every other
                            // stage gets the rebuilt list with skipped days kept in their original
                            // slots.
                            newStages.add(Stage.copyWithDays(stage, newDays));
                        }
                    } else {
                        newStages = null;
                    }
                    viewModel.plan = TrainingPlan.copyWithStages(plan, newStages);

                    if (!skipEdit) {

                        // Cancels any earlier sync job first, so only the latest swap's sync keeps
                        // running. The new job is stored back in fetchJob for the next call to
                        // cancel.
                        if (viewModel.fetchJob != null) {
                            viewModel.fetchJob.cancel((CancellationException) null);
                        }


                        SwapPlanItemsSync sync = new SwapPlanItemsSync(viewModel, from, to, (Function1) onSyncDone);
                        // Launches in the view model's coroutine scope with an empty context and
                        // default start. The sync receives from, to and the wrapped onChanged
                        // callback.
                        viewModel.fetchJob = BuildersKt.launch(viewModel.getViewModelScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> sync.execute(continuation));

                    }

                } else {
                    int size = flatDays.size();
                    AppLog.logWarn("TrainingPlanViewModel", "swapPlanItems: index 越界 from=" + from + " to=" + to + " size=" + size);
                }
            }

        }
        // Reached on every branch: null plan, null stages, out-of-range positions and a completed
        // swap.
        onDone.invoke();
        return Unit.INSTANCE;
    }
}
