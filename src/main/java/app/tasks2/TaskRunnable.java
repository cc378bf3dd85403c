/*
 * Runs one of many small deferred actions from a single Runnable type, choosing the action by an
 * integer tag fixed at construction. The two untyped arguments are cast inside run() to whatever
 * types the chosen case expects, so the tag and argument types must match or run() throws
 * ClassCastException. The cases cover view animations for fragments and dialogs, forwarding to
 * analytics and SDK entry points, JS runtime start-up, timer cancellation, long-link listener and
 * client bookkeeping, tracking-event reports, and attaching a page view to a host activity. Tags 0
 * and 3, and any tag outside 0 to 27, do nothing.
 */
package app.tasks2;


import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.QueryInterceptorDatabase;

import app.animation4.DispatchLambda;
import app.animation4.TextAnimations;
import app.bridge6.TrackEventHandler;
import app.callback.DispatchRunnable;
import app.canvas.support.DslLogger;
import app.canvas.support.DslLogger.DslInfoTask;
import app.canvas.support.MainThreadDispatcher;
import app.connect.LoginListener;
import app.connect.LoginListener.LoginState;
import app.download2.DownloadDispatcher;
import app.download3.DownloadTask;
import app.firstscreen.ReactTrackSetter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.horizon.host.RnPageView;
import kotlin.Unit;
import app.longlink.send.LongLinkManager;
import app.network4.MonitorReporter;
import app.proto2.ClientProto.PageEventPayload;
import app.proto2.ClientProto.ClientTrackerInfo.TrackMessageBuilder;
import app.proto2.ClientProto.WhiteScreenPayload;
import app.drarario.LordeVioSheetCoordinator;
import app.tasks3.ActionRunnable2;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import dsl.runtime.DslJsRuntimeWrapper;
import dsl.runtime.InitFailureCallback;
import dsl.runtime.InitSuccessCallback;
import dsl.runtime.JsCard;
import dsl.runtime.V8AlreadyRunningMessage;

import com.sellafen.slytherin.biz_common.databinding.FragmentPieceBinding;
import com.sellafen.slytherin.biz_common.databinding.FragmentShareBottomSheetBinding;
import com.sellafen.slytherin.biz_common.fragment.PieceFragment;
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionFragment;
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionPageUiModel;
import com.sellafen.slytherin.share.dialog.ShareDialogFragment;
import com.dotlottie.dlplayer.DotLottiePlayer;
import com.google.android.material.imageview.ShapeableImageView;
import com.dorbevo.sigma.home.HomeActivity;
import com.lottiefiles.dotlottie.core.widget.DotLottieGLAnimation;
import com.reyun.plugin.oaid.IGetter;
import com.reyun.plugin.oaid.impl.HuaweiImpl;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.core.SolarEngineEvent;
import com.reyun.solar.engine.infos.PresetEventType;
import com.reyun.solar.engine.infos.SEAppAdShowEndModel;
import com.reyun.solar.engine.partner.StrategyBuilder;
import com.reyun.solar.engine.report.EventLibraryManager;
import com.reyun.solar.engine.utils.cache.LimitExecutor;
import com.therouter.inject.RouterInject;
import com.lorvodex.android.apm_core.TrackerUploader;
import com.lorvodex.android.apm_core.store.TrackerData;
import net.zallario.UploadResult;
import com.lorvodex.android.sellavel.SellaVel;
import com.lorvodex.android.sellavel.kitt.js.module.DslTimerModule;
import com.lorvodex.longlink.GlobalContext;
import com.lorvodex.longlink.LongLink;
import com.lorvodex.longlink.Monitor;
import com.lorvodex.longlink.message.Result;
import com.lorvodex.longlink.service.LongLinkServiceStub;
import com.lorvodex.xhsreactnative.hybrid.monitor.CheckData;
import com.lorvodex.xhsreactnative.ui.XhsReactActivity;

import hybrid.whitescreen.WhiteScreenMonitor;
import hybrid.whitescreen.ReportFiller;

import io.sentry.android.core.AppLifecycleIntegration;

import longlink.ClientRegistry;
import longlink.ClientRegistry.ClientAndCallback;
import longlink.LongLinkStatusDispatcher;
import longlink.bridge.MonitorReporterWrapper;


import run.recovery.RunRecoveryPresentationClaim;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.NoWhenBranchMatchedException;

import org.json.JSONObject;

