/*
 * Shows a list of data records in an Epoxy RecyclerView under a pull-to-refresh layout, driven by
 * a Mavericks DataImportViewModel. The constructor only sets up delegates and lazy holders, so the
 * binding and the view model are created on first access. onViewCreated wires click handlers,
 * subscribes to six async results and two state properties, registers a listener for
 * cross-platform JSON events, tracks scrolling and then starts the initial loads. Events with code
 * 0 and one of two keys become view-model actions, and onDestroy unregisters the listener and
 * drops pending main-thread work.
 */
package com.dorbevo.sigma.connect.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.mvrx.MavericksState;
import com.airbnb.mvrx.MavericksView;
import com.blankj.utilcode.util.ClickUtils;
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment;
import com.sellafen.slytherin.biz_common.widget.SimpleDialog;
import com.ixrara.slytherin.core.utils.LittleBus;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.databinding.FragmentDataImportLayoutBinding;
import com.dorbevo.sigma.connect.dialog.DeleteDialog;
import com.dorbevo.sigma.connect.state.DataImportState;
import com.dorbevo.sigma.connect.view.CustomRefreshHeader;
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel;

import clicks.ClickActions;

import crossplatform.CrossPlatformEventListener;
import crossplatform.CrossPlatformEvents;

import duplicatedata.DuplicateDataResponse;

import e40.p_2;

import emptystate.EmptyStateFactory;

import f40.r;
import f40.w_2;
import f40.x_2;

import icons.IconFactory;

import importfragment.ConnectionsAsync;
import importfragment.DeleteAsync;
import importfragment.DeleteConfirmAction;
import importfragment.DuplicateHandleAsync;
import importfragment.DuplicatesAsync;
import importfragment.EventStateActions;
import importfragment.FragmentCallbacks;
import importfragment.ImportController;
import importfragment.ImportRefreshListener;
import importfragment.LoadingProperty;
import importfragment.OnConnectionsFailure;
import importfragment.OnConnectionsSuccess;
import importfragment.OnDeleteFailure;
import importfragment.OnDeleteSuccess;
import importfragment.OnDuplicateHandleFailure;
import importfragment.OnDuplicateHandleSuccess;
import importfragment.OnDuplicatesFailure;
import importfragment.OnDuplicatesSuccess;
import importfragment.OnLoadingChange;
import importfragment.OnRecordsFailure;
import importfragment.OnRecordsSuccess;
import importfragment.OnSyncFailure;
import importfragment.OnSyncSuccess;
import importfragment.OnTipsChange;
import importfragment.RecordsAsync;
import importfragment.SyncAsync;
import importfragment.TipsDismissAction;
import importfragment.TipsInitializer;
import importfragment.TipsProperty;
import importfragment.ViewModelKeyFactory;

import java.util.List;
import java.util.Objects;

import listeners.BackClickListener;

import logging.Logger;

import m40.k;

import objects.ObjectUtils;

import rnevent.RnEvent;
import rnevent.RnEventPayload;

import runnables.DelayedActions;

import s30.c_2;
import s30.j_2;
import s30.m;

import stateactions.FragmentStateActions;

import titles.TitleFactory;

import v1.k1_2;
import v1.m0;
import v1.q0_2;

import viewmodelactions.ViewModelActions;

import x0.f;

import x30.d;

import y0.a_2$a;

public final class DataImportFragment extends BaseFragment implements MavericksView {

    /**
     * Property descriptors for the two delegates: index 0 is viewBinding and index 1 is viewModel.
     * getViewBinding and the constructor read them by these indexes, so the order must stay as it
     * is.
     */
    public static final k<Object>[] $$delegatedProperties = {bf.a_2.c(DataImportFragment.class, "viewBinding", "getViewBinding()Lcom/dorbevo/sigma/connect/databinding/FragmentDataImportLayoutBinding;", 0), bf.a_2.c(DataImportFragment.class, "viewModel", "getViewModel()Lcom/dorbevo/sigma/connect/viewmodel/DataImportViewModel;", 0)};
    public final String tag = x_2.a(DataImportFragment.class).d();
    /** The log tag, as the Kotlin copy names it. */
    public final String logTag = tag;
    /** The note opened from the list, to be refreshed when its detail page returns. */
    public app.connect.listener.RefreshItemInfo dataImportHelper;
    public final f viewBindingDelegate;
    public final c_2 viewModelDelegate;
    public final j_2 emptyStateLazy;
    public final j_2 tipsLazy;
    public final j_2 toolbarLazy;
    public final j_2 refreshHeaderLazy;
    /**
     * Main-looper handler that runs the delayed scroll-idle task on the UI thread; onDestroy
     * clears every callback and message it still holds.
     */
    public final Handler mainHandler;
    public final CrossPlatformEventListener crossPlatformListener;

