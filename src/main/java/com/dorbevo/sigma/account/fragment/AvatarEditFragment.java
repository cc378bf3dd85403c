/*
 * Hosts the screen where a user edits their avatar and nickname. The constructor only sets up lazy
 * delegates: a view binding built by AvatarEditBindingFactory, two Mavericks view models created
 * through factories against the host activity, and a loading dialog. onViewCreated then wires
 * click, focus, text and soft-keyboard listeners, subscribes to an async result on the
 * StepFourViewModel, styles the status bar, fills in the nickname and avatar from the
 * AvatarEditViewModel's user info, and launches a startup coroutine. onDestroyView dismisses the
 * dialog and removes the keyboard listener that onViewCreated registered. invalidate reads the
 * StepFourViewModel's state, and the remaining MavericksView members forward to the interface's
 * default bodies.
 */
package com.dorbevo.sigma.account.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.internal.PropertyReference1Impl;

import com.airbnb.mvrx.MavericksState;
import com.airbnb.mvrx.MavericksView;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment;
import com.ixrara.slytherin.data.account.UserInfo;
import com.dorbevo.sigma.account.R;
import com.dorbevo.sigma.account.databinding.FragmentAvatarEditBinding;
import com.dorbevo.sigma.account.state.AvatarEditState;
import com.dorbevo.sigma.account.state.StepFourState;
import com.dorbevo.sigma.account.viewmodel.StepFourViewModel;
import com.lorvodex.utils.core.KeyboardUtils;

import keyboard.KeyboardListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Reflection;

import java.util.Set;

import kotlin.reflect.KClass;
import kotlin.reflect.KProperty;
import kotlin.reflect.KProperty1;

import actions.BackClickListener;

import handlers.BackIconClickListener;

import app.widget.ClickDelegate;
import com.sellafen.slytherin.biz_common.fragment.collection.ResultSummary;
import app.widget.LoadingDialog;

import avatar.AsyncFailBlock;
import avatar.AsyncSuccessBlock;
import avatar.AvatarEditKeyLambda;
import avatar.NicknameFocusListener;
import avatar.NicknameTextWatcher;
import avatar.StartupBlock;
import app.dispatch4.DispatchFunction;
import avatar.StepFourAsyncProperty;
import avatar.StepFourKeyLambda;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.collections.SetsKt;

import kotlin.coroutines.Continuation;

import action.ChipPalette;

import com.airbnb.mvrx.DeliveryMode;
import com.airbnb.mvrx.MavericksViewModel;
import com.airbnb.mvrx.UniqueOnly;
import com.airbnb.mvrx.ViewModelDelegateFactory;

import by.kirich1409.viewbindingdelegate.ViewBindingProperty;

import by.kirich1409.viewbindingdelegate.internal.UtilsKt;

import by.kirich1409.viewbindingdelegate.FragmentViewBindings;

import account.bind.AvatarEditViewModel;

import com.airbnb.mvrx.ViewModelStateContainerKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Job;

import com.airbnb.mvrx.Mavericks;

public final class AvatarEditFragment extends BaseFragment implements MavericksView {
    /**
     * Resolves the binding against the current view, so reading it is only valid while the
     * fragment's view exists.
     */
    public final ViewBindingProperty bindingDelegate;
    /**
     * Holds the LoadingDialog that getLoadingDialog returns.
     */
    public final Lazy bottomSheetDelegate;
    /**
     * No method in this class assigns it; onViewCreated builds a local Uri of the same name
     * instead.
     */
    public Uri avatarUri;
    /**
     * Lazy AvatarEditViewModel; the instance is created on the first getViewModel call.
     */
    public final Lazy userViewModelDelegate;
    /**
     * Lazy StepFourViewModel, read through getViewModelStep by onViewCreated and invalidate.
     */
    public final Lazy stepFourViewModelDelegate;
    /**
     * Order matters. Index 0 is the binding, 1 the AvatarEditViewModel and 2 the
     * StepFourViewModel. The constructor and getViewBinding read these by index.
     */
    public static final KProperty<Object>[] properties = new KProperty[]{
            new PropertyReference1Impl(AvatarEditFragment.class,
                    "viewBinding",
                    "getViewBinding()Lcom/dorbevo/sigma/account/databinding/FragmentAvatarEditBinding;",
                    0),
            new PropertyReference1Impl(AvatarEditFragment.class,
                    "viewModel",
                    "getViewModel()Lcom/dorbevo/sigma/account/viewmodel/AvatarEditViewModel;",
                    0),
            new PropertyReference1Impl(AvatarEditFragment.class,
                    "viewModelStep",
                    "getViewModelStep()Lcom/dorbevo/sigma/account/viewmodel/StepFourViewModel;",
                    0)
    };
    /**
     * A fixed set of six punctuation characters: the at sign, both angle brackets, the slash and
     * both quote marks.
     */
    public static final Set<Character> forbiddenChars = SetsKt.setOf(new Character[]{
            Character.valueOf('@'),
            Character.valueOf('<'),
            Character.valueOf('>'),
            Character.valueOf('/'),
            Character.valueOf('\''),
            Character.valueOf('\"')
    });
    public static final int maxNicknameLength = 24;