/**
 * Each instance is immutable: the three fields are set once in the constructor and only read in
 * run(), so the same instance can be posted more than once with the same effect each time.
 */
public final class TaskRunnable implements Runnable {
   /**
    * Selects the case in run(); valid action tags are 0 to 27, and any other value falls to the
    * empty default branch.
    */
   public final int type;
   /**
    * First argument of the chosen case, cast in run() to the type that case needs; for example a
    * PieceFragment for tag 4 or a tunnel name String for tag 22.
    */
   public final Object first;
   /**
    * Second argument of the chosen case, cast like first; tag 21 reads only this one and ignores
    * first.
    */
   public final Object second;

   @Override
   public final void run() {
      int kind = this.type;
      TextView view = null;
      switch(kind) {
         case 0:
            // ViewTransition's private lambda$applyTransition$0 reads private fields (mSetsTag): can't be called or written out.
            break;
         case 1:
            // The profile installer's start step, through the initializer's public create.
            ((ProfileInstallerInitializer)this.first).create((Context)this.second);
            break;
         case 2:
            ((MultiInstanceInvalidationClient)this.first).getInvalidationTracker().notifyObserversByTableNames((String[])this.second);
            break;
         case 3:
            // QueryInterceptorDatabase's private lambda (query/execSQL) reads its private queryCallback: can't be called or written out.
            break;
         case 4: {
            kind = PieceFragment.DEFAULT_VALUE;
            PieceFragment pieceFragment = (PieceFragment)this.first;
            FragmentPieceBinding pieceBinding = (FragmentPieceBinding)this.second;
            // The slide-in runs only while the fragment is still added and its binding is set, so
            // a task that runs after the view is torn down does nothing.
            if (pieceFragment.isAdded() && pieceFragment.binding != null) {
               // Brings the root back to its laid-out position, easing to translationY 0 over 500
               // ms and slowing near the end.
               pieceBinding.rootView.animate().translationY(0.0F).setDuration(500L).setInterpolator(new DecelerateInterpolator()).start();
            }
            break;
         }
         case 5: {
            PieceCollectionFragment collectionFragment = (PieceCollectionFragment)this.first;
            PieceCollectionPageUiModel pageModel = (PieceCollectionPageUiModel)this.second;
            TextView counterView = collectionFragment.counterView;
            if (counterView == null) {
               counterView = view;
            }

            // Counts the text up from 0 to the page's obtained count, so with 7 obtained pieces
            // the counter animates 0, 1, ... 7.
            TextAnimations.createTextAnimator(counterView, 0, pageModel.getObtainedCount(), new DispatchLambda(collectionFragment, 1));
            break;
         }
         case 6: {
            TrackEventHandler handler = (TrackEventHandler)this.first;
            String script = (String)this.second;
            // A null result callback means any value the script returns is dropped.
            handler.webView.evaluateJavascript(script, null);
            break;
         }
         case 7: {
            ShareDialogFragment shareDialog = (ShareDialogFragment)this.first;
            ConstraintLayout container = (ConstraintLayout)this.second;
            // Each enum value below has its own branch; a value not listed reaches the default and
            // throws NoWhenBranchMatchedException.
            switch(shareDialog.animationType) {
               case NONE:
                  break;
               case SCALE: {
                  // Grows the container from 80% to full size on both axes together, over 300 ms.
                  ObjectAnimator scaleX = ObjectAnimator.ofFloat(container, View.SCALE_X, new float[]{0.8F, 1.0F});
                  ObjectAnimator scaleY = ObjectAnimator.ofFloat(container, View.SCALE_Y, new float[]{0.8F, 1.0F});
                  AnimatorSet set = new AnimatorSet();
                  set.playTogether(scaleX, scaleY);
                  set.setDuration(300L);
                  set.setInterpolator(new DecelerateInterpolator());
                  set.start();
                  break;
               }
               case FADE: {
                  ObjectAnimator fade = ObjectAnimator.ofFloat(container, View.ALPHA, new float[]{0.0F, 1.0F});
                  fade.setDuration(300L);
                  fade.setInterpolator(new DecelerateInterpolator());
                  fade.start();
                  break;
               }
               case SCALE_AND_FADE: {
                  ObjectAnimator scaleX = ObjectAnimator.ofFloat(container, View.SCALE_X, new float[]{0.8F, 1.0F});
                  ObjectAnimator scaleY = ObjectAnimator.ofFloat(container, View.SCALE_Y, new float[]{0.8F, 1.0F});
                  ObjectAnimator fade = ObjectAnimator.ofFloat(container, View.ALPHA, new float[]{0.0F, 1.0F});
                  AnimatorSet set = new AnimatorSet();
                  set.playTogether(scaleX, scaleY, fade);
                  set.setDuration(300L);
                  set.setInterpolator(new DecelerateInterpolator());
                  set.start();
                  break;
               }
               // Slides the bottom panel up from one panel height below its place, while fading in
               // the preview image and the root; if the binding or any of those views is null, no
               // animation starts.
               case SLIDE_UP: {
                  FragmentShareBottomSheetBinding binding = shareDialog.binding;
                  if (binding != null) {
                     View bottomPanel = binding.bottomPanel;
                     if (bottomPanel == null) {
                        break;
                     }

                     ShapeableImageView previewImage = binding.previewImage;
                     if (previewImage == null) {
                        break;
                     }

                     // The start offset is read from getHeight() now, so a panel not yet laid out
                     // has height 0 and does not visibly slide.
                     ObjectAnimator slide = ObjectAnimator.ofFloat(bottomPanel, View.TRANSLATION_Y, new float[]{bottomPanel.getHeight(), 0.0F});
                     ObjectAnimator imageFade = ObjectAnimator.ofFloat(previewImage, View.ALPHA, new float[]{0.0F, 1.0F});
                     // The binding is read again before taking the root view; if it is null by
                     // this point, the slide and image fade built above are never started.
                     FragmentShareBottomSheetBinding currentBinding = shareDialog.binding;
                     if (currentBinding != null) {
                        ConstraintLayout rootView = currentBinding.rootView;
                        if (rootView == null) {
                           break;
                        }

                        ObjectAnimator rootFade = ObjectAnimator.ofFloat(rootView, View.ALPHA, new float[]{0.0F, 1.0F});
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(slide, imageFade, rootFade);
                        set.setDuration(300L);
                        set.setInterpolator(new DecelerateInterpolator());
                        set.start();
                     }
                  }
                  break;
               }
               default:
                  throw new NoWhenBranchMatchedException();
            }
            break;
         }
         case 8:
            ((HomeActivity)this.first).getTabLandingGate().release((RunRecoveryPresentationClaim)this.second);
            break;
         case 9:
            // The supplier's result is unboxed to boolean, so a null result throws
            // NullPointerException; the overlay alpha is updated only when it returns true.
            if ((Boolean)((Function0)this.first).invoke()) {
               ((LordeVioSheetCoordinator)this.second).updateOverlayAlpha();
            }
            break;
         case 10: {
            DotLottieGLAnimation animation = (DotLottieGLAnimation)this.first;
            String stateMachineId = (String)this.second;
            DotLottiePlayer player = animation.b;
            // With no player yet, the state machine request is dropped instead of being queued.
            if (player != null) {
               player.loadStateMachine(stateMachineId);
            }
            break;
         }
         case 11:
            // Tags 11 to 16 forward their two arguments, in field order, to a static method on the
            // named class.
            HuaweiImpl.b((IGetter)this.first, (String)this.second);
            break;
         case 12:
            SolarEngineManager.j0((SEAppAdShowEndModel)this.first, (StrategyBuilder)this.second);
            break;
         case 13:
            SolarEngineManager.c((SolarEngineManager)this.first, (SEAppAdShowEndModel)this.second);
            break;
         case 14:
            SolarEngineManager.G((PresetEventType)this.first, (JSONObject)this.second);
            break;
         case 15:
            EventLibraryManager.c((EventLibraryManager)this.first, (SolarEngineEvent)this.second);
            break;
         case 16:
            LimitExecutor.a((LimitExecutor)this.first, (Runnable)this.second);
            break;
         case 17: {
            RouterInject routerInject = (RouterInject)this.first;
            Context context = (Context)this.second;

            // TheRouter's registration of the app's service providers, through the library's
            // public init.
            routerInject.syncInitRouterInject(context);
            break;
         }
         case 18: {
            TrackerUploader uploader = (TrackerUploader)this.first;
            TrackerData trackerData = (TrackerData)this.second;
            DecimalFormat sizeFormat = TrackerUploader.sizeFormat;
            uploader.getClass();
            // Wraps the single record's bytes in a one-element list, so the upload and the logged
            // count of 1 always cover exactly one record.
            ArrayList dataList = new ArrayList();
            dataList.add(trackerData.data);
            // The upload runs on the thread that executes this task and blocks it until the
            // transport returns.
            UploadResult result = uploader.transport.upload(dataList, uploader.collectPath);
            // Logs the count, the byte size as formatted by formatSize, the transport's result and
            // the record itself.
            com.lorvodex.android.apm_core.TrackerLog.d("uploadData() count=%s size=%s \nresult=%s \neventList=%s", new Object[]{1, TrackerUploader.formatSize(trackerData.data.length), result, trackerData});
            break;
         }
         case 19: {
            DslJsRuntimeWrapper runtime = (DslJsRuntimeWrapper)this.first;
            Function1 callback = (Function1)this.second;
            DslJsRuntimeWrapper.Companion.SoLoadCallback loadCallback = new DslJsRuntimeWrapper.Companion.SoLoadCallback(runtime, callback);
            // Holding the runtime's lock makes the readiness check and either reply or observer
            // registration one step, so two callers cannot both see jsReady as false and both
            // register while the other is inside this block.
            synchronized(runtime) {
               if (runtime.jsReady) {
                  V8AlreadyRunningMessage message = new V8AlreadyRunningMessage(runtime);
                  DslInfoTask infoTask = new DslInfoTask("DslJSRuntimeWrapper", null, message);
                  // When logging is enabled the already-running message is handed to the
                  // dispatcher's runInBackground; otherwise the task is invoked inline on this
                  // thread.
                  if (DslLogger.enabled) {
                     MainThreadDispatcher dispatcher = MainThreadDispatcher.INSTANCE;
                     dispatcher.getClass();
                     MainThreadDispatcher.runInBackground(infoTask);
                  } else {
                     infoTask.invoke();
                  }

                  // Answers at once with 0 when the JS runtime is already up, without observing
                  // the environment again.
                  loadCallback.invoke(0);
               } else {
                  // The start time goes into the success callback so it can measure how long the
                  // environment took to become ready.
                  long startTime = System.currentTimeMillis();
                  Object registry = SellaVel.Companion;
                  SellaVel canvas = SellaVel.Companion.getInstance();
                  canvas.environment.observe(new InitSuccessCallback(startTime, runtime, loadCallback), new InitFailureCallback(runtime, loadCallback));
               }
            }
            break;
         }
         case 20: {
            DslTimerModule timerModule = (DslTimerModule)this.first;
            DslTimerModule.TimerParams params = (DslTimerModule.TimerParams)this.second;
            Handler handler = timerModule.handler;
            int timerId = params.timerId;
            // Removes any message still queued for this timer id first, so a pending tick is not
            // delivered after the timer is dropped from the card's tracked set.
            handler.removeMessages(timerId);
            timerModule.untrackTimer((JsCard)params.tag, timerId);
            break;
         }
         case 21:
            DownloadDispatcher.dispatchStatus((DownloadTask)this.second);
            break;
         case 22: {
            String tunnel = (String)this.first;
            LoginListener listener = (LoginListener)this.second;
            LongLinkManager manager = LongLinkManager.INSTANCE;
            HashMap listeners = LongLinkStatusDispatcher.loginListeners;
            // Locks the shared listener map so adding a listener and replaying the current state
            // are ordered with other users of that lock.
            synchronized(listeners) {
               String tunnelName = LongLink.INSTANCE.getTunnelName(tunnel);
               List existing = (List)listeners.get(tunnelName);
               List tunnelListeners = existing;
               // The first listener for a tunnel creates its list; later ones reuse it.
               if (existing == null) {
                  tunnelListeners = new ArrayList();
                  listeners.put(tunnelName, tunnelListeners);
               }

               // A listener already registered for this tunnel is not added twice, so it gets each
               // later event once.
               if (!tunnelListeners.contains(listener)) {
                  tunnelListeners.add(listener);
               }

               // When the config asks for it, the new listener gets the stored state right away; a
               // tunnel with no stored state reports LOGIN_IDLE.
               if (GlobalContext.INSTANCE.getLongLinkConfig().getNotifyCurrentStatus()) {
                  LoginState storedState = LongLinkStatusDispatcher.loginStatuses.get(tunnelName);
                  LoginState state = storedState;
                  if (storedState == null) {
                     state = LoginState.LOGIN_IDLE;
                  }

                  listener.onLoginStateChanged(state);
               }

               Unit done = Unit.INSTANCE;
            }
            break;
         }
         case 23: {
            String clientId = (String)this.first;
            Result result = (Result)this.second;
            ConcurrentHashMap clients = ClientRegistry.clients;
            ClientAndCallback client = (ClientAndCallback)clients.get(clientId);
            // A known client gets the result posted to its own executor as a tag-24 dispatch
            // runnable instead of running it on this thread.
            if (client != null) {
               DispatchRunnable dispatch = new DispatchRunnable(24, client, result);
               client.getExecutor().execute(dispatch);
               Unit done = Unit.INSTANCE;
            }

            // The entry is removed whether or not it was found, so each client id receives at most
            // one result.
            clients.remove(clientId);
            break;
         }
         case 24: {
            Monitor monitor = (Monitor)this.first;
            LongLinkServiceStub serviceStub = (LongLinkServiceStub)this.second;
            int defaultCode = LongLinkServiceStub.defaultCode;
            // Installs a wrapper around this monitor and service stub as the static reporter
            // listener, replacing whatever listener was there.
            MonitorReporter.listener = new MonitorReporterWrapper(monitor, serviceStub);
            break;
         }
         case 25: {
            String pageKey = (String)this.first;
            String pageValue = (String)this.second;
            TrackerState tracker = TrackerFactory.create();
            tracker.sessionId = "hybrid_rn_page_event";
            ReactTrackSetter setter = new ReactTrackSetter(pageKey, pageValue);
            // The page-event payload builder is created from the default instance only on first
            // use, then filled with the page key and value.
            if (tracker.q8Payload == null) {
               tracker.q8Payload = PageEventPayload.DEFAULT_INSTANCE.toBuilder();
            }

            setter.invoke(tracker.q8Payload);
            // buildPartial skips the required-field check; the isInitialized test below does that
            // check and throws if any required field is unset.
            PageEventPayload payload = tracker.q8Payload.buildPartial();
            if (payload.isInitialized()) {
               TrackMessageBuilder builder = tracker.builder;
               builder.rnPage = payload;
               builder.onChanged();
               // Sends only after attaching the payload and calling onChanged, so the message that
               // goes out includes the page event.
               tracker.send();
               break;
            }

            throw new com.google.protobuf.UninitializedMessageException(java.util.Collections.emptyList());
         }
         case 26: {
            WhiteScreenMonitor monitor = (WhiteScreenMonitor)this.first;
            CheckData checkData = (CheckData)this.second;
            TrackerState tracker = TrackerFactory.create();
            tracker.sessionId = "sns_hybrid_white_screen";
            ReportFiller filler = new ReportFiller(monitor, checkData);
            // Same pattern as tag 25: create the builder on first use, let the report filler set
            // the monitor and check data, then verify before attaching.
            if (tracker.dkPayload == null) {
               tracker.dkPayload = WhiteScreenPayload.DEFAULT_INSTANCE.toBuilder();
            }

            filler.invoke(tracker.dkPayload);
            WhiteScreenPayload payload = tracker.dkPayload.buildPartial();
            // An initialized payload is attached and sent; otherwise an
            // UninitializedMessageException with an empty field list ends the task.
            if (payload.isInitialized()) {
               TrackMessageBuilder builder = tracker.builder;
               builder.whiteScreen = payload;
               builder.onChanged();
               tracker.send();
               break;
            }

            throw new com.google.protobuf.UninitializedMessageException(java.util.Collections.emptyList());
         }
         case 27: {
            XhsReactActivity activity = (XhsReactActivity)this.first;
            RnPageView pageView = (RnPageView)this.second;
            boolean forceReload = XhsReactActivity.forceReload;
            // Clears the container, adds the page view to the root container, syncs view
            // lifecycle, reports load success, then marks the view attached, in that order.
            activity.clearContainer();
            activity.getRootContainer().addView((View)pageView);
            activity.syncViewLifecycle();
            activity.onLoadSuccess();
            activity.setViewAttached(true);
            break;
         }
         default:
            // AppLifecycleIntegration's private lambda$register$0(IHub) calls its private addObserver: can't be called or written out.
      }

   }

   /**
    * Only stores the tag and arguments; no checking happens here, so a wrong type for a tag shows
    * up only when run() casts it.
    */
   public TaskRunnable(int type, Object first, Object second) {
      this.type = type;
      this.first = first;
      this.second = second;
   }
}