    public Boolean loadingFlag;
    public boolean isActive;
    public ImportController importController;
    public Snackbar snackbar;
    public String pendingTip;

    public DataImportFragment() {
        super(R.layout.fragment_data_import_layout);
        a_2$a bindingCallback = y0.a_2.a_6;
        // The binding delegate builds FragmentDataImportLayoutBinding with ViewBindingCreator from
        // the fragment's current view, so reading it needs that view to exist.
        this.viewBindingDelegate = (f) by.a_2.j0(this, new ViewBindingCreator(), bindingCallback);
        m40.c_2 viewModelClass = x_2.a(DataImportViewModel.class);
        // The same class is given as both the view-model class and the key class, so the provider
        // stores the model under DataImportViewModel's class name.
        ViewModelFactory viewModelFactory = new ViewModelFactory(viewModelClass, this, viewModelClass);
        k<Object> viewModelProperty = $$delegatedProperties[1];
        k1_2 delegateFactory = od.a_2.b;
        new ViewModelKeyFactory(viewModelClass);
        x_2.a(DataImportState.class);
        this.viewModelDelegate = delegateFactory.a(this, viewModelFactory);
        this.emptyStateLazy = new j_2<>(EmptyStateFactory.INSTANCE);
        this.tipsLazy = new j_2<>(new TipsInitializer(this, 0));
        this.toolbarLazy = new j_2<>(new TitleFactory(this, 12));
        this.refreshHeaderLazy = new j_2<>(new IconFactory(this, 10));
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.loadingFlag = false;
        this.isActive = true;
        // Each event arrives as a JSON string that Gson parses into RnEvent. Only events whose
        // code is exactly 0 are acted on; all others are just logged.
        this.crossPlatformListener = new CrossPlatformEventListener() {
            @Override
            public void onCrossPlatformEvent(String str) {
                Logger.log(tag, "onCrossPlatformEvent -> " + str);
                RnEvent event = new Gson().fromJson(str, RnEvent.class);
                Logger.log(tag, "rnEventListener : eventKey = " + (event.getPayload() != null ? event.getPayload().getEventKey() : null));
                if (event.getCode() != null && event.getCode() == 0) {
                    RnEventPayload payload = event.getPayload();
                    // A detail-page delete event is passed, through the view model, to
                    // EventStateActions. The return keeps it from also reaching the
                    // duplicate-handling check below.
                    if (ObjectUtils.areEqual(payload != null ? payload.getEventKey() : null, "snitchNoteDetailDelete")) {
                        db.a_2.B(getViewModel(), new EventStateActions(DataImportFragment.this, event, 1));
                        return;
                    }
                }
                if (event.getCode() != null && event.getCode() == 0) {
                    RnEventPayload payload2 = event.getPayload();
                    // A duplicate-handling event goes to FragmentStateActions. Any other key, or a
                    // missing payload, falls through both checks and is ignored.
                    if (ObjectUtils.areEqual(payload2 != null ? payload2.getEventKey() : null, "snitchDuplNoteHandle")) {
                        db.a_2.B(getViewModel(), new FragmentStateActions(DataImportFragment.this, event, 2));
                    }
                }
            }
        };
    }

    /**
     * Shows a one-button dialog built from a comma-delimited string: part 0 becomes the title and
     * part 1 the message, and any further parts are not shown. Nothing happens when the fragment
     * has no context, the string is null, or fewer than two parts result.
     */
    public final void showTipsDialog(String str) {
        Context context = getContext();
        if (context != null && str != null) {
            List parts = p60.s.F0(str, new String[]{","});
            if (parts.size() < 2) {
                parts = null;
            }
            if (parts != null) {
                SimpleDialog.Builder builder = new SimpleDialog.Builder(context);
                // Message text is semi-transparent white and drawn smaller than the 14-unit title.
                builder.messageColor = Color.parseColor("#8AFFFFFF");
                builder.messageSize = 12.0f;
                builder.titleSize = 14;
                builder.title = (CharSequence) parts.get(0);
                builder.message = (CharSequence) parts.get(1);
                SimpleDialog.Builder.setConfirmButton(builder, "知道了", TipsDismissAction.INSTANCE);
                builder.create().show();
            }
        }
    }