    /**
     * Passes the layout id to BaseFragment. Every delegate built below is lazy, so nothing here
     * touches views or view models.
     */
    public AvatarEditFragment() {
        super(R.layout.fragment_avatar_edit);
        // A no-op callback passed to the binding delegate alongside the factory.
        Function1 bindingMode = UtilsKt.emptyVbCallback();
        this.bindingDelegate = FragmentViewBindings.viewBindingFragmentWithCallbacks(this, new AvatarEditBindingFactory(), bindingMode);

        KClass avatarEditViewModelClass = Reflection.getOrCreateKotlinClass(AvatarEditViewModel.class);
        // The view model class also fills the state-class slot, so the factory's key name is
        // AvatarEditViewModel's class name.
        AvatarEditViewModelFactory avatarEditFactory = new AvatarEditViewModelFactory(avatarEditViewModelClass, this, avatarEditViewModelClass);
        KProperty<Object> avatarEditProperty = properties[1];
        ViewModelDelegateFactory avatarEditDelegateFactory = Mavericks.INSTANCE.getViewModelDelegateFactory();
        AvatarEditKeyLambda avatarEditKey = new AvatarEditKeyLambda(avatarEditViewModelClass);
        KClass avatarEditStateClass = Reflection.getOrCreateKotlinClass(AvatarEditState.class);
        // Returns a Lazy; on the first getValue, the view model and its AvatarEditState are built
        // through avatarEditFactory and keyed by avatarEditKey.
        this.userViewModelDelegate = avatarEditDelegateFactory.createLazyViewModel(this, avatarEditProperty, avatarEditViewModelClass, avatarEditKey, avatarEditStateClass, false, avatarEditFactory);

        KClass stepFourViewModelClass = Reflection.getOrCreateKotlinClass(StepFourViewModel.class);
        // Same pattern as above, with StepFourViewModel's class name as the key.
        StepFourViewModelFactory stepFourFactory = new StepFourViewModelFactory(stepFourViewModelClass, this, stepFourViewModelClass);
        KProperty<Object> stepFourProperty = properties[2];
        ViewModelDelegateFactory stepFourDelegateFactory = Mavericks.INSTANCE.getViewModelDelegateFactory();
        StepFourKeyLambda stepFourKey = new StepFourKeyLambda(stepFourViewModelClass);
        KClass stepFourStateClass = Reflection.getOrCreateKotlinClass(StepFourState.class);
        this.stepFourViewModelDelegate = stepFourDelegateFactory.createLazyViewModel(this, stepFourProperty, stepFourViewModelClass, stepFourKey, stepFourStateClass, false, stepFourFactory);

        ChipPalette bottomSheetFactory = new ChipPalette(this, 2);
        // The loading dialog is not built until getLoadingDialog is first called.
        this.bottomSheetDelegate = LazyKt.lazy(bottomSheetFactory);
    }

