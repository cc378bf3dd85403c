/*
 * Drives the map diary page. The constructor sets up lazy providers for two Mavericks view models
 * and for the bottom sheet behavior. onViewCreated then creates the map controller, subscribes
 * state collectors, starts loading and data collection, attaches click, tab and paging listeners,
 * and finally installs the ViewPager2 adapter and links it to the tabs. The binding, both view
 * models and the bottom sheet behavior are read only through getters, so each is built on first
 * use, and the binding works only while the view exists. pendingAction is a one-shot action that
 * CallaRenPageListener runs and clears when paging goes idle.
 */
package com.dorbevo.sigma.run.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewGroupKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import delegates.MavericksSupport;

import by.kirich1409.viewbindingdelegate.LifecycleViewBindingProperty;

import com.airbnb.mvrx.MavericksState;
import com.airbnb.mvrx.MavericksView;
import com.blankj.utilcode.util.ClickUtils;
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment;
import com.ixrara.slytherin.core.utils.LittleBus;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.adapter.CallaRenFragmentStateAdapter;
import com.dorbevo.sigma.run.databinding.FragmentCallaRenBinding;
import com.dorbevo.sigma.run.diary.state.AchievementState;
import com.dorbevo.sigma.run.diary.state.CallaRenState;
import com.dorbevo.sigma.run.diary.viewmodel.AchievementViewModel;
import com.dorbevo.sigma.run.diary.viewmodel.CallaRenViewModel;
import com.dorbevo.sigma.run.service.CallaRenApi;
import com.ruffian.library.widget.RLinearLayout;

import com.airbnb.mvrx.ViewModelStateContainerKt;

import invalidation.StateInvalidator;

import kotlin.collections.CollectionsKt;

import mapview.MapUtils;

import kotlin.reflect.KClass;
import kotlin.reflect.KProperty;
import kotlin.reflect.KProperty1;

import kotlinx.coroutines.CoroutineDispatcher;
import statemodel.MainDispatcher;
import statemodel.MavericksCollector;
import com.airbnb.mvrx.MavericksViewModel;
import statemodel.Subscription;

import text.StringSearch;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;
import by.kirich1409.viewbindingdelegate.FragmentViewBindings;

import by.kirich1409.viewbindingdelegate.internal.UtilsKt;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.Unit;

import me.simple.fwtv.FontWeightTextView;

import kotlin.coroutines.Continuation;

import events.EventObserver;

import map.MapController;

import handlers.AchievementClickHandler;
import handlers.BackClickHandler;
import handlers.BottomSheetInitializer;
import handlers.CleanModeClickHandler;
import handlers.SwitchClickHandler;

import loaders.MapDiaryLoader;

import functions.Action;
import kotlin.jvm.functions.Function2;

import callaren.AchievementCollector;
import callaren.AchievementViewModelKey;
import callaren.BackgroundTouchListener;
import callaren.BottomSheetCallbackImpl;
import callaren.CallaRenStateCollector;
import callaren.CallaRenStateSelector;
import callaren.CallaRenViewModelKey;
import callaren.MapViewCallback;
import callaren.PageCountCollector;
import callaren.PageCountSelector;
import callaren.SelectedTabCollector;
import callaren.SelectedTabSelector;
import callaren.TabSelectedListener;


import updaters.AchievementUpdater;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

// Left out: the older CallaRen page (CallaRenActivity hosts CallaRenNewFragment); its binding FragmentCallaRenBinding, layout fragment_map_diary and helpers (callaren.*, handlers.*, statemodel.*) exist in no file or library.
public final class CallaRenFragment extends BaseFragment implements MavericksView {

  /**
   * Index 0 is the KProperty getBinding passes to the binding delegate. Indexes 1 and 2 describe
   * the two view model properties.
   */
  public static final KProperty<Object>[] propertyDelegates = {
    Reflection.property1(new PropertyReference1Impl(CallaRenFragment.class, "viewBinding", "getViewBinding()Lcom/dorbevo/sigma/run/databinding/FragmentCallaRenBinding;", 0)),
    Reflection.property1(new PropertyReference1Impl(CallaRenFragment.class, "callaRenViewModel", "getCallaRenViewModel()Lcom/dorbevo/sigma/run/diary/viewmodel/CallaRenViewModel;", 0)),
    Reflection.property1(new PropertyReference1Impl(CallaRenFragment.class, "achievementViewModel", "getAchievementViewModel()Lcom/dorbevo/sigma/run/diary/viewmodel/AchievementViewModel;", 0)),
  };

