/*
 * Handles clicks for several screens from one listener, chosen by type, with target and extra cast
 * to what that case expects. A wrong pairing fails with a ClassCastException on the first click.
 * Type 0 selects or opens a piece collection item, and 1 shares a ready share bean. Type 2 passes
 * an empty view's title to a callback, and 3 starts a data sync that is throttled per app type.
 * Type 4 drives view, unlink and authorize actions on a connection screen, and any other value
 * asks again for camera permissions.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.account3.AccountManager;
import action.ChipPalette;
import request.PermissionRequestBuilder;
import common.SimpleAction;
import app.connect.listener.GaoChiGoToAuthPageCollector;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import app.connect.listener.DialogConfirmListener;
import app.request.RequestFlows;
import account.bind.MultiStateReducer;
import app.resources.LanguageManager;
import app.response.flow.ResponseFlows;
import app.connect3.HistorySyncRequest;
import app.router2.FlooRouter;
import app.share.ShareManager;
import app.storage.KeyValueStore;
import app.zalnoren.proto.EventType;
import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;

import com.sellafen.slytherin.biz_common.widget.SimpleDialog;
import com.ixrara.slytherin.data.bean.share.ShareBean;
import com.ixrara.slytherin.data.bean.share.ShareType;
import com.hjq.toast.Toaster;
import com.dorbevo.sigma.chat.databinding.ChatEmptyViewBinding;
import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment;
import com.dorbevo.sigma.connect.repo.bean.vo.AppVo;
import com.dorbevo.sigma.connect.samsung.sync.SyncScope;
import com.dorbevo.sigma.connect.samsung.sync.SyncTrigger;
import com.dorbevo.sigma.connect.samsung.sync.SyncWorkRequests;
import com.dorbevo.sigma.connect.state.GaochiConnectState;
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel;
import com.dorbevo.sigma.run.fragment.RunCameraFragment;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Shared click listener; {@link #type} selects which screen the listener serves.
 */
public final class CollectionClickListener implements View.OnClickListener {
  public final int type;
  public final Object target;
  public final Object extra;