    /**
     * Needs the nickname field's layout params to be MarginLayoutParams, otherwise the cast
     * throws. marginDp goes through SizeUtils.dp2px before being applied as the top margin.
     */
    public final void applyTopMargin(float marginDp) {
        // The binding exists only while the view does, so this must not run before onViewCreated
        // or after onDestroyView.
        View nicknameView = this.getViewBinding().edtOnboardNickname;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) nicknameView.getLayoutParams();
        layoutParams.topMargin = SizeUtils.dp2px(marginDp);
        // Setting the params again is what requests a new layout; changing topMargin alone would
        // not move the view. Example: 16f becomes 16 dp converted to pixels for the screen's
        // density.
        nicknameView.setLayoutParams(layoutParams);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Reading the lazy delegate builds the dialog if it was never requested and then dismisses
        // it, so the dialog does not outlive the view.
        LoadingDialog bottomSheet = this.getLoadingDialog();
        bottomSheet.dismiss();
        // Removes the listener registered in onViewCreated, which keeps one registration per view
        // lifetime.
        KeyboardUtils.unregisterSoftInputChangedListener(this.getActivity());
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {

        super.onViewCreated(view, bundle);

        this.getViewBinding().ivAvatar.setOnClickListener(new ClickDelegate(this, 5));
        this.getViewBinding().ivBack.setOnClickListener(new BackIconClickListener(this, 6));

        // Single debouncing: after one click is handled, further clicks on the save view within
        // the next 500 ms are ignored, so a double tap triggers the listener once.
        ClickUtils.applySingleDebouncing(this.getViewBinding().tvSaveMessageinfo, 500L, new BackClickListener(this, 2));

        this.getViewBinding().edtOnboardNickname.setOnFocusChangeListener(new NicknameFocusListener(this));
        this.getViewBinding().edtOnboardNickname.addTextChangedListener(new NicknameTextWatcher());

        // The root has its own click listener, so taps outside the other controls reach
        // ResultSummary.
        this.getViewBinding().getRoot().setOnClickListener(new ResultSummary(this, 6));

        // Registered on the activity rather than the view, which is why onDestroyView must
        // unregister it.
        KeyboardUtils.registerSoftInputChangedListener(this.getActivity(), new KeyboardListener(this, 4));

        StepFourViewModel stepFourViewModel = this.getViewModelStep();
        // With no custom id, uniqueOnly uses this view's Mavericks id, so an async value already
        // delivered is not delivered again when the view is recreated.
        UniqueOnly lifecycle = this.uniqueOnly(null);
        StepFourAsyncProperty param3 = StepFourAsyncProperty.INSTANCE;

        AsyncFailBlock param5 = new AsyncFailBlock(null);
        AsyncSuccessBlock param6 = new AsyncSuccessBlock(this, null);
        // Only StepFourAsyncProperty's Async value is watched. AsyncFailBlock runs with the
        // Throwable on failure, and AsyncSuccessBlock runs with the value on success.
        this.onAsync(stepFourViewModel, param3, lifecycle, param5, param6);

        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.navigation_bar_color);
        // titleBar makes the toolbar allow for the status bar height, and init applies all
        // settings, so it must come last.
        immersionBar.titleBar(this.getViewBinding().clToolBar).init();

        // userInfo may be null, in which case nickname and avatar both become null.
        UserInfo userInfo = this.getViewModel().userInfo;
        String nickname = userInfo != null ? userInfo.getNickname() : null;

        // A null nickname leaves the field empty, because a TextView treats null text as empty.
        this.getViewBinding().edtOnboardNickname.setText(nickname);
        String avatar = userInfo != null ? userInfo.getAvatar() : null;
        // A non-null avatar string is parsed as it is, with no validation; null stays null.
        Uri avatarUri = avatar != null ? Uri.parse(avatar) : null;

