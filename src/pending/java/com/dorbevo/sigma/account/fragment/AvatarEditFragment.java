package com.dorbevo.sigma.account.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import props.PropertyRefs;

import com.airbnb.mvrx.MavericksState;
import com.airbnb.mvrx.MavericksView;
import com.blankj.utilcode.util.d;
import com.blankj.utilcode.util.p_2;
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment;
import com.ixrara.slytherin.data.account.UserInfo;
import com.dorbevo.sigma.account.R;
import com.dorbevo.sigma.account.databinding.FragmentAvatarEditBinding;
import com.dorbevo.sigma.account.state.AvatarEditState;
import com.dorbevo.sigma.account.state.StepFourState;
import com.dorbevo.sigma.account.viewmodel.StepFourViewModel;
import com.lorvodex.utils.core.m;

import keyboard.KeyboardListener;

import kotlin.jvm.functions.Function3;

import jvm.KotlinClasses;

import java.util.Set;

import kotlin.reflect.KClass;
import kotlin.reflect.KProperty;
import kotlin.reflect.KProperty1;

import actions.BackClickListener;

import handlers.BackIconClickListener;

import widgets.DialogClickListener;
import widgets.IndexedClickListener;
import widgets.SheetDialog;

import avatar.AsyncFailBlock;
import avatar.AsyncSuccessBlock;
import avatar.AvatarEditKeyLambda;
import avatar.NicknameFocusListener;
import avatar.NicknameTextWatcher;
import avatar.StartupBlock;
import avatar.StateRenderer;
import avatar.StepFourAsyncProperty;
import avatar.StepFourKeyLambda;

import lang.Lazy;
import lang.LazyValue;
import kotlin.Unit;

import collections.CollectionUtils;

import coroutines.Continuation;

import factories.MapObjectTitleFactory;

import mavericks.DeliveryMode;
import mavericks.StateViewModel;
import mavericks.UniqueOnlyMode;
import mavericks.ViewModelDelegateFactory;

import delegate.BindingProperty;

import binding.FragmentBindingFactories;

import by.BindingDelegates;

import profile.AvatarEditViewModel;

import stateaccess.StateAccess;

import tasks.Builders;
import tasks.Job;

import viewmodels.ViewModelDelegates;

/**
 * Profile editing screen for the nickname and avatar. It observes StepFourViewModel and reads user
 * info from AvatarEditViewModel.
 */
public final class AvatarEditFragment extends BaseFragment implements MavericksView {
    public final BindingProperty bindingDelegate;
    public final Lazy bottomSheetDelegate;
    public Uri avatarUri;
    public final LazyValue userViewModelDelegate;
    public final LazyValue stepFourViewModelDelegate;
    /**
     * Order matters. Index 0 is the binding, 1 the AvatarEditViewModel and 2 the
     * StepFourViewModel. The constructor and getViewBinding read these by index.
     */
    public static final KProperty<Object>[] properties = new KProperty[]{
            PropertyRefs.create(AvatarEditFragment.class,
                    "viewBinding",
                    "getViewBinding()Lcom/dorbevo/sigma/account/databinding/FragmentAvatarEditBinding;",
                    0),
            PropertyRefs.create(AvatarEditFragment.class,
                    "viewModel",
                    "getViewModel()Lcom/dorbevo/sigma/account/viewmodel/AvatarEditViewModel;",
                    0),
            PropertyRefs.create(AvatarEditFragment.class,
                    "viewModelStep",
                    "getViewModelStep()Lcom/dorbevo/sigma/account/viewmodel/StepFourViewModel;",
                    0)
    };
    public static final Set<Character> forbiddenChars = CollectionUtils.setOf(new Character[]{
            Character.valueOf('@'),
            Character.valueOf('<'),
            Character.valueOf('>'),
            Character.valueOf('/'),
            Character.valueOf('\''),
            Character.valueOf('\"')
    });
    public static final int maxNicknameLength = 24;

    public AvatarEditFragment() {
        super(R.layout.fragment_avatar_edit);
        FragmentBindingFactories.BindingMode bindingMode = FragmentBindingFactories.defaultMode;
        // The binding is resolved through the delegate on each access, so it only works while the
        // fragment has a view.
        this.bindingDelegate = (BindingProperty) BindingDelegates.viewBindingFragment(this, new AvatarEditBindingFactory(), bindingMode);

        KClass avatarEditViewModelClass = KotlinClasses.of(AvatarEditViewModel.class);
        AvatarEditViewModelFactory avatarEditFactory = new AvatarEditViewModelFactory(avatarEditViewModelClass, this, avatarEditViewModelClass);
        KProperty<Object> avatarEditProperty = properties[1];
        ViewModelDelegateFactory avatarEditDelegateFactory = ViewModelDelegates.fragmentFactory;
        new AvatarEditKeyLambda(avatarEditViewModelClass);
        KotlinClasses.of(AvatarEditState.class);
        // Both view models come from the same delegate factory and are created lazily on first
        // getValue.
        this.userViewModelDelegate = avatarEditDelegateFactory.provide(this, avatarEditFactory);

        KClass stepFourViewModelClass = KotlinClasses.of(StepFourViewModel.class);
        StepFourViewModelFactory stepFourFactory = new StepFourViewModelFactory(stepFourViewModelClass, this, stepFourViewModelClass);
        KProperty<Object> stepFourProperty = properties[2];
        ViewModelDelegateFactory stepFourDelegateFactory = ViewModelDelegates.fragmentFactory;
        new StepFourKeyLambda(stepFourViewModelClass);
        KotlinClasses.of(StepFourState.class);
        this.stepFourViewModelDelegate = stepFourDelegateFactory.provide(this, stepFourFactory);

        MapObjectTitleFactory bottomSheetFactory = new MapObjectTitleFactory(this, 3);
        // The sheet is not built until getBottomSheet is first called.
        this.bottomSheetDelegate = new Lazy<>(bottomSheetFactory);
    }