    /**
     * Asks for confirmation before deleting a duplicate record, warning that the record is removed
     * everywhere in Sigma and cannot be restored. Only confirm acts, running DeleteConfirmAction
     * with the item and its list position; cancel has no callback. The dialog is shown on the
     * child fragment manager.
     */
    public final void showDeleteDialog(DuplicateDataResponse.DuplicateDataItem duplicateDataItem, int position) {
        DeleteDialog deleteDialog = new DeleteDialog();
        deleteDialog.content = "删除后 Sigma 内涉及的该记录将全部删除且不可恢复";
        deleteDialog.cancelText = "取消";
        deleteDialog.onCancel = null;
        deleteDialog.showCancel = true;
        DeleteConfirmAction confirmAction = new DeleteConfirmAction(this, duplicateDataItem, position);
        deleteDialog.confirmText = "删除记录";
        deleteDialog.onConfirm = confirmAction;
        deleteDialog.showConfirm = true;
        deleteDialog.show(getChildFragmentManager(), "CommonAlertDialog");
    }

    /**
     * The first call makes the delegate run ViewModelFactory, which obtains the view model through
     * MavericksViewModelProvider.
     */
    public final DataImportViewModel getViewModel() {
        return (DataImportViewModel) this.viewModelDelegate.getValue();
    }

    /**
     * Subscribes action to one state property, bound to the same lifecycle owner that u() returns,
     * with the given delivery mode.
     */
    public final <S extends MavericksState, A> r60.k1_2 subscribeState(m0<S> viewModel, m40.j_2<S, ? extends A> property, v1.j_2 deliveryMode, p_2<? super A, ? super d<? super m>, ? extends Object> action) {
        return q0_2.a(viewModel, MavericksView.DefaultImpls.b(this), property, deliveryMode, action);
    }

    public final FragmentDataImportLayoutBinding getViewBinding() {
        return (FragmentDataImportLayoutBinding) this.viewBindingDelegate.getValue(this, $$delegatedProperties[0]);
    }

    public final CustomRefreshHeader getRefreshHeader() {
        return (CustomRefreshHeader) this.refreshHeaderLazy.getValue();
    }

    @Override
    public final String t() {
        return MavericksView.DefaultImpls.a(this).a;
    }

    /**
     * Mavericks calls this after state changes; it hands FragmentCallbacks variant 1 to the view
     * model.
     */
    @Override
    public final void invalidate() {
        db.a_2.B(getViewModel(), new FragmentCallbacks(this, 1));
    }

    @Override
    public final void q() {
        MavericksView.DefaultImpls.g(this);
    }

    @Override
    public final <S extends MavericksState, A, B> r60.k1_2 c(m0<S> viewModel, m40.j_2<S, ? extends A> prop1, m40.j_2<S, ? extends B> prop2, v1.j_2 deliveryMode, e40.q_2<? super A, ? super B, ? super d<? super m>, ? extends Object> action) {
        return MavericksView.DefaultImpls.d(this, viewModel, prop1, prop2, deliveryMode, action);
    }

    @Override
    public final String getPageId() {
        return "usercenter_page";
    }

    @Override
    public final LifecycleOwner u() {
        return MavericksView.DefaultImpls.b(this);
    }

    @Override
    public final String getPageName() {
        return "usercenter_link_health";
    }

    @Override
    public final int getPageIndex() {
        return 84425;
    }

    @Override
    public final v1.i1_2 i(String str) {
        return MavericksView.DefaultImpls.h(this, str);
    }

