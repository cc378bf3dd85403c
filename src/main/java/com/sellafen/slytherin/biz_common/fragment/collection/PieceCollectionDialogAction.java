/*
 * Implements a two-argument Kotlin function with two behaviours chosen by caseIndex. Case 0 is a
 * per-item hook for a physics layer: when the scene object at the given index has a pending shape
 * job, it loads that shape into the item's holder in a coroutine bound to the fragment's view
 * lifecycle. Any other index handles closing a permission-settings guide dialog by dismissing it,
 * recording the request, logging that this request is stopped, and running the supplied runnable.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.animation4.BoundingShape;
import app.animation4.PhysicsLayer;
import app.dispatch.CallbackDispatcher;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import app.log.AppLog;
import utils.CoroutineUtils;

import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;

public final class PieceCollectionDialogAction implements Function2 {
    public final Object extra;
    public final List itemList;
    public final Object owner;
    public final int caseIndex;

    @Override
    public final Object invoke(Object index, Object item) {
        switch (this.caseIndex) {

            case 0: {
                PieceCollectionFragment this$0 = (PieceCollectionFragment) this.owner;
                PhysicsLayer adapter = (PhysicsLayer) this.extra;
                int i = (Integer) index;
                PhysicsLayer.FloatingItem holder = (PhysicsLayer.FloatingItem) item;
                int[] iArr = PieceCollectionFragment.PIECE_COLORS;
                PieceCollectionFragment.SceneObject sceneObject = (PieceCollectionFragment.SceneObject) this.itemList.get(i);

                Deferred<BoundingShape> asyncShapeJob = sceneObject.getAsyncShapeJob();
                // getView is checked first because getViewLifecycleOwner throws when the fragment
                // has no view, and launching in the view lifecycle scope cancels the load when
                // that view is destroyed.
                if (asyncShapeJob != null && this$0.getView() != null) {
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this$0.getViewLifecycleOwner());
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (launchScope, continuation) -> SceneLoadCoroutineKt.loadSceneShape(
                                    adapter,
                                    holder,
                                    asyncShapeJob,
                                    continuation
                            ));
                }
                return Unit.INSTANCE;
            }

            default: {
                // In this case owner is the permission name, and extra is the runnable run once
                // the dialog has closed.
                String permission = (String) this.owner;
                Runnable r2 = (Runnable) this.extra;
                DialogInterface dialog = (DialogInterface) index;
                ((Integer) item).intValue();

                dialog.dismiss();
                CoroutineUtils.recordRequest("tag_permission_setting_frequency", this.itemList, new CallbackDispatcher(1));
                AppLog.logDebug("PermissionDescription", "引导设置弹窗: [" + permission + "] 用户点关闭，中断本次申请");
                r2.run();
                return Unit.INSTANCE;
            }
        }


    }
    /**
     * Arguments map by position: obj becomes owner, item becomes extra and tag becomes itemList.
     */
    public PieceCollectionDialogAction(int i, Object obj, Object item, List tag) {
        caseIndex = i;
        itemList = tag;
        owner = obj;
        extra = item;

    }
}