    /**
     * Needs the nickname field's layout params to be MarginLayoutParams, otherwise the cast
     * throws. marginDp goes through p_2.a before being applied as the top margin.
     */
    public final void applyTopMargin(float marginDp) {
        View nicknameView = this.getViewBinding().edtOnboardNickname;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) nicknameView.getLayoutParams();
        layoutParams.topMargin = p_2.a(marginDp);
        // Layout params have to be set again for the changed margin to trigger a relayout.
        nicknameView.setLayoutParams(layoutParams);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Going through the lazy getter also builds the sheet if it never existed, just so it can
        // be dismissed.
        SheetDialog bottomSheet = this.getBottomSheet();
        bottomSheet.dismiss();
        m.f(this.getActivity());
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {

        super.onViewCreated(view, bundle);

        // Listeners are set on every onViewCreated because each recreated view comes with new
        // widgets.
        this.getViewBinding().ivAvatar.setOnClickListener(new DialogClickListener(this, 4));
        this.getViewBinding().ivBack.setOnClickListener(new BackIconClickListener(this, 6));

        d.c(this.getViewBinding().tvSaveMessageinfo, 500L, new BackClickListener(this, 2));

        this.getViewBinding().edtOnboardNickname.setOnFocusChangeListener(new NicknameFocusListener(this));
        this.getViewBinding().edtOnboardNickname.addTextChangedListener(new NicknameTextWatcher());

        this.getViewBinding().rootLayout.setOnClickListener(new IndexedClickListener(this, 6));

        m.e(this.getActivity(), new KeyboardListener(this, 4));

        StepFourViewModel stepFourViewModel = this.getViewModelStep();
        // A null name is passed, so the subscription is not keyed to a particular call site.
        UniqueOnlyMode lifecycle = this.i(null);
        StepFourAsyncProperty param3 = StepFourAsyncProperty.INSTANCE;

        AsyncFailBlock param5 = new AsyncFailBlock(null);
        AsyncSuccessBlock param6 = new AsyncSuccessBlock(this, null);
        // Subscribes to the StepFour async property, routing failures to param5 and successes to
        // param6. The subscription is bound to this view's lifecycle.
        MavericksView.a_2.c(this, stepFourViewModel, param3, lifecycle, param5, param6);

        com.gyf.immersionbar.i immersionBar = com.gyf.immersionbar.i.A(this);
        immersionBar.k(R.color.navigation_bar_color);
        immersionBar.t(this.getViewBinding().clToolBar).i();

        // With no user info loaded, the nickname is set to null and the avatar image is cleared.
        UserInfo userInfo = this.getViewModel().userInfo;
        String nickname = userInfo != null ? userInfo.getNickname() : null;

        this.getViewBinding().edtOnboardNickname.setText(nickname);
        String avatar = userInfo != null ? userInfo.getAvatar() : null;
        // The avatar string is parsed only when present; a null string leaves the URI null.
        Uri avatarUri = avatar != null ? Uri.parse(avatar) : null;

        this.getViewBinding().ivAvatar.setImageURI(avatarUri);
        // Runs in the fragment's lifecycle scope, so the startup block is cancelled when the
        // fragment is destroyed.
        Builders.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new StartupBlock(this, null), 3);
    }

    @Override
    public final String t() {
        return MavericksView.a_2.a(this).a;
    }

    @Override
    public final String getPageName() {
        return "usercenter_basic_info";
    }

    public final StepFourViewModel getViewModelStep() {
        return (StepFourViewModel) this.stepFourViewModelDelegate.getValue();
    }

    @Override
    public final <S extends MavericksState, A, B> Job c(StateViewModel<S> viewModel, KProperty1<S, ? extends A> prop1, KProperty1<S, ? extends B> prop2, DeliveryMode config, Function3<? super A, ? super B, ? super Continuation<? super Unit>, ? extends Object> action) {
        return MavericksView.a_2.d(this, viewModel, prop1, prop2, config, action);
    }

    @Override
    public final UniqueOnlyMode i(String method) {
        return MavericksView.a_2.h(this, method);
    }

    @Override
    public final String getPageTitle() {
        return "usercenter_page";
    }

    @Override
    public final int getPageId() {
        return 84421;
    }

    @Override
    public final void invalidate() {
        // Redraws the screen from the current StepFour state; Mavericks calls invalidate whenever
        // that state changes.
        StateRenderer updateLambda = new StateRenderer(this, 0);
        StateAccess.withState(this.getViewModelStep(), updateLambda);
    }

    @Override
    public final void q() {
        MavericksView.a_2.g(this);
    }

    public final SheetDialog getBottomSheet() {
        return (SheetDialog) this.bottomSheetDelegate.getValue();
    }

    public final FragmentAvatarEditBinding getViewBinding() {
        // Uses properties[0]; the delegate throws if called outside the view's lifetime.
        return (FragmentAvatarEditBinding) this.bindingDelegate.getValue(this, properties[0]);
    }

    public final AvatarEditViewModel getViewModel() {
        return (AvatarEditViewModel) this.userViewModelDelegate.getValue();
    }

    @Override
    public final LifecycleOwner u() {
        return MavericksView.a_2.b(this);
    }
}