    /**
     * Unregisters the listener added in onViewCreated so a destroyed fragment gets no further
     * events. It also removes every pending handler callback, so a queued idle task cannot run
     * afterwards.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        CrossPlatformEventListener listener = this.crossPlatformListener;
        CrossPlatformEvents.INSTANCE.removeListener(listener);
        this.mainHandler.removeCallbacksAndMessages(null);
        getRefreshHeader().refreshIcon.clearAnimation();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // This observer is tied to the view lifecycle owner, not the fragment's own lifecycle.
        LittleBus.instance.getBus("RefreshConnectedListEvent").observe(getViewLifecycleOwner(), new FragmentCallbacks(this, 0));
        ClickUtils.c(getViewBinding().ivBack, 500L, new ClickActions(this, 14));
        ClickUtils.d(getViewBinding().tvHelp, new BackClickListener(this, 11));
        // Each async result of the view model gets a failure handler and a success handler, and
        // all six use the delivery mode from i(null). These subscriptions are in place before the
        // loads at the end of this method start.
        MavericksView.DefaultImpls.c(this, getViewModel(), RecordsAsync.INSTANCE, i(null), new OnRecordsFailure(this, null), new OnRecordsSuccess(this, null));
        MavericksView.DefaultImpls.c(this, getViewModel(), ConnectionsAsync.INSTANCE, i(null), new OnConnectionsFailure(this, null), new OnConnectionsSuccess(this, null));
        MavericksView.DefaultImpls.c(this, getViewModel(), DeleteAsync.INSTANCE, i(null), new OnDeleteFailure(this, null), new OnDeleteSuccess(this, null));
        MavericksView.DefaultImpls.c(this, getViewModel(), DuplicatesAsync.INSTANCE, i(null), new OnDuplicatesFailure(null), new OnDuplicatesSuccess(this, null));
        MavericksView.DefaultImpls.c(this, getViewModel(), DuplicateHandleAsync.INSTANCE, i(null), new OnDuplicateHandleFailure(null), new OnDuplicateHandleSuccess(this, null));
        MavericksView.DefaultImpls.c(this, getViewModel(), SyncAsync.INSTANCE, i(null), new OnSyncFailure(null), new OnSyncSuccess(this, null));
        getViewBinding().srlDiaryInConnect.v(getRefreshHeader());
        getViewBinding().srlDiaryInConnect.H = true;
        getViewBinding().srlDiaryInConnect.u(new ImportRefreshListener(this));
        CrossPlatformEventListener listener = this.crossPlatformListener;
        CrossPlatformEvents.INSTANCE.addListener(listener);
        subscribeState(getViewModel(), LoadingProperty.INSTANCE, i(null), new OnLoadingChange(this, null));
        subscribeState(getViewModel(), TipsProperty.INSTANCE, i(null), new OnTipsChange(this, null));
        ImmersionBar immersionBar = ImmersionBar.A(this);
        immersionBar.k(R.color.main_black);
        immersionBar.t(getViewBinding().clToolBar).i();
        ClickUtils.e(getViewBinding().ivBack, (int) com.facebook.react.modules.core.b_2.a(1, 20));
        // rVar.d starts true. The first drag or fling that finds it true clears it and marks the
        // view model as scrolling, and later scroll starts skip that step until something sets it
        // back. The idle task receives rVar.
        final r rVar = new r();
        rVar.d = true;
        final Handler handler = this.mainHandler;
        // Holds the single idle task currently scheduled, so each new idle state or scroll start
        // can cancel the previous one before it runs.
        final w_2<Runnable> pendingRunnable = new w_2<>();
        getViewBinding().rcvImport.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is SCROLL_STATE_IDLE, 1 is dragging and 2 is settling. On idle, any
                // earlier task is cancelled and a new one is posted for 500 ms later. A drag or
                // fling inside that window cancels it, so the task runs only when the list stays
                // idle for the full delay.
                if (newState == 0) {
                    Runnable runnable = pendingRunnable.d;
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    // Run the idle task only after scrolling has settled for a while
                    pendingRunnable.d = new DelayedActions(rVar, DataImportFragment.this, 5);
                    handler.postDelayed(pendingRunnable.d, 500L);
                } else if (newState == 1 || newState == 2) {
                    if (rVar.d) {
                        rVar.d = false;
                        DataImportFragment.this.getViewModel().isScrolling.set(true);
                    }
                    Runnable runnable2 = pendingRunnable.d;
                    if (runnable2 != null) {
                        handler.removeCallbacks(runnable2);
                    }
                }
            }

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager;
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager2 = recyclerView.getLayoutManager();
                if (layoutManager2 instanceof LinearLayoutManager) {
                    layoutManager = (LinearLayoutManager) layoutManager2;
                } else {
                    layoutManager = null;
                }
                if (layoutManager != null) {
                    DataImportFragment dataImportFragment = DataImportFragment.this;
                    // findFirstVisibleItemPosition gives -1 when nothing is shown. The title is
                    // VISIBLE (0) once the first item has scrolled away and GONE (8) otherwise,
                    // and isAtTop stays true below position 2. Position 0 gives GONE and true, 1
                    // gives VISIBLE and true, 3 gives VISIBLE and false, and -1 gives GONE and
                    // true.
                    int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    boolean z = true;
                    dataImportFragment.getViewBinding().tvTitle.setVisibility(findFirstVisibleItemPosition > 0 ? 0 : 8);
                    if (findFirstVisibleItemPosition >= 2) {
                        z = false;
                    }
                    dataImportFragment.getViewModel().isAtTop.set(z);
                }
            }
        });
        // Initial loads start last, after every subscription and the scroll listener are in place,
        // so their results reach the handlers registered above.
        getViewModel().refreshDataStatus();
        getViewModel().refreshSyncStatus();
        DataImportViewModel viewModel = getViewModel();
        Objects.requireNonNull(viewModel);
        viewModel.g(new ViewModelActions(viewModel, 0));
    }
}