  /**
   * Null until onViewCreated creates it, so it cannot be used earlier.
   */
  public MapController mapController;

  /**
   * Holds at most one action. The page listener invokes it when scrolling becomes idle and then
   * sets it back to null, so it runs at most once per assignment.
   */
  public Action<Unit> pendingAction;

  /**
   * CallaRenBindingFactory builds the binding on first access. That factory calls requireView, so
   * the binding can only be read while the view exists.
   */
  public final LifecycleViewBindingProperty viewBindingDelegate = (LifecycleViewBindingProperty) FragmentViewBindings.viewBindingFragmentWithCallbacks(this, new CallaRenBindingFactory(), UtilsKt.emptyVbCallback());

  /**
   * Resolved on first getCallaRenViewModel call through CallaRenStateFactory, using the fragment
   * as owner.
   */
  public final Lazy callaRenViewModelDelegate;

  /**
   * Resolved the same way with AchievementStateFactory; it is first read in onViewCreated.
   */
  public final Lazy achievementViewModelDelegate;

  /**
   * Built on first getBottomSheetBehavior call, which happens in onViewCreated when the callback
   * is added.
   */
  public final Lazy<BottomSheetBehavior<RLinearLayout>> bottomSheetDelegate;

  /**
   * Only wires lazy delegates. No view model is fetched here, since Mavericks lookups need the
   * fragment attached and requireActivity would throw.
   */
  public CallaRenFragment() {
    super(R.layout.fragment_map_diary);
    KClass viewModelClass = Reflection.getOrCreateKotlinClass(CallaRenViewModel.class);
    // The same KClass is used as view model class and as key, so the provider key is the view
    // model's Java class name.
    CallaRenStateFactory callaRenStateFactory = new CallaRenStateFactory(viewModelClass, this, viewModelClass);
    new CallaRenViewModelKey(viewModelClass);
    Reflection.getOrCreateKotlinClass(CallaRenState.class);
    this.callaRenViewModelDelegate = MavericksSupport.factory.viewModel(this, callaRenStateFactory);

    KClass viewModelClass2 = Reflection.getOrCreateKotlinClass(AchievementViewModel.class);
    AchievementStateFactory achievementStateFactory = new AchievementStateFactory(viewModelClass2, this, viewModelClass2);
    new AchievementViewModelKey(viewModelClass2);
    Reflection.getOrCreateKotlinClass(AchievementState.class);
    this.achievementViewModelDelegate = MavericksSupport.factory.viewModel(this, achievementStateFactory);

    // The lazy value is computed once, on first access, by BottomSheetInitializer.
    this.bottomSheetDelegate = new lang.SynchronizedLazy<>(new BottomSheetInitializer(this, 16));
  }

  /**
   * No effect when the tab is null or has no custom view. The custom view must contain a tv_title
   * FontWeightTextView, otherwise the cast or setter call fails.
   */
  public static final void updateTabStyle(CallaRenFragment fragment, TabLayout.Tab tab, float textSize, int fontWeight) {
    View customView;
    if (tab != null) {
      customView = tab.getCustomView();
    } else {
      customView = null;
    }
    if (customView != null) {
      FontWeightTextView titleView = (FontWeightTextView) customView.findViewById(R.id.tv_title);
      titleView.setTextSize(textSize);
      titleView.setFontWeight(fontWeight);
    }
  }

