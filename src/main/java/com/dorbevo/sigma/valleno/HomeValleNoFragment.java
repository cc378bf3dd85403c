/*
 * Hosts a map screen as a Mavericks view: two view models are created lazily through library
 * delegates, and a view binding wraps the map container. Snapshot results reach mapEventListener.
 * On success it records the file path and screen size, uploads the image in the fragment's
 * lifecycle scope through the suspending uploadImage, deletes the local file after a normal finish
 * and detaches itself. On failure releaseMapResources detaches the listener and deletes any
 * recorded file. filePath and the screen fields are shared between the listener and that cleanup,
 * and the remaining MavericksView members forward to the library defaults.
 */
package com.dorbevo.sigma.valleno;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.airbnb.mvrx.Mavericks;

import by.kirich1409.viewbindingdelegate.LifecycleViewBindingProperty;

import com.airbnb.mvrx.MavericksState;
import com.airbnb.mvrx.MavericksView;
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment;
import com.dorbevo.sigma.R;
import com.dorbevo.sigma.valleno.state.MemoryGenerateState;
import com.dorbevo.sigma.valleno.viewmodel.MemoryGenerateViewModel;
import com.dorbevo.sigma.run.diary.state.CallaRenState;
import com.dorbevo.sigma.run.diary.viewmodel.CallaRenViewModel;
import com.lorvodex.redmap.SigmaMapView;

import kotlin.reflect.KProperty;
import kotlin.reflect.KProperty1;
import kotlin.reflect.KClass;

import com.airbnb.mvrx.UniqueOnly;
import com.airbnb.mvrx.MavericksViewModel;
import com.airbnb.mvrx.DeliveryMode;
import com.airbnb.mvrx.RedeliverOnStart;
import com.airbnb.mvrx.MavericksViewModelExtensionsKt;

import by.kirich1409.viewbindingdelegate.FragmentViewBindings;
import by.kirich1409.viewbindingdelegate.internal.UtilsKt;


import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.Job;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;


import kotlin.jvm.functions.Function1;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;

import logging.Logger;

import app.map.event.MapEvent;

import app.map.polygon.MapDelegate;

import app.events.OnEventListener;

import map.location.CommonCallbackModel;

import org.json.JSONObject;


import app.state.reducer.UploadHelper;

import kotlin.jvm.functions.Function2;


public final class HomeValleNoFragment extends BaseFragment implements MavericksView {
    public static final class Companion {
    }
    
    public static final Companion companion = new Companion();

    /**
     * Reading this forces the lazy delegate, which fetches or creates the CallaRenViewModel on
     * first access through CallaRenViewModelProvider.
     */
    public final CallaRenViewModel getCallaRenViewModel2() {
        return (CallaRenViewModel) callaRenVmDelegate.getValue();
    }

    /**
     * Same lazy access for the memory view model; the first call runs
     * MemoryGenerateViewModelProvider.
     */
    public final MemoryGenerateViewModel getMemoryGenerateViewModel2() {
        return (MemoryGenerateViewModel) memoryGenerateVmDelegate.getValue();
    }

    /**
     * The Handler is created on the first call and posts to the main thread's looper.
     */
    public final Handler getHandler() {
        return (Handler) handler.getValue();
    }

    /**
     * Built through MapBindingFactory from the fragment's view and tied to the view's lifecycle by
     * the delegate.
     */
    public final LifecycleViewBindingProperty viewBinding;

    public final Lazy handler;

    /**
     * May be null; each use in this class checks for null first and acts on whatever view the
     * field holds at that moment.
     */
    public SigmaMapView mapView;
    public MapDelegate mapHelper;
    public volatile boolean captureInProgress;

    public final Lazy callaRenVmDelegate;
    public final Lazy memoryGenerateVmDelegate;

    /**
     * Filled from the last successful snapshot's JSON; stays empty until then, or when the key is
     * absent.
     */
    public String screenWidthDp = "";
    public String screenHeightDp = "";
    /**
     * Reset to empty at the start of each snapshot event, so releaseMapResources deletes a file
     * only if the current event has already recorded one.
     */
    public String filePath = "";