        this.getViewBinding().ivAvatar.setImageURI(avatarUri);
        // StartupBlock runs in the fragment's lifecycleScope, which is cancelled when the fragment
        // is destroyed, not when only its view is.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupBlock(this, null));
    }

    @Override
    public final String getMvrxViewId() {
        return MavericksView.DefaultImpls.getMvrxViewId(this);
    }

    /**
     * Returns a constant string; getPageId and getPageIndex below also return constants.
     */
    @Override
    public final String getPageName() {
        return "usercenter_basic_info";
    }

    public final StepFourViewModel getViewModelStep() {
        // Casts the Lazy's value; the first call creates the view model through stepFourFactory.
        return (StepFourViewModel) this.stepFourViewModelDelegate.getValue();
    }

    /**
     * Forwards to MavericksView's default body, as the other Mavericks overrides in this class do.
     */
    @Override
    public final <S extends MavericksState, A, B> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, KProperty1<S, ? extends B> prop2, DeliveryMode config, Function3<? super A, ? super B, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, config, action);
    }

    @Override
    public final UniqueOnly uniqueOnly(String method) {
        return MavericksView.DefaultImpls.uniqueOnly(this, method);
    }

    @Override
    public final String getPageId() {
        return "usercenter_page";
    }

    @Override
    public final int getPageIndex() {
        return 84421;
    }

    @Override
    public final void invalidate() {
        // withState passes the current StepFourState to the DispatchFunction synchronously; the
        // AvatarEditViewModel's state is not read here.
        DispatchFunction updateLambda = new DispatchFunction(this, 3);
        ViewModelStateContainerKt.withState(this.getViewModelStep(), updateLambda);
    }

    @Override
    public final void postInvalidate() {
        MavericksView.DefaultImpls.postInvalidate(this);
    }

    public final LoadingDialog getLoadingDialog() {
        return (LoadingDialog) this.bottomSheetDelegate.getValue();
    }

    public final FragmentAvatarEditBinding getViewBinding() {
        // properties[0] is the viewBinding property that the delegate expects as its key.
        return (FragmentAvatarEditBinding) this.bindingDelegate.getValue(this, properties[0]);
    }

    public final AvatarEditViewModel getViewModel() {
        // The first call runs AvatarEditViewModelFactory, and later calls return the same
        // instance.
        return (AvatarEditViewModel) this.userViewModelDelegate.getValue();
    }

    @Override
    public final LifecycleOwner getSubscriptionLifecycleOwner() {
        return MavericksView.DefaultImpls.getSubscriptionLifecycleOwner(this);
    }

    // The rest of MavericksView, through its default bodies.
    @Override
    public com.airbnb.mvrx.MavericksViewInternalViewModel getMavericksViewInternalViewModel() {
        return MavericksView.DefaultImpls.getMavericksViewInternalViewModel(this);
    }

    @Override
    public <S extends MavericksState> Job onEach(MavericksViewModel<S> viewModel, DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super S, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, deliveryMode, action);
    }

    @Override
    public <S extends MavericksState, A> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super A, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, deliveryMode, action);
    }

    @Override
    public <S extends MavericksState, A, B, C> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, KProperty1<S, ? extends B> prop2, KProperty1<S, ? extends C> prop3, DeliveryMode deliveryMode, kotlin.jvm.functions.Function4<? super A, ? super B, ? super C, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, deliveryMode, action);
    }

    @Override
    public <S extends MavericksState, A, B, C, D> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, KProperty1<S, ? extends B> prop2, KProperty1<S, ? extends C> prop3, KProperty1<S, ? extends D> prop4, DeliveryMode deliveryMode, kotlin.jvm.functions.Function5<? super A, ? super B, ? super C, ? super D, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, deliveryMode, action);
    }

    @Override
    public <S extends MavericksState, A, B, C, D, E> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, KProperty1<S, ? extends B> prop2, KProperty1<S, ? extends C> prop3, KProperty1<S, ? extends D> prop4, KProperty1<S, ? extends E> prop5, DeliveryMode deliveryMode, kotlin.jvm.functions.Function6<? super A, ? super B, ? super C, ? super D, ? super E, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, deliveryMode, action);
    }

    @Override
    public <S extends MavericksState, A, B, C, D, E, F> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, KProperty1<S, ? extends B> prop2, KProperty1<S, ? extends C> prop3, KProperty1<S, ? extends D> prop4, KProperty1<S, ? extends E> prop5, KProperty1<S, ? extends F> prop6, DeliveryMode deliveryMode, kotlin.jvm.functions.Function7<? super A, ? super B, ? super C, ? super D, ? super E, ? super F, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, prop6, deliveryMode, action);
    }

    @Override
    public <S extends MavericksState, A, B, C, D, E, F, G> Job onEach(MavericksViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, KProperty1<S, ? extends B> prop2, KProperty1<S, ? extends C> prop3, KProperty1<S, ? extends D> prop4, KProperty1<S, ? extends E> prop5, KProperty1<S, ? extends F> prop6, KProperty1<S, ? extends G> prop7, DeliveryMode deliveryMode, kotlin.jvm.functions.Function8<? super A, ? super B, ? super C, ? super D, ? super E, ? super F, ? super G, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, prop6, prop7, deliveryMode, action);
    }

    @Override
    public <S extends MavericksState, T> Job onAsync(MavericksViewModel<S> viewModel, KProperty1<S, ? extends com.airbnb.mvrx.Async<? extends T>> asyncProp, DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super Throwable, ? super Continuation<? super Unit>, ? extends Object> onFail, kotlin.jvm.functions.Function2<? super T, ? super Continuation<? super Unit>, ? extends Object> onSuccess) {
        return MavericksView.DefaultImpls.onAsync(this, viewModel, asyncProp, deliveryMode, onFail, onSuccess);
    }

    @Override
    public <T> Job collectLatest(kotlinx.coroutines.flow.Flow<? extends T> flow, DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super T, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.DefaultImpls.collectLatest(this, flow, deliveryMode, action);
    }
}