  // Formats the string resource with the count and highlights the count part.
  public static final void setHighlightedCount(CallaRenFragment fragment, TextView view, int resId, int count) {
    String countText = String.valueOf(count);
    String text = fragment.getString(resId, countText);
    // The highlight range starts where the count text occurs in the formatted string. end adds the
    // digit count, so start 6 with count 120 gives end 9.
    int start = StringSearch.indexOf(text, countText, 0, false, 6);
    int end = countText.length() + start;
    SpannableString spannable = new SpannableString(text);
    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE: text typed at either edge of the count does not
    // inherit the styling.
    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(fragment.requireContext(), R.color.green_4DE6B3)), start, end, 33);
    // With dip set to true, the size 24 is in density-independent pixels, not raw pixels.
    spannable.setSpan(new AbsoluteSizeSpan(24, true), start, end, 33);
    Typeface typeface = ResourcesCompat.getFont(fragment.requireContext(), R.font.futura);
    // TypefaceSpan with a Typeface needs API 28. Below that, or when the font fails to load, the
    // count keeps the view's own typeface.
    if (typeface != null && Build.VERSION.SDK_INT >= 28) {
      spannable.setSpan(new TypefaceSpan(typeface), start, end, 33);
    }
    // Style 0 is Typeface.NORMAL, so the count is drawn neither bold nor italic.
    spannable.setSpan(new StyleSpan(0), start, end, 33);
    view.setText(spannable);
  }

  /**
   * Each call goes through the lifecycle delegate. Calling it outside the view lifecycle reaches
   * requireView in the factory and throws.
   */
  public final FragmentCallaRenBinding getBinding() {
    return (FragmentCallaRenBinding) this.viewBindingDelegate.getValue(this, propertyDelegates[0]);
  }

  /**
   * The first call creates the behavior through the lazy initializer; later calls return the same
   * instance.
   */
  public final BottomSheetBehavior<RLinearLayout> getBottomSheetBehavior() {
    return (BottomSheetBehavior) this.bottomSheetDelegate.getValue();
  }

  public final CallaRenViewModel getCallaRenViewModel() {
    return (CallaRenViewModel) this.callaRenViewModelDelegate.getValue();
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The controller must exist before setMapMode below reads its mapView.
    this.mapController = new MapController(getBinding().mapView, requireContext(), new MapViewCallback(this, 0));
    this.mapController.init();

    MapController mapController = this.mapController;
    MapUtils.Defaults.setMapMode((mapController != null ? mapController : null).mapView.getXYMapView(), 1, null, 2, null);

    CallaRenViewModel callaRenViewModel = getCallaRenViewModel();
    // The view lifecycle owner is passed as the lifecycle owner for this observer.
    LittleBus.INSTANCE.channel("achievement_summary").observe(getViewLifecycleOwner(), new EventObserver(callaRenViewModel, 8));

    // Each collector receives one selected part of the CallaRen state on the main dispatcher,
    // bound to the subscription lifecycle owner through collectMavericks.
    collectMavericks(getCallaRenViewModel(), CallaRenStateSelector.INSTANCE, MainDispatcher.INSTANCE, new CallaRenStateCollector(this, null));
    collectMavericks(getCallaRenViewModel(), SelectedTabSelector.INSTANCE, MainDispatcher.INSTANCE, new SelectedTabCollector(this, null));
    collectMavericks(getCallaRenViewModel(), PageCountSelector.INSTANCE, MainDispatcher.INSTANCE, new PageCountCollector(this, null));
    // Achievement state changes reach AchievementCollector on the main dispatcher.
    MavericksView.a_2.d(this, (AchievementViewModel) this.achievementViewModelDelegate.getValue(), MainDispatcher.INSTANCE, new AchievementCollector(this, null));

    CallaRenViewModel callaRenVm = getCallaRenViewModel();
    // The loader runs in the view model's own scope, so its lifetime follows the view model, not
    // the fragment view.
    BuildersKt.launch$default(callaRenVm.scope, null, null, new MapDiaryLoader(callaRenVm, null), 3, null);

    AchievementViewModel achievementViewModel = (AchievementViewModel) this.achievementViewModelDelegate.getValue();
    // Feeds the achievement data from CallaRenApi into the achievement view model through
    // AchievementUpdater. The API instance comes from the repository's lazy holder, created on
    // first use.
    achievementViewModel.collect(((CallaRenApi) achievementViewModel.getRepository().getCallaRenApiLazy().getValue()).getAchievementData(), new AchievementUpdater(achievementViewModel, 3));

    // Each view ignores repeat clicks within 500 ms. The view-to-handler pairs are exactly as
    // listed on these four lines, so change a pair only together with what its handler does.
    ClickUtils.applySingleDebouncing(getBinding().clToolBar, 500L, new CleanModeClickHandler(this, 22));
    ClickUtils.applySingleDebouncing(getBinding().ivBack, 500L, new SwitchClickHandler(this, 24));
    ClickUtils.applySingleDebouncing(getBinding().flSwitch, 500L, new BackClickHandler(this, 17));
    ClickUtils.applySingleDebouncing(getBinding().btnCleanMode, 500L, new AchievementClickHandler(this, 14));

    getBinding().tabLayout.setOnTouchListener(new BackgroundTouchListener(this, requireContext()));
    getBinding().tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
    // The page listener runs and clears pendingAction when scrolling stops, and posts the selected
    // page index to the tab layout.
    getBinding().viewPager.registerOnPageChangeCallback(new CallaRenPageListener(this));

    // First read of the bottom sheet behavior, so the lazy initializer runs here, after the
    // binding exists.
    getBottomSheetBehavior().addBottomSheetCallback(new BottomSheetCallbackImpl(this));

    com.gyf.immersionbar.ImmersionBar statusBar = com.gyf.immersionbar.ImmersionBar.with(this);
    statusBar.statusBarColor("#161518");
    // titleBar uses the toolbar to keep it below the status bar; init applies the color and this
    // setting together.
    statusBar.titleBar(getBinding().clToolBar).init();
    // Enlarges the back button's touch area by 20 dp, converted to pixels for the current screen.
    ClickUtils.expandClickArea(getBinding().ivBack, SizeUtils.dp2px(20));

    // Two tab titles. They go, with the fragment, to the strategy given to TabLayoutMediator,
    // which needs one title for each adapter page.
    ArrayList arrayListOf = CollectionsKt.arrayListOf(new String[]{"时间线", "记忆戳"});
    ViewPager2 viewPager = getBinding().viewPager;
    viewPager.setAdapter(new CallaRenFragmentStateAdapter(this));

    // Disable nested scrolling on the pager's internal RecyclerView
    View pagerChild = null;
    // ViewPager2 keeps its pages in an internal RecyclerView child. The loop stops at the first
    // RecyclerView it finds.
    Iterator<View> it = ViewGroupKt.getChildren(viewPager).iterator();
    while (it.hasNext()) {
      View next = it.next();
      if (next instanceof RecyclerView) {
        pagerChild = next;
        break;
      }
    }
    // When no RecyclerView child exists, the nested scrolling setup is skipped.
    if (pagerChild != null) {
      RecyclerView recyclerView = (RecyclerView) pagerChild;
      recyclerView.setNestedScrollingEnabled(false);
      // Mode 2 is View.OVER_SCROLL_NEVER, which removes the overscroll glow on the pager.
      recyclerView.setOverScrollMode(2);
    }

    // Must come after setAdapter, because TabLayoutMediator.attach throws IllegalStateException
    // when the ViewPager2 has no adapter.
    new TabLayoutMediator(getBinding().tabLayout, getBinding().viewPager, new com.flyjingfish.openimageglidelib.ReactNativeHttpServiceProvider(this, arrayListOf, 2)).attach();
  }

  /**
   * Walks the view tree depth-first and sets the flag on every RecyclerView found. It does not
   * descend into a RecyclerView, and views that are not groups are skipped.
   */
  public final void setNestedScrollingRecursive(View view, boolean z) {
    if (view instanceof ViewGroup) {
      if (!(view instanceof RecyclerView)) {
        Iterator it = ViewGroupKt.getChildren((ViewGroup) view).iterator();
        while (it.hasNext()) {
          setNestedScrollingRecursive((View) it.next(), z);
        }
      } else {
        ((RecyclerView) view).setNestedScrollingEnabled(z);
      }
    }
  }

  @Override
  public final String getPageId() {
    // Page identifiers returned through the BaseFragment page methods.
    return "callaren_page";
  }

  @Override
  public final String getPageName() {
    return "diary_map";
  }

  @Override
  public final int getPageIndex() {
    return 84453;
  }

  @Override
  public final void invalidate() {
    // Mavericks calls invalidate on state changes. The current CallaRen state is read once and
    // passed to StateInvalidator.
    ViewModelStateContainerKt.withState(getCallaRenViewModel(), new StateInvalidator(this, 12));
  }


  /**
   * Binds collection to the subscription lifecycle owner, so the caller chooses only the view
   * model, property, dispatcher and suspend action.
   */
  public final <S extends MavericksState, A> Job collectMavericks(MavericksViewModel<S> mavericksViewModel, KProperty1<S, ? extends A> kProperty1, CoroutineDispatcher coroutineDispatcher, Function2<? super A, ? super Continuation<? super Unit>, ? extends Object> suspendFunction2) {
    return MavericksCollector.collect(mavericksViewModel, getSubscriptionLifecycleOwner(), kProperty1, coroutineDispatcher, suspendFunction2);
  }




  /**
   * Only two states change the sheet: expanded (3) goes to collapsed (4), and collapsed goes to
   * expanded. Dragging, settling, hidden and half-expanded states are left unchanged.
   */
  @SuppressLint({ "SwitchIntDef" })
  public final void toggleBottomSheet() {
    int state = getBottomSheetBehavior().getState();
    if (state != 3) {
      if (state == 4) {
        getBottomSheetBehavior().setState(3);
      }
    } else {
      getBottomSheetBehavior().setState(4);
    }
  }

    /**
     * This and the members below fulfil MavericksView by forwarding to its DefaultImpls with this
     * fragment.
     */
    @Override
    public String getMvrxViewId() {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.getMvrxViewId(this);
    }

    @Override
    public com.airbnb.mvrx.MavericksViewInternalViewModel getMavericksViewInternalViewModel() {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.getMavericksViewInternalViewModel(this);
    }

    /**
     * collectMavericks uses this owner, so every collector subscribed there follows its lifecycle.
     */
    @Override
    public androidx.lifecycle.LifecycleOwner getSubscriptionLifecycleOwner() {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.getSubscriptionLifecycleOwner(this);
    }

    @Override
    public void postInvalidate() {
        com.airbnb.mvrx.MavericksView.DefaultImpls.postInvalidate(this);
    }

    @Override
    public com.airbnb.mvrx.UniqueOnly uniqueOnly(String customId) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.uniqueOnly(this, customId);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super S, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super A, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function3<? super A, ? super B, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function4<? super A, ? super B, ? super C, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C, D> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, kotlin.reflect.KProperty1<S, ? extends D> prop4, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function5<? super A, ? super B, ? super C, ? super D, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C, D, E> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, kotlin.reflect.KProperty1<S, ? extends D> prop4, kotlin.reflect.KProperty1<S, ? extends E> prop5, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function6<? super A, ? super B, ? super C, ? super D, ? super E, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C, D, E, F> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, kotlin.reflect.KProperty1<S, ? extends D> prop4, kotlin.reflect.KProperty1<S, ? extends E> prop5, kotlin.reflect.KProperty1<S, ? extends F> prop6, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function7<? super A, ? super B, ? super C, ? super D, ? super E, ? super F, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, prop6, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C, D, E, F, G> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, kotlin.reflect.KProperty1<S, ? extends D> prop4, kotlin.reflect.KProperty1<S, ? extends E> prop5, kotlin.reflect.KProperty1<S, ? extends F> prop6, kotlin.reflect.KProperty1<S, ? extends G> prop7, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function8<? super A, ? super B, ? super C, ? super D, ? super E, ? super F, ? super G, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, prop6, prop7, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, T> kotlinx.coroutines.Job onAsync(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends com.airbnb.mvrx.Async<? extends T>> asyncProp, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super Throwable, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> onFail, kotlin.jvm.functions.Function2<? super T, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> onSuccess) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onAsync(this, viewModel, asyncProp, deliveryMode, onFail, onSuccess);
    }

    @Override
    public <T> kotlinx.coroutines.Job collectLatest(kotlinx.coroutines.flow.Flow<? extends T> flow, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super T, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.collectLatest(this, flow, deliveryMode, action);
    }
}
