/*
 * Debug screen that checks whether the device has an accelerometer, shows the findings, and runs
 * step monitoring while the fragment is resumed. onCreate obtains a StepManager from
 * StepManager.Companion.getInstance. onResume runs the compatibility checks, writes them into the
 * binding's text views, starts the manager with the accelerometer algorithm, launches a
 * StepCollector coroutine on the view lifecycle scope, and attaches the reset and interval click
 * listeners. onPause stops the manager and cancels that coroutine, so each resume and pause pair
 * opens and closes one monitoring session. The MavericksView members forward to the interface's
 * DefaultImpls, and invalidate does nothing.
 */
package com.ixrara.debug.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import by.kirich1409.viewbindingdelegate.FragmentViewBindings;
import by.kirich1409.viewbindingdelegate.LifecycleViewBindingProperty;
import by.kirich1409.viewbindingdelegate.internal.UtilsKt;

import com.airbnb.mvrx.MavericksView;
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment;
import com.ixrara.debug.R;
import com.ixrara.debug.databinding.FragmentStepFrequencyBinding;


import f4.StepCollector;

import com.airbnb.mvrx.UniqueOnly;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.step.StepAlgorithm;
import app.step.StepManager;

import logging.Logger;

import v2.ClickListener;
import v2.IntervalClickListener;

/**
 * 步频统计功能可行性测试页面
 */
public final class StepFrequencyTestFragment extends BaseFragment implements MavericksView {
    /**
     * Describes the Kotlin property named binding; getBinding passes element 0 as the KProperty
     * argument of the delegate's getValue, as the delegated-property convention requires.
     */
    public static final KProperty<?>[] bindingDelegates = {
            Reflection.property1(new PropertyReference1Impl(StepFrequencyTestFragment.class, "binding", "getBinding()Lcom/ixrara/debug/databinding/FragmentStepFrequencyBinding;", 0))
    };

    public StepFrequencyTestFragment() {
        // The layout id handed to the base fragment must be the layout whose views BindingFactory
        // looks up, or binding creation fails with a missing-view exception.
        super(R.layout.fragment_step_frequency);
    }

    /**
     * The delegate runs BindingFactory against this fragment's view when the binding is first
     * read, so getBinding works only while the fragment has a view.
     */
    public final LifecycleViewBindingProperty binding$delegate = (LifecycleViewBindingProperty) FragmentViewBindings.viewBindingFragmentWithCallbacks(this, new BindingFactory(), UtilsKt.emptyVbCallback());

    @Override
    public final String getPageId() {
        // Returns the same fixed label that getPageName returns.
        return "步频统计功能测试";
    }

    @Override
    public final String getPageName() {
        return "步频统计功能测试";
    }

    @Override
    public final int getPageIndex() {
        // Fixed constant index reported for this page.
        return 92;
    }

    /**
     * Assigned in onCreate, before onResume and onPause read it, since those lifecycle callbacks
     * come after onCreate.
     */
    public StepManager stepMonitor;

    /**
     * Holds the collector coroutine launched in onResume, and is null when none is running;
     * onPause cancels it and clears it so the next resume launches a fresh one.
     */
    private kotlinx.coroutines.Job stepCollectorJob;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireContext is valid here because the fragment is attached by the time onCreate runs.
        stepMonitor = StepManager.Companion.getInstance(requireContext());
        // StepConfig.init: no step config object exists in the app; StepDetector's filter config is fixed defaults.

