/*
 * Builds or refreshes the bubble rows in the map-run fragment's bottom sheet each time a list of
 * school users is emitted. Each emission gets its own instance through create, which stores the
 * list in value, and invokeSuspend then does all the work without suspending. If the fragment is
 * detached or the list is empty, nothing happens. Otherwise the first non-empty list creates a
 * BubbleAnimationController, stores it on the fragment and hands it to the BottomSheetDelegate.
 * Later lists reuse that controller: they re-split the items into rows and set the overlay again
 * from the sheet's current state.
 */
package com.dorbevo.sigma.run.fragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.view.bubble.BubbleAnimationController;
import com.dorbevo.sigma.run.view.bubble.BubbleRowsContainer;
import com.dorbevo.sigma.run.view.bubble.BubbleRowsListener;

import app.account3.AccountManager;
import com.dorbevo.sigma.run.fragment.delegate.BottomSheetDelegate;
import bubble.BubbleItem;
import bubble.GroupBubbleRowData;
import app.chat.bubble.GroupBubbleDataSplitter;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import util.BuilderAppender;
import app.log.AppLog;
import kotlin.ResultKt;
import kotlin.Unit;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// ===== MapRunGameFragment =====
@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.MapRunGameFragment$registerStatePropertyObserver$22", f = "MapRunGameFragment.kt", l = {}, m = "invokeSuspend")
public final class BubbleListCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the list for the current run. create sets it on the new instance, and invokeSuspend
    // reads it back.
    public Object value;
    // Fragment whose bubbleController and bottomSheetDelegate fields are read and written. It is
    // passed to every copy, so the controller stored on it lasts from one emission to the next.
    public final MapRunGameFragment fragment;

    public BubbleListCollector(MapRunGameFragment fragment, Continuation<? super BubbleListCollector> continuation) {
        super(2, (Continuation)continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(final Object obj, final Continuation<?> continuation) {
        // A new instance per call keeps each emission's list apart, because value is set on the
        // copy and not on this.
        final BubbleListCollector bubbleListCollector = new BubbleListCollector(this.fragment, (Continuation)continuation);
        bubbleListCollector.value = obj;
        return (Continuation<Unit>)(Continuation)bubbleListCollector;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // Entry point for the collector: o is the emitted List and o2 the continuation. The result
        // of invokeSuspend is returned directly, since the body never returns COROUTINE_SUSPENDED.
        return ((BubbleListCollector)(Object)create((List)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws if the value passed in is a failed Result. The invoke path passes Unit, so this
        // only fires when the coroutine is resumed with an exception.
        ResultKt.throwOnFailure(o);
        final List schoolUserList = (List)this.value;
        // requireContext further down throws when the fragment is not attached, so emissions that
        // arrive after detachment are dropped here.
        if (!this.fragment.isAdded()) {
            return Unit.INSTANCE;
        }
        final boolean empty = ((Collection)schoolUserList).isEmpty();
        boolean showSingleRow = true;
        // An empty list skips both branches. An existing controller keeps its old rows, and no
        // controller is created yet.
        if (!empty) {
            final MapRunGameFragment fragment = this.fragment;
            CommonUtils.logMessage("Initializing bubble controller with ", schoolUserList.size(), " school users", "MapRunGameFragment");
            final BubbleAnimationController existingController = fragment.bubbleController;
            BottomSheetDelegate delegate = null;
            int n = 0;
            // A non-null controller means an earlier non-empty list already built the rows, so
            // this branch refreshes the data instead of rebuilding the views.
            if (existingController != null) {
                AppLog.logDebug("MapRunGameFragment", "Bubble controller already initialized, updating data");
                final BubbleAnimationController bubbleAnimationController = fragment.bubbleController;
                if (bubbleAnimationController != null) {
                    if (schoolUserList.isEmpty()) {
                        AppLog.logWarn("BubbleAnimationController", "newSchoolUserList is empty, using test data");
                    }
                    else {
                        AppLog.logDebug("BubbleAnimationController", "Updating SchoolUser data: " + schoolUserList.size() + " users");
                        // Items are rebuilt from the new list, split into rows by
                        // GroupBubbleDataSplitter and pushed into the existing RecyclerViews
                        // through setupRecyclerViews.
                        final List<BubbleItem> bubbleItems = bubbleAnimationController.createBubbleItems(schoolUserList);
                        AccountManager.getUserId2();
                        final List splitBubbles = GroupBubbleDataSplitter.splitBubbles(bubbleItems);
                        AppLog.logDebug("BubbleAnimationController", "Data re-split into " + splitBubbles.size() + " rows");
                        bubbleAnimationController.setupRecyclerViews(splitBubbles);
                    }
                }
                final BottomSheetDelegate bottomSheetDelegate = fragment.bottomSheetDelegate;
                if (bottomSheetDelegate != null) {
                    delegate = bottomSheetDelegate;
                }
                final int state = delegate.getBehavior().getState();
                // A collapsed sheet shows all rows, otherwise only a single row
                if (state == 4) {
                    showSingleRow = false;
                }
                // If the delegate holds no controller, this step is skipped and the overlay keeps
                // its current visibility.
                final BubbleAnimationController bubbleView = delegate.bubble;
                if (bubbleView != null) {
                    bubbleView.setOverlayVisible(showSingleRow);
                }
                AppLog.logDebug("BottomSheetDelegate", "\u5e94\u7528\u6c14\u6ce1\u663e\u793a\u6a21\u5f0f: \u5f53\u524d\u72b6\u6001=" + delegate.stateName(state) + ", \u663e\u793a\u5355\u884c=" + showSingleRow);
            }
            else {
                AppLog.logDebug("MapRunGameFragment", "Creating new bubble controller");
                final Context requireContext = fragment.requireContext();
                final BubbleRowsContainer rowsContainer = fragment.getViewBinding().groupSpaceBubbleBinding.bubbleRowsContainer;
                // The controller gets the context, the rows container from the fragment's bubble
                // layout and the first non-empty list.
                final BubbleAnimationController bubbleAnimationController = new BubbleAnimationController(requireContext, rowsContainer, schoolUserList);
                // Stored at once, so every later non-empty emission takes the update branch
                // instead of building a second controller.
                fragment.bubbleController = bubbleAnimationController;
                AppLog.logDebug("BubbleAnimationController", "\ud83d\udd35 Bubble initBubbleAnimation - schoolUserList size: " + schoolUserList.size());
                // overlayView is looked up by the middle_row_recycler id inside the rows
                // container. If that id is absent, findViewById returns null and null is stored.
                bubbleAnimationController.overlayView = (RecyclerView)rowsContainer.findViewById(R.id.middle_row_recycler);
                rowsContainer.setAutoScrollController(new BubbleRowsListener());
                AppLog.logDebug("BubbleAnimationController", "\ud83d\udfe2 setupRealData called - schoolUserList size: " + schoolUserList.size());
                if (schoolUserList.isEmpty()) {
                    AppLog.logWarn("BubbleAnimationController", "\u26a0\ufe0f SchoolUserList is empty, using test data");
                }
                else {
                    // Same conversion and split as the update branch, with logging for each row
                    // before setupRecyclerViews is called.
                    final List<BubbleItem> bubbleItems = bubbleAnimationController.createBubbleItems(schoolUserList);
                    final String userId = AccountManager.getUserId2();
                    AppLog.logDebug("BubbleAnimationController", "\ud83d\udd04 Converting " + schoolUserList.size() + " SchoolUsers to " + ((ArrayList)bubbleItems).size() + " BubbleItems");
                    AppLog.logDebug("BubbleAnimationController", "\ud83d\udc64 Current user ID: " + userId);
                    final List splitBubbles = GroupBubbleDataSplitter.splitBubbles(bubbleItems);
                    CommonUtils.logMessage("\ud83d\udcca Data split into ", splitBubbles.size(), " rows", "BubbleAnimationController");
                    // n counts rows from 0 for the log, and n2 holds the next index. For example,
                    // three rows are logged as Row 0, Row 1 and Row 2.
                    for (final Object next : splitBubbles) {
                        final int n2 = n + 1;
                        // n only goes negative after wrapping past Integer.MAX_VALUE.
                        // throwIndexOverflow throws in that case, so the following throw is never
                        // reached.
                        if (n < 0) {
                            kotlin.collections.CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        final GroupBubbleRowData bubbleRowData = (GroupBubbleRowData)next;
                        // The builder ends at "scrollOnce: ", and the scrollOnce flag is passed to
                        // appendAndLog separately, together with the log tag.
                        BuilderAppender.appendAndLog(new StringBuilder("  Row ").append(n).append(": ").append(bubbleRowData.getItems().size()).append(" items, needScroll: ").append(bubbleRowData.getNeedScroll()).append(", scrollOnce: "), bubbleRowData.getScrollOnce(), "BubbleAnimationController");
                        n = n2;
                    }
                    bubbleAnimationController.setupRecyclerViews(splitBubbles);
                }
                // A new controller always starts with the overlay shown, whatever the sheet state.
                // Only the update branch reads the state to decide.
                bubbleAnimationController.setOverlayVisible(true);
                // The delegate gets the same controller, and the update branch above reads it back
                // as delegate.bubble.
                final BottomSheetDelegate bottomSheetDelegate = fragment.bottomSheetDelegate;
                (bottomSheetDelegate != null ? bottomSheetDelegate : delegate).bubble = fragment.bubbleController;
            }
        }
        return Unit.INSTANCE;
    }
}
