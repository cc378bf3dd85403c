/*
 * Dispatches a Function2 call by lambdaId to one of seven bodies; each body casts the captured
 * value and both arguments to the types it expects, so a mismatched combination fails with
 * ClassCastException. Cases 0 and 1 serve the piece scene (setting a physics layer's velocity,
 * reading a finished shape). Case 2 handles AI chat copying, case 3 builds a message lifecycle
 * controller, case 4 queues a map camera move, case 5 forwards to another Function2, case 6
 * cancels a publish session, and the default handles a captured shoe photo.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.net.Uri;
import android.view.View;

import aichat.AiMessageLifecycleController;
import aichat.AiMessageLifecycleInput;

import com.blankj.utilcode.util.ClipboardUtils;
import com.hjq.toast.Toaster;
import com.dorbevo.sigma.chat.R;
import com.dorbevo.sigma.chat.binder.AiMessageItemBinder;
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment;
import com.dorbevo.sigma.run.shoes.ShoeCameraFragment;
import com.dorbevo.sigma.run.shoes.ShoeSource;

import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Deferred;
import app.log.AppLog;
import app.animation4.BoundingShape;
import app.animation4.PhysicsLayer;
import app.recovery2.PublishRegistry;
import app.jalvenor.PageMode;
import app.jalvenor.JalveNorItem;
import com.dorbevo.sigma.route.bean.JalveNorLocation;
import app.camera.LordeVioMapDelegate;
import app.run2.PublishState;
import app.run2.RunPublishSession;

/**
 * Holds several two-argument lambdas; lambdaId picks the body and captured is its captured value.
 */
public final class CollectionLambda2 implements Function2 {

    /**
     * Selects the body in invoke; any value other than 0 to 6 runs the shoe camera default.
     */
    public final int lambdaId;

    /**
     * The one value the selected body closed over; its type depends on lambdaId.
     */
    public final Object captured;

    public CollectionLambda2(Object captured, int lambdaId) {
        this.lambdaId = lambdaId;
        this.captured = captured;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int lambdaId = this.lambdaId;
        Unit unit2 = Unit.INSTANCE;
        switch (lambdaId) {
            case 0:
                // Case 0 expects both arguments as boxed Floats. A null physics layer turns the
                // call into a no-op that still returns Unit.
                float velocityX = ((Float) obj).floatValue();
                float velocityY = ((Float) obj2).floatValue();
                PhysicsLayer physicsLayer = ((IronBoxView) this.captured).physicsLayer;
                if (physicsLayer != null) {
                    physicsLayer.velocityX = velocityX;
                }
                if (physicsLayer != null) {
                    physicsLayer.velocityY = velocityY;
                }
                return unit2;
            case 1:
                // Case 1 uses captured as the scene object list and obj as an index into it; an
                // index out of range throws from list.get.
                List list = (List) this.captured;
                int index = ((Integer) obj).intValue();
                View view = (View) obj2;
                int[] pieceColors = PieceCollectionFragment.PIECE_COLORS;
                Deferred<BoundingShape> shapeJob = ((PieceCollectionFragment.SceneObject) list.get(index)).getAsyncShapeJob();
                Object shape = null;
                if (shapeJob != null) {
                    // only a finished job yields a shape
                    if (!shapeJob.isCompleted()) {
                        shapeJob = null;
                    }
                    if (shapeJob != null) {
                        shape = shapeJob.getCompleted();
                    }
                }
                // Null covers both a missing job and an unfinished one, so the caller cannot tell
                // them apart and should treat null as "no shape yet".
                return shape;
            case 2:
                // Copies the holder's copy text to the clipboard, shows the copy-success toast and
                // returns true. The text and the int are cast but otherwise unused.
                AiMessageItemBinder.ViewHolder holder = (AiMessageItemBinder.ViewHolder) this.captured;
                String text = (String) obj;
                ((Integer) obj2).intValue();
                ClipboardUtils.copyText(holder.copySelectedText());
                Toaster.showShort(R.string.aiChat_copySuccess);
                return Boolean.TRUE;
            case 3:
                // Case 3 builds a controller from the captured coroutine scope, the lifecycle
                // input passed as obj, and the Function1 passed as obj2.
                return new AiMessageLifecycleController((CoroutineScope) this.captured, (AiMessageLifecycleInput) obj, (Function1) obj2);
            case 4:
                LordeVioMainFragment lordeVioMainFragment = (LordeVioMainFragment) this.captured;
                JalveNorItem jalveNorItem = (JalveNorItem) obj;
                PageMode pageMode = (PageMode) obj2;
                LordeVioMapDelegate mapDelegate = lordeVioMainFragment.mapDelegate;
                // The item and mode are not applied at once but are handed to runWhenReady on the
                // map delegate: the camera then moves to the route's centre, offset for the sheet of
                // this mode (the focus has checked that the centre is there). Without a zoom level
                // it takes 13.8, as the location button does.
                mapDelegate.runWhenMapReady(() -> {
                    // Runs later, when the delegate calls the queued block, so it reads the item's
                    // map data and computes the sheet height at that moment rather than at invoke
                    // time.
                    JalveNorLocation center = jalveNorItem.getMapData().getCenterLocation();
                    Float zoom = jalveNorItem.getMapData().getPositiveZoomLevel();
                    mapDelegate.moveCamera(center.getLat(), center.getLon(), zoom != null ? zoom : 13.8f, true,
                            lordeVioMainFragment.computeSheetPeekHeight(pageMode));
                    return Unit.INSTANCE;
                });
                // Returns Unit at once, before the map is ready or the camera has moved.
                return unit2;
            case 5:
                ((Function2) this.captured).invoke((String) obj, (Set) obj2);
                return unit2;
            case 6:
                // Case 6: a null page instance id completes nothing and returns null. Otherwise it
                // returns what completeIfCurrent returns for this page source and id, passing
                // CANCELLED, a null and the user-cancel code.
                String pageInstanceId = (String) this.captured;
                RunPublishSession runPublishSession = (RunPublishSession) obj;
                String pageSource = (String) obj2;
                Lazy<PublishRegistry> registry = PublishRegistry.instance;
                return pageInstanceId != null ? runPublishSession.completeIfCurrent(pageSource, pageInstanceId, PublishState.CANCELLED, null, "PUBLISH_USER_CANCELLED") : null;
            default:
                // Default case: captured is the camera fragment, obj the photo's Uri and obj2 an
                // Integer. It logs the uri and source, then passes them to the fragment's result
                // callback if one is set.
                ShoeCameraFragment shoeCameraFragment = (ShoeCameraFragment) this.captured;
                Uri uri = (Uri) obj;
                ((Integer) obj2).intValue();
                ShoeCameraFragment.Companion companion2 = ShoeCameraFragment.Companion;
                ShoeSource shoeSource = shoeCameraFragment.getSource();
                AppLog.logDebug("ShoeCameraFragment", "\u62cd\u7167\u6210\u529f: " + uri + ", source=" + shoeSource);
                // Only the callback call is guarded, so an exception it throws is logged as an
                // error instead of propagating into the caller; Unit is returned either way.
                try {
                    ShoeCameraFragment.ResultCallback resultCallback = shoeCameraFragment.getCallback();
                    if (resultCallback != null) {
                        resultCallback.onCaptured(uri, shoeCameraFragment.getSource());
                    }
                } catch (Exception e) {
                    AppLog.logError("ShoeCameraFragment", "\u62cd\u7167\u56de\u8c03\u5f02\u5e38", e);
                }
                return unit2;
        }
    }
}