        Logger.i("STEP_Test", "Fragment创建完成");
    }

    @Override
    public final void onPause() {
        super.onPause();
        StepManager stepMonitor = this.stepMonitor;
        if (stepMonitor == null) {
            stepMonitor = null;
        }
        // The manager is stopped before the collector is cancelled, so no new readings are started
        // while collection winds down.
        stepMonitor.stop();
        if (stepCollectorJob != null) {
            // A null cause makes the coroutine library use its default CancellationException.
            stepCollectorJob.cancel((java.util.concurrent.CancellationException) null);
            stepCollectorJob = null;
        }
        Logger.i("STEP_Test", "Fragment暂停，停止监听");
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.i("STEP_Test", "Fragment恢复，开始测试");

        //测试1：设备兼容性检测
        Logger.i("STEP_Test", "开始设备兼容性测试");
        // getDefaultSensor returns null when the device has no sensor of the requested type, and
        // that null is the only test of support used here.
        SensorManager sensorManager = (SensorManager) requireContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        boolean isSupported;
        if (accelerometer != null) {
            Logger.i("StepFrequencyUtils", "设备支持加速度传感器: " + accelerometer.getName());
            isSupported = true;
        } else {
            Logger.w("StepFrequencyUtils", "设备不支持步频检测");
            isSupported = false;
        }
        Logger.i("STEP_Test", "设备支持步频检测: " + isSupported);
        Context context = requireContext();
        // Gets at most one entry, for the accelerometer; on a device without one the list stays
        // empty.
        ArrayList<String> supportedMethods = new ArrayList<>();
        Sensor methodSensor = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (methodSensor != null) {
            supportedMethods.add("加速度传感器算法 (" + methodSensor.getName() + ")");
        }
        Logger.i("STEP_Test", "支持的检测方式: " + supportedMethods);
        StepAlgorithm recommendedMethod;
        // Both branches pick ACCELEROMETER_ALGORITHM; only the log message shows whether a sensor
        // was found.
        if (((SensorManager) requireContext().getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            Logger.i("StepFrequencyUtils", "推荐使用加速度传感器算法");
            recommendedMethod = StepAlgorithm.ACCELEROMETER_ALGORITHM;
        } else {
            Logger.w("StepFrequencyUtils", "无可用传感器，默认使用加速度传感器算法");
            recommendedMethod = StepAlgorithm.ACCELEROMETER_ALGORITHM;
        }
        Logger.i("STEP_Test", "推荐策略: " + recommendedMethod);

        //更新UI显示设备兼容性测试结果
        getBinding().tvStepCount.setText("设备支持: " + isSupported);
        // joinToString uses ", " as separator, no prefix or postfix, and -1 as the limit, so the
        // "..." truncation never applies; one entry gives just that entry, and an empty list gives
        // "支持方式: " with nothing after it.
        getBinding().tvStepFrequency.setText("支持方式: " + CollectionsKt.joinToString(supportedMethods, ", ", "", "", -1, "...", null));
        getBinding().tvStepInterval.setText("推荐策略: " + recommendedMethod);

        //测试2：步频监听测试
        Logger.i("STEP_Test", "开始步频监听测试");
        StepManager stepMonitor = this.stepMonitor;
        if (stepMonitor == null) {
            stepMonitor = null;
        }
        // Built from the StepManager's own calculator, not from the SensorManager checks above, so
        // the two can disagree; this list decides whether monitoring starts.
        ArrayList<StepAlgorithm> availableStrategies = new ArrayList<>();
        if (stepMonitor.getCalculator().getAccelerometer() != null) {
            availableStrategies.add(StepAlgorithm.ACCELEROMETER_ALGORITHM);
        }
        Logger.i("STEP_Test", "支持的策略: " + availableStrategies);
        // An empty list means the calculator has no accelerometer; the screen then shows the
        // failure texts and start is never called.
        if (availableStrategies.isEmpty()) {
            Logger.w("STEP_Test", "设备不支持任何步频统计策略");
            FragmentStepFrequencyBinding binding2 = getBinding();
            binding2.tvStepLevel.setText("设备不支持步频统计");
            FragmentStepFrequencyBinding binding3 = getBinding();
            binding3.tvStepAdvice.setText("请检查传感器权限");
            Logger.w("STEP_Test", "设备不支持步频统计");

        } else {
            // The strategy is fixed to the accelerometer algorithm, which is also the only value
            // availableStrategies can hold.
            StepAlgorithm selectedStrategy = StepAlgorithm.ACCELEROMETER_ALGORITHM;
            Logger.i("STEP_Test", "选择的策略: " + selectedStrategy);
            FragmentStepFrequencyBinding binding4 = getBinding();
            binding4.tvStepLevel.setText("选择的策略: " + selectedStrategy.name());
            StepManager stepMonitor2 = this.stepMonitor;
            if (stepMonitor2 == null) {
                stepMonitor2 = null;
            }
            // start reports success as a boolean, and tvStepAdvice shows which outcome occurred.
            boolean customStepMonitorResult = stepMonitor2.start(selectedStrategy);
            if (customStepMonitorResult) {
                Logger.i("STEP_Test", "监听启动成功: " + selectedStrategy);
                FragmentStepFrequencyBinding binding5 = getBinding();
                binding5.tvStepAdvice.setText("监听启动成功: " + selectedStrategy.name());
                Logger.i("STEP_Test", "开始监听成功: " + selectedStrategy);
            } else {
                Logger.e("STEP_Test", "监听启动失败: " + selectedStrategy);
                FragmentStepFrequencyBinding binding6 = getBinding();
                binding6.tvStepAdvice.setText("监听启动失败");
                Logger.e("STEP_Test", "开始监听失败");
            }
        }
        // Launched on every resume, even when no strategy was available or start failed. Using the
        // view lifecycle scope means the job is also cancelled when the view is destroyed.
        // StepCollector receives this fragment and a null argument.
        stepCollectorJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StepCollector(this, null));

        //重置按钮
        getBinding().btnReset.setOnClickListener(new ClickListener(this, 3));
        //步频间隔按钮
        getBinding().btnStepInterval.setOnClickListener(new IntervalClickListener(this, 5));
    }

    /**
     * Reads the lifecycle-bound binding through the delegate; it must not be called before the
     * view is created or after it is destroyed.
     */
    public final FragmentStepFrequencyBinding getBinding() {
        return (FragmentStepFrequencyBinding) binding$delegate.getValue(this, bindingDelegates[0]);
    }

    /**
     * Uses the interface default, which decides which lifecycle owner scopes Mavericks
     * subscriptions.
     */
    @Override
    public final LifecycleOwner getSubscriptionLifecycleOwner() {
        return MavericksView.DefaultImpls.getSubscriptionLifecycleOwner(this);
    }

    /**
     * Empty because this screen subscribes to no Mavericks state; the UI is updated directly in
     * onResume.
     */
    @Override
    public final void invalidate() {
    }

    /**
     * Forwards to the interface default, passing this fragment and the view-model class name
     * unchanged.
     */
    @Override
    public final UniqueOnly uniqueOnly(String viewModelClassName) {
        return MavericksView.DefaultImpls.uniqueOnly(this, viewModelClassName);
    }

    /**
     * Uses the interface default to produce the view id Mavericks associates with this fragment.
     */
    @Override
    public final String getMvrxViewId() {
        return MavericksView.DefaultImpls.getMvrxViewId(this);
    }

    /**
     * Forwards to the interface default, which schedules a call to invalidate.
     */
    @Override
    public final void postInvalidate() {
        MavericksView.DefaultImpls.postInvalidate(this);
    }

    /**
     * Returns the Mavericks-internal view model through the interface default.
     */
    @Override
    public com.airbnb.mvrx.MavericksViewInternalViewModel getMavericksViewInternalViewModel() {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.getMavericksViewInternalViewModel(this);
    }

    /**
     * Each onEach overload forwards its view model, selected properties, delivery mode and action
     * unchanged to the matching DefaultImpls method, adding this fragment as the first argument.
     */
    @Override
    public <S extends com.airbnb.mvrx.MavericksState> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super S, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, deliveryMode, action);
    }

    /**
     * Same forwarding pattern as above, for one state property.
     */
    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super A, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, deliveryMode, action);
    }

    /**
     * Same forwarding pattern, for two state properties.
     */
    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function3<? super A, ? super B, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, deliveryMode, action);
    }

    /**
     * Same forwarding pattern, for three state properties.
     */
    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function4<? super A, ? super B, ? super C, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, deliveryMode, action);
    }

    /**
     * Same forwarding pattern, for four state properties.
     */
    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C, D> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, kotlin.reflect.KProperty1<S, ? extends D> prop4, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function5<? super A, ? super B, ? super C, ? super D, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, deliveryMode, action);
    }

    /**
     * Same forwarding pattern, for five state properties.
     */
    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C, D, E> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, kotlin.reflect.KProperty1<S, ? extends D> prop4, kotlin.reflect.KProperty1<S, ? extends E> prop5, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function6<? super A, ? super B, ? super C, ? super D, ? super E, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, deliveryMode, action);
    }

    /**
     * Same forwarding pattern, for six state properties.
     */
    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C, D, E, F> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, kotlin.reflect.KProperty1<S, ? extends D> prop4, kotlin.reflect.KProperty1<S, ? extends E> prop5, kotlin.reflect.KProperty1<S, ? extends F> prop6, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function7<? super A, ? super B, ? super C, ? super D, ? super E, ? super F, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, prop6, deliveryMode, action);
    }

    /**
     * Same forwarding pattern, for seven state properties.
     */
    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C, D, E, F, G> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, kotlin.reflect.KProperty1<S, ? extends D> prop4, kotlin.reflect.KProperty1<S, ? extends E> prop5, kotlin.reflect.KProperty1<S, ? extends F> prop6, kotlin.reflect.KProperty1<S, ? extends G> prop7, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function8<? super A, ? super B, ? super C, ? super D, ? super E, ? super F, ? super G, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, prop6, prop7, deliveryMode, action);
    }

    /**
     * Forwards to the default, which calls onFail or onSuccess according to the state of the async
     * property.
     */
    @Override
    public <S extends com.airbnb.mvrx.MavericksState, T> kotlinx.coroutines.Job onAsync(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends com.airbnb.mvrx.Async<? extends T>> asyncProp, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super Throwable, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> onFail, kotlin.jvm.functions.Function2<? super T, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> onSuccess) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onAsync(this, viewModel, asyncProp, deliveryMode, onFail, onSuccess);
    }

    /**
     * Forwards the flow, delivery mode and action to the interface default for collecting the
     * latest values.
     */
    @Override
    public <T> kotlinx.coroutines.Job collectLatest(kotlinx.coroutines.flow.Flow<? extends T> flow, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super T, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.collectLatest(this, flow, deliveryMode, action);
    }
}