  @Override
  public final void onClick(final View view) {
    switch (type) {
      case 0: {
        PieceCollectionAdapter adapter = (PieceCollectionAdapter) target;
        PieceCollectionAdapter.Holder holder = (PieceCollectionAdapter.Holder) extra;
        // The adapter's enabled provider gates every click, so when it returns false the click
        // does nothing.
        if (adapter.getEnabledProvider().invoke().booleanValue()) {
          List<PieceCollectionItem> items = adapter.getItems();
          int position = holder.getBindingAdapterPosition();
          // A holder reports -1 (RecyclerView.NO_POSITION) once it is no longer bound, for example
          // after its item was removed before the click arrived. Skipping it avoids an
          // out-of-range get.
          if (position != -1) {
            PieceCollectionItem item = items.get(position);
            // Unlocked items go to the selection callback. Locked items go to the click callback
            // along with the holder's icon view.
            if (item.getUnlocked()) {
              adapter.getOnItemSelected().invoke(item);
            } else {
              adapter.getOnItemClick().invoke(holder.getIcon(), item);
            }
          }
        }
        return;
      }
      case 1: {
        PieceCollectionShareFragment fragment = (PieceCollectionShareFragment) target;
        ShareBean shareBean = fragment.shareBean;
        // Without a share bean the click does nothing. Otherwise the click is reported with "0"
        // and then shared with the XHS share type.
        if (shareBean != null) {
          PieceCollectionShareFragment.reportShareClick("0");
          FragmentActivity activity = fragment.requireActivity();
          ShareType shareType = ShareType.XHS;
          ShareManager.INSTANCE.share(activity, shareBean, shareType);
        }
        return;
      }
      case 2: {
        Function1 callback = (Function1) target;
        ChatEmptyViewBinding binding = (ChatEmptyViewBinding) extra;
        // The callback gets the title text exactly as the binding's titleView shows it when the
        // click happens.
        callback.invoke(binding.titleView.getText().toString());
        return;
      }
      case 3: {
        AppVo app = (AppVo) target;
        DataImportFragment fragment = (DataImportFragment) extra;
        // The last click time is keyed by the string form of the app type, so a null type is
        // stored under "null". It defaults to 0 when nothing was saved.
        long lastClick = KeyValueStore.getInstance("click_ms_key_v2").getLong(String.valueOf(app.getType()), 0L);
        long now = System.currentTimeMillis();
        long elapsed = now - lastClick;
        // Only one sync request per app within a minute
        if (!(0L <= elapsed && elapsed < 60000L)) {
          Toaster.showShort(LanguageManager.getLocalizedString(R.string.dataSync_syncing));
          // The time is saved before the type checks. A null type, or type 12 with a blank user
          // id, therefore still starts a new one-minute window.
          KeyValueStore.getInstance("click_ms_key_v2").putLong(String.valueOf(app.getType()), now);
          Integer appType = app.getType();
          if (appType != null) {
            // App type 12 syncs through SyncWorkRequests instead of the server request and
            // returns before reaching it.
            if (appType.intValue() == 12) {
              String userId = AccountManager.getUserId2();
              // With a blank user id nothing is enqueued, yet the method still returns without
              // making the server request.
              if (!kotlin.text.StringsKt.isBlank(userId)) {
                SyncWorkRequests.enqueueSync(fragment.requireContext(), userId,
                    SyncTrigger.MANUAL, SyncScope.RUN, true);
              }
              return;
            }
          }
          DataImportViewModel model = fragment.getViewModel();
          if (appType != null) {
            HistorySyncRequest request = new HistorySyncRequest(appType);
            // The recent-sync call is turned into a flow, mapped, and collected by the view model
            // through a MultiStateReducer.
            model.collect(
                ResponseFlows.mapResult(RequestFlows.asFlow(model.getRepository().connectAuthApi.syncRecent(request)), null),
                new MultiStateReducer(5));
          }
        } else {
          // Inside the window the same syncing toast is shown, so a throttled click looks the same
          // to the user as a real one.
          Toaster.showShort(LanguageManager.getLocalizedString(R.string.dataSync_syncing));
        }
        return;
      }
      case 4: {
        GaochiConnectState state = (GaochiConnectState) target;
        GaoChiConnectFragment fragment = (GaoChiConnectFragment) extra;
        // The branch depends on both the connection state and the clicked view's id. Any other
        // combination, such as the disconnect text while not connected, does nothing.
        if (state.isConnected() && view.getId() == R.id.btn_bottom_action) {
          FlooRouter.INSTANCE.build("sigma://zalnoren/syncdata").navigate(false);
          EventTracker tracker = TrackerFactory.getTracker();
          TrackEvent.Builder event = new TrackEvent.Builder();
          event.eventId = 84857;
          event.pageName = "usercenter_link_health_apps";
          event.eventName = "usercenter_link_detail_check";
          event.action = EventType.CLICK;
          event.addParam(3, "link_health_app_type");
          tracker.track(event);
        } else if (state.isConnected() && view.getId() == R.id.tv_bottom_disconnect) {
          EventTracker tracker = TrackerFactory.getTracker();
          TrackEvent.Builder event = new TrackEvent.Builder();
          event.eventId = 86058;
          event.pageName = "usercenter_link_health_apps";
          event.eventName = "usercenter_cancel_click";
          event.addParam(3, "link_health_app_type");
          event.action = EventType.CLICK;
          tracker.track(event);
          // The confirm and cancel actions only take effect through the dialog buttons. Without a
          // context, no dialog is shown and no impression event is sent.
          ChipPalette onConfirm = new ChipPalette(fragment, 11);
          SimpleAction onCancel = new SimpleAction(15);
          Context context = fragment.getContext();
          if (context != null) {
            SimpleDialog.Builder builder = new SimpleDialog.Builder(context);
            builder.setMessageColor(Color.parseColor("#8AFFFFFF"));
            builder.setMessageSize(14.0F);
            builder.setMessage(LanguageManager.getLocalizedString(R.string.dataSync_confirmUnlink));
            builder.setNegativeButton(LanguageManager.getLocalizedString(R.string.common_thinkAgain),
                new DialogConfirmListener(onCancel, 0));
            builder.setPositiveButton(LanguageManager.getLocalizedString(R.string.dataSync_unlink),
                new DialogConfirmListener(onConfirm, 2));
            builder.build().show();
            // The impression event is sent only after the dialog has been shown.
            EventTracker impressionTracker = TrackerFactory.getTracker();
            TrackEvent.Builder impression = new TrackEvent.Builder();
            impression.eventId = 86057;
            impression.pageName = "usercenter_link_health_apps";
            impression.eventName = "usercenter_link_cancel";
            impression.addParam(3, "link_health_app_type");
            impression.action = EventType.IMPRESSION;
            impressionTracker.track(impression);
          }
        } else if (!state.isConnected() && view.getId() == R.id.btn_bottom_action) {
          // Opening the authorization page runs in a new coroutine, in a newly created scope on
          // the IO dispatcher.
          BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new GaoChiGoToAuthPageCollector(fragment));
        }
        return;
      }
      default: {
        RunCameraFragment fragment = (RunCameraFragment) target;
        List permissions = (List) extra;
        // Asked again through the project's permission request (the system dialog, or the settings page once denied for good).
        PermissionRequestBuilder request = PermissionRequestBuilder.of(null, fragment);
        // extra must be a List, and all of its entries are added to the request's permission list
        // before start.
        request.permissionList.addAll(permissions);
        request.start(null);
        return;
      }
    }
  }

  public CollectionClickListener(int type, Object target, Object extra) {
    this.type = type;
    this.target = target;
    this.extra = extra;
  }
}