    /**
     * One listener instance for the fragment's life, so removing it by this reference matches the
     * removal inside its own success branch, which passes this.
     */
    public final OnEventListener mapEventListener;

    /**
     * Order matters: entries 1 and 2 name the two view model properties passed to the delegates in
     * the constructor.
     */
    public static final KProperty<Object>[] PROPERTIES = new KProperty[]{
        Reflection.property1(new PropertyReference1Impl(HomeValleNoFragment.class, "viewBinding", "getViewBinding()Lcom/dorbevo/sigma/databinding/FragmentHomeValleNoBinding;", 0)),
        Reflection.property1(new PropertyReference1Impl(HomeValleNoFragment.class, "callaRenViewModel", "getCallaRenViewModel()Lcom/dorbevo/sigma/run/diary/viewmodel/CallaRenViewModel;", 0)),
        Reflection.property1(new PropertyReference1Impl(HomeValleNoFragment.class, "memoryGenerateViewModel", "getMemoryGenerateViewModel()Lcom/dorbevo/sigma/valleno/viewmodel/MemoryGenerateViewModel;", 0))
    };

    public HomeValleNoFragment() {
        // The base class inflates this layout; the binding below only looks up views inside it.
        super(R.layout.fragment_home_ghost_map);
        // A no-op callback, so nothing extra runs when the binding is created or cleared.
        Function1 bindingCallback = UtilsKt.emptyVbCallback();

        this.viewBinding = (LifecycleViewBindingProperty) FragmentViewBindings.viewBindingFragmentWithCallbacks(this, new MapBindingFactory(), bindingCallback);

        // Deferred so that no Handler exists until getHandler is first called.
        this.handler = LazyKt.lazy(() -> new Handler(Looper.getMainLooper()));

        KClass diaryVmClass = Reflection.getOrCreateKotlinClass(CallaRenViewModel.class);
        // One class serves as both the view model type and its key, so the view model is stored
        // under CallaRenViewModel's class name.
        CallaRenViewModelProvider diaryProvider = new CallaRenViewModelProvider(diaryVmClass, this, diaryVmClass);
        KProperty<?> property = PROPERTIES[1];
        ClassNameProvider viewModelContext = new ClassNameProvider(diaryVmClass);
        KClass mapperClass = Reflection.getOrCreateKotlinClass(CallaRenState.class);
        // Returns a Lazy, and nothing is created until getCallaRenViewModel2 is first called, at
        // which point diaryProvider runs with a state factory.
        this.callaRenVmDelegate = Mavericks.INSTANCE.getViewModelDelegateFactory().createLazyViewModel(this, property, diaryVmClass, viewModelContext, mapperClass, false, diaryProvider);

        KClass memoryVmClass = Reflection.getOrCreateKotlinClass(MemoryGenerateViewModel.class);
        // Built the same way as the CallaRen delegate, but keyed by MemoryGenerateViewModel's
        // class name and seeded with MemoryGenerateState.
        MemoryGenerateViewModelProvider memoryProvider = new MemoryGenerateViewModelProvider(memoryVmClass, this, memoryVmClass);

        KProperty<?> property2 = PROPERTIES[2];
        ClassNameProvider viewModelContext2 = new ClassNameProvider(memoryVmClass);
        KClass mapperClass2 = Reflection.getOrCreateKotlinClass(MemoryGenerateState.class);
        this.memoryGenerateVmDelegate = Mavericks.INSTANCE.getViewModelDelegateFactory().createLazyViewModel(this, property2, memoryVmClass, viewModelContext2, mapperClass2, false, memoryProvider);

        // 截屏结果回调：成功时解析结果并上传截图，失败时清理资源
        OnEventListener mapEventListener = new OnEventListener() {
            @Override
            public void onEvent(MapEvent event) {
                // Other event types are ignored, with no cleanup.
                if (event instanceof MapEvent.TakeSnapshot) {
                    filePath = "";
                    CommonCallbackModel result = ((MapEvent.TakeSnapshot) event).getModel();
                    // The upload path is taken only when code is 0 and data is non-null; any other
                    // code, or null data, falls through to the failure log and cleanup below.
                    if (result.getCode() == 0) {
                        JSONObject response = result.getData();
                        if (response != null) {
                            try {
                                // optString returns the default for an absent key, so a missing
                                // filePath leaves the path empty, and that empty path is still
                                // passed on to the upload.
                                filePath = response.optString("filePath", "");
                                screenWidthDp = response.optString("screen_width_dp", "");
                                screenHeightDp = response.optString("screen_height_dp", "");

                                Logger.info("HomeValleNoFragment", "地图截屏成功，存储路径: " + filePath);
                                Logger.info("HomeValleNoFragment", "屏幕宽度 " + screenWidthDp);

                                // Copied into a local so the upload and its completion callback
                                // keep this path even if a later event overwrites filePath.
                                String path = filePath;
                                Logger.info("HomeValleNoFragment", "开始上传截图: " + path);

                                // Runs in the fragment's lifecycle scope, so the upload coroutine
                                // is cancelled when the fragment's lifecycle is destroyed.
                                Job uploadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(HomeValleNoFragment.this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, c) -> uploadImage(
                                        HomeValleNoFragment.this, path, c
                                ));
                                // The cache file is deleted only on normal completion; on
                                // cancellation or failure cause is non-null and the file stays in
                                // place.
                                uploadJob.invokeOnCompletion(cause -> {
                                    if (cause == null) {
                                        UploadHelper.deleteLocalCacheFile(path);
                                    }
                                    return Unit.INSTANCE;
                                });
                                if (mapView != null) {
                                    mapView.removeMapEventListener(this);
                                }
                                // Success returns without releaseMapResources; the listener is
                                // removed here and the file is deleted once the upload finishes.
                                return;
                            } catch (Exception e) {
                                // Any exception in the block, including one from launch, lands
                                // here; filePath may already hold the new path, and
                                // releaseMapResources then deletes that file.
                                Logger.error("HomeValleNoFragment", "解析截屏JSON异常: " + e.getMessage());
                                releaseMapResources();
                                return;
                            }
                        }
                    }
                    Logger.error("HomeValleNoFragment", "截屏失败: code=" + result.getCode() + ", msg=" + result.getMsg());
                    // Also reached when code is 0 but data is null, so the log then reads code=0.
                    releaseMapResources();
                }
            }
        };
        this.mapEventListener = mapEventListener;
    }

    /**
     * 设置沉浸式状态栏，启动回忆生成任务并订阅回忆生成状态
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Configures the immersion bar for this fragment (keyboard handling on, its mode kept) and
        // applies it with init().
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersionBar.transparentNavigationBar();
        immersionBar.keyboardEnable(true);
        immersionBar.init();

        // Reading the view model here makes its lazy delegate create it once the view exists.
        MemoryGenerateViewModel model = getMemoryGenerateViewModel2();
        // The init task runs in the view model's own scope, not the fragment's, so it is not tied
        // to this view.
        // was BuildersKt.launch(model.getViewModelScope(), ..., new MemoryGenerateInitTask(model, null)): no init task exists and MemoryGenerateViewModel has no step to run.

        // State and result are collected separately so each collector reacts only to its own
        // property.
        // was launchCollect(vm, MemoryStateProperty.INSTANCE, RedeliverOnStart.INSTANCE, new MemoryStateCollector(this, null)): neither the property nor its collector exists in any file.

        // was launchCollect(vm, MemoryResultProperty.INSTANCE, RedeliverOnStart.INSTANCE, new MemoryResultCollector(this, null)): neither the property nor its collector exists in any file.
    }

    /**
     * 移除地图事件监听，移除截图文件，并在1秒后执行后续任务
     */
    public final void releaseMapResources() {
        // Errors from removing the listener or deleting the file are logged here, not thrown to
        // the caller, which may be the snapshot listener.
        try {
            SigmaMapView tempMapView = mapView;
            if (tempMapView != null) {
                // Removes the same listener instance that the success branch removes, so no later
                // snapshot event reaches it.
                tempMapView.removeMapEventListener(mapEventListener);
            }

            // An empty path means no snapshot file was recorded for the current event, so nothing
            // is deleted.
            if (filePath.length() > 0) {
                UploadHelper.deleteLocalCacheFile(filePath);
            }

            // PostedTask runs 1000 ms later on the lazily created handler, not immediately.
            // was getHandler().postDelayed(new PostedTask(this, 10), 1000L): no PostedTask (kind 10) exists in any file; nothing is posted.
        } catch (Exception e) {
            Logger.error("HomeValleNoFragment", "清理地图视图资源失败: " + e.getMessage());
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 上传截图，挂起直到上传回调返回结果；出现异常时以空字符串恢复
     */
    public static final Object uploadImage(HomeValleNoFragment fragment, String imagePath, Continuation completion) {
        // Turns the callback-based upload into a suspend point; mode 1 is the cancellable resume
        // mode, and the coroutine continues when the upload callback or a catch block resumes it.
        CancellableContinuationImpl continuation = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(completion), 1);
        // Called before the continuation is handed out so that it links to the caller's Job for
        // cancellation.
        continuation.initCancellability();

        try {
            List imagePaths = Collections.singletonList(imagePath);
            // The callback resumes with the first returned URL, or with an empty string when the
            // list is empty; progress updates are ignored. Example: urls [u1, u2] resumes with u1.
            UploadHelper.uploadFiles(imagePaths, urls -> { continuation.resumeWith(urls.isEmpty() ? "" : urls.get(0)); return Unit.INSTANCE; }, progress -> Unit.INSTANCE);
            // The cancel handler is registered only after upload() returns; if upload() throws,
            // the catch blocks resume instead.
            // Cancelling the wait leaves the upload itself running.
            continuation.invokeOnCancellation(cause -> Unit.INSTANCE);
        } catch (SecurityException e) {
            Logger.error("HomeValleNoFragment", "权限异常，无法上传图片: " + e.getMessage());
            // Resumes with an empty string, the same value an empty URL list gives, so the caller
            // sees one result for both cases.
            continuation.resumeWith("");
        } catch (Exception e) {
            Logger.error("HomeValleNoFragment", "图片上传异常: " + e.getMessage());
            continuation.resumeWith("");
        }
        
        // Returns COROUTINE_SUSPENDED while the upload is pending, or the value directly if a
        // resume already happened, e.g. from a catch block.
        return continuation.getResult();
    }

    public final <S extends MavericksState, A> Job launchCollect(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, DeliveryMode DeliveryMode, Function2<? super A, ? super Continuation<? super Unit>, ? extends Object> block) {
        // Subscribes to one property of the view model's state, scoped to
        // getSubscriptionLifecycleOwner, and runs block under the given delivery mode; the
        // returned Job ends the subscription when cancelled.
        return MavericksViewModelExtensionsKt._internal1(viewModel, getSubscriptionLifecycleOwner(), prop1, DeliveryMode, block);
    }

    @Override
    public final void invalidate() {
    }

    @Override
    public final int getPageIndex() {
        return 34;
    }

    @Override
    public final String getPageName() {
        return "HomeValleNoFragment";
    }

    @Override
    public final String getPageId() {
        return "";
    }

    @Override
    public final String getMvrxViewId() {
        return MavericksView.DefaultImpls.getMvrxViewId(this);
    }

    @Override
    public final void postInvalidate() {
        MavericksView.DefaultImpls.postInvalidate(this);
    }

    @Override
    public final LifecycleOwner getSubscriptionLifecycleOwner() {
        // launchCollect binds its subscriptions to this owner, which the default gives as the
        // view's lifecycle owner once the view exists and otherwise the fragment.
        return MavericksView.DefaultImpls.getSubscriptionLifecycleOwner(this);
    }

    @Override
    public final UniqueOnly uniqueOnly(String key) {
        return MavericksView.DefaultImpls.uniqueOnly(this, key);
    }

    // MavericksView's other members, as its DefaultImpls carry them out.
    @Override
    public final com.airbnb.mvrx.MavericksViewInternalViewModel getMavericksViewInternalViewModel() {
        return MavericksView.DefaultImpls.getMavericksViewInternalViewModel(this);
    }

    @Override
    public final <S extends MavericksState> Job onEach(MavericksViewModel<S> viewModel, DeliveryMode deliveryMode, Function2<? super S, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, deliveryMode, action);
    }

    @Override
    public final <S extends MavericksState, A> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, DeliveryMode deliveryMode, Function2<? super A, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, deliveryMode, action);
    }

    @Override
    public final <S extends MavericksState, A, B> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, KProperty1<S, ? extends B> prop2, DeliveryMode deliveryMode, kotlin.jvm.functions.Function3<? super A, ? super B, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, deliveryMode, action);
    }

    @Override
    public final <S extends MavericksState, A, B, C> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, KProperty1<S, ? extends B> prop2, KProperty1<S, ? extends C> prop3, DeliveryMode deliveryMode, kotlin.jvm.functions.Function4<? super A, ? super B, ? super C, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, deliveryMode, action);
    }

    @Override
    public final <S extends MavericksState, A, B, C, D> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, KProperty1<S, ? extends B> prop2, KProperty1<S, ? extends C> prop3, KProperty1<S, ? extends D> prop4, DeliveryMode deliveryMode, kotlin.jvm.functions.Function5<? super A, ? super B, ? super C, ? super D, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, deliveryMode, action);
    }

    @Override
    public final <S extends MavericksState, A, B, C, D, E> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, KProperty1<S, ? extends B> prop2, KProperty1<S, ? extends C> prop3, KProperty1<S, ? extends D> prop4, KProperty1<S, ? extends E> prop5, DeliveryMode deliveryMode, kotlin.jvm.functions.Function6<? super A, ? super B, ? super C, ? super D, ? super E, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, deliveryMode, action);
    }

    @Override
    public final <S extends MavericksState, A, B, C, D, E, F> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, KProperty1<S, ? extends B> prop2, KProperty1<S, ? extends C> prop3, KProperty1<S, ? extends D> prop4, KProperty1<S, ? extends E> prop5, KProperty1<S, ? extends F> prop6, DeliveryMode deliveryMode, kotlin.jvm.functions.Function7<? super A, ? super B, ? super C, ? super D, ? super E, ? super F, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, prop6, deliveryMode, action);
    }

    @Override
    public final <S extends MavericksState, A, B, C, D, E, F, G> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, KProperty1<S, ? extends B> prop2, KProperty1<S, ? extends C> prop3, KProperty1<S, ? extends D> prop4, KProperty1<S, ? extends E> prop5, KProperty1<S, ? extends F> prop6, KProperty1<S, ? extends G> prop7, DeliveryMode deliveryMode, kotlin.jvm.functions.Function8<? super A, ? super B, ? super C, ? super D, ? super E, ? super F, ? super G, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, prop6, prop7, deliveryMode, action);
    }

    @Override
    public final <S extends MavericksState, T> Job onAsync(MavericksViewModel<S> viewModel, KProperty1<S, ? extends com.airbnb.mvrx.Async<? extends T>> asyncProp, DeliveryMode deliveryMode, Function2<? super Throwable, ? super Continuation<? super Unit>, ? extends Object> onFail, Function2<? super T, ? super Continuation<? super Unit>, ? extends Object> onSuccess) {
        return MavericksView.DefaultImpls.onAsync(this, viewModel, asyncProp, deliveryMode, onFail, onSuccess);
    }

    @Override
    public final <T> Job collectLatest(kotlinx.coroutines.flow.Flow<? extends T> flow, DeliveryMode deliveryMode, Function2<? super T, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.collectLatest(this, flow, deliveryMode, action);
    }
}
