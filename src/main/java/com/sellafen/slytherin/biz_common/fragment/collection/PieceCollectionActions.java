/*
 * Implements a two-argument Kotlin function whose behaviour is picked by caseIndex, with
 * capturedArg holding the object that case needs. Case 0 returns the vertical collision radius of
 * the scene object at an index. Case 1 reduces upload results to their file ids and hands them to
 * a callback. Cases 2 to 4 forward their arguments to an optional listener held by the captured
 * view, dialog fragment or sport manager, and do nothing when that listener is null.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.view.View;

import com.dorbevo.sigma.chat.rn.training_day_list.view.RNTrainingDayListView;
import com.dorbevo.sigma.sharekey.ShareKeyContentConfirmDialogFragment;
import com.dorbevo.sigma.sharekey.ShareKeyYuganSportDialogFragment;
import com.lorvodex.uploader.api.BatchResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import melnelio.GestureListener;
import app.plan.TrainingDay;
import app.sharekey.ShareKeyDestination;
import app.sport2.SportManager;

import java.util.ArrayList;
import java.util.List;

public final class PieceCollectionActions implements Function2 {
    public final Object capturedArg;
    public final int caseIndex;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // capturedArg must match the case: a list of scene objects for 0, a Function1 for 1, an
        // RNTrainingDayListView for 2, a ShareKeyYuganSportDialogFragment for 3 and a SportManager
        // for every other index, or the cast throws ClassCastException.
        switch (this.caseIndex) {

            case 0: {
                List list = (List) this.capturedArg;
                int i = (Integer) obj;
                View view = (View) obj2;
                int[] iArr = PieceCollectionFragment.PIECE_COLORS;
                // obj is the index into the captured list and must lie within it, or get throws.
                return ((PieceCollectionFragment.SceneObject) list.get(i)).getCollisionRadiusY();
            }

            case 1: {
                Function1 callback = (Function1) this.capturedArg;
                List<BatchResult> results = (List<BatchResult>) obj;

                List<String> validIds = new ArrayList<>();
                for (BatchResult result : results) {
                    String fileId = result.getFileId();
                    // Results with a null or empty file id are dropped, so ids "a", null and ""
                    // give the callback ["a"]; the callback still runs when the list ends up
                    // empty.
                    if (fileId != null && fileId.length() != 0) {
                        validIds.add(result.getFileId());
                    }
                }
                callback.invoke(validIds);
                return Unit.INSTANCE;
            }

            case 2: {
                RNTrainingDayListView rnTrainingDayListView = (RNTrainingDayListView) this.capturedArg;
                int position = (Integer) obj;
                TrainingDay trainingDay = (TrainingDay) obj2;

                // The click callback may be unset, and only the position is passed to it.
                Function1<Integer, Unit> cb = rnTrainingDayListView.getOnItemClick();
                if (cb != null) {
                    cb.invoke(position);
                }
                return Unit.INSTANCE;
            }

            case 3: {
                ShareKeyYuganSportDialogFragment fragment = (ShareKeyYuganSportDialogFragment) this.capturedArg;
                String type = (String) obj;
                ShareKeyDestination destination = (ShareKeyDestination) obj2;

                ShareKeyContentConfirmDialogFragment.Listener listener = fragment.callback;
                if (listener != null) {
                    listener.onActionResult(type, destination);
                }
                return Unit.INSTANCE;
            }
            default: {

                SportManager sportManager = (SportManager) this.capturedArg;
                int code = (Integer) obj;
                String msg = (String) obj2;

                GestureListener outerEventCallback = sportManager.mapView.getOuterEventCallback();
                if (outerEventCallback != null) {
                    outerEventCallback.onKey(code, msg);
                }
                return Unit.INSTANCE;
            }
        }
    }
    /**
     * The captured object comes first and the case index second.
     */
    public PieceCollectionActions(Object captured, int index) {
        caseIndex = index;
        capturedArg = captured;
    }
}
