/*
 * Runs as a coroutine body for a StepFrequencyTestFragment. invoke builds a fresh instance through
 * create and starts it with Unit, and invokeSuspend then subscribes to the fragment's step monitor
 * flow. Each emitted value is logged and written into four text views of the fragment's binding.
 * The label field carries the resume point between the first call and the resume after collect
 * suspends.
 */
package f4;

import com.ixrara.debug.databinding.FragmentStepFrequencyBinding;
import com.ixrara.debug.fragment.StepFrequencyTestFragment;

import app.step.StepFrequencyData;

import kotlin.KotlinNothingValueException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowCollector;

import logging.Logger;

/**
 * StepFrequencyTestFragment's listening test: collects the step monitor's data and shows count,
 * frequency, average interval and level in the page's text views. The state flow never completes,
 * so this runs until the launching scope is cancelled.
 */
public final class StepCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StepFrequencyTestFragment fragment;
    /**
     * 0 before collection starts, 1 once collect has been called; any other value means a resume
     * came without invoke.
     */
    public int label;

    public StepCollector(StepFrequencyTestFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StepCollector) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (this.label == 0) {
            ResultKt.throwOnFailure(result);
            // The binding is fetched again for every value rather than captured once, so each
            // emission writes to the binding the fragment holds at that moment.
            FlowCollector<StepFrequencyData> collector = (data, continuation) -> {
                Logger.i("STEP_Test", "步频数据: " + data);
                FragmentStepFrequencyBinding binding = fragment.getBinding();
                binding.tvStepCount.setText("步数: " + data.stepCount);
                binding.tvStepFrequency.setText("步频: " + data.stepFrequency + " 步/分钟");
                binding.tvStepInterval.setText("平均步间隔: " + data.averageStepInterval + " ms");
                binding.tvStepLevel.setText("步频等级: " + data.stepFrequencyLevel);
                return Unit.INSTANCE;
            };
            // Set before collect, so that a resume after suspension lands in the label 1 branch.
            this.label = 1;
            // Returning the suspended marker hands the thread back; the coroutine machinery later
            // calls invokeSuspend again with label 1.
            if (fragment.stepMonitor.getStepDataFlow().collect(collector, this) == suspended) {
                return suspended;
            }
        } else if (this.label == 1) {
            // A failure delivered on resume is rethrown here.
            ResultKt.throwOnFailure(result);
        } else {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // Reaching this point means collect came back, which the code treats as impossible.
        throw new KotlinNothingValueException();
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StepCollector(this.fragment, continuation);
    }
}
