/*
 * Drives the route list bottom sheet. The constructor sets the sheet's heights and starting state,
 * binds the card list to its adapter and debounces the status button. showMessage swaps the list
 * for a status message. The routes field mirrors what the adapter holds, currentRoute keeps the
 * retry action of the latest message, and expand opens the sheet to full height.
 */
package app.drarario;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.jalvenor.RetryAction;
import app.jalvenor.JalveNorItem;

import com.sellafen.slytherin.biz_common.fragment.collection.ActionClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dorbevo.sigma.route.adapter.LordeVioCardAdapter;
import com.dorbevo.sigma.run.databinding.FragmentLordeVioMainBinding;

import kotlin.Unit;

import java.util.List;

import kotlin.collections.EmptyList;

import me.simple.fwtv.FontWeightTextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LordeVioSheetPanel {

    public final FragmentLordeVioMainBinding binding;
    public final LordeVioCardAdapter adapter;
    /**
     * Set by showMessage to the action passed with the latest message; null before any message or
     * when null was passed.
     */
    public RetryAction currentRoute;
    public final BottomSheetBehavior<View> sheet;
    public final ConstraintLayout sheetView;
    public final Function1<RetryAction, Unit> onSelect;
    public final Function0<Unit> onDismiss;
    /**
     * Kept in step with the adapter's items so showMessage can tell whether the list needs
     * clearing; starts empty.
     */
    public List<JalveNorItem> routes;

    public LordeVioSheetPanel(FragmentLordeVioMainBinding binding, Function1<JalveNorItem, Unit> actionDispatcher, Function0<Unit> onDismiss, Function1<RetryAction, Unit> onSelect) {
        this.binding = binding;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        ConstraintLayout constraintLayout = binding.sheetLayout;
        this.sheet = BottomSheetBehavior.from(constraintLayout);
        this.sheetView = constraintLayout;
        this.adapter = new LordeVioCardAdapter(actionDispatcher);
        this.routes = EmptyList.INSTANCE;
        // Not hideable, so dragging down stops at the peek height instead of hiding the sheet.
        this.sheet.setHideable(false);
        this.sheet.setFitToContents(false);
        // The half-expanded height is half of the parent's height.
        this.sheet.setHalfExpandedRatio(0.5f);
        // 224 dp is converted with the system display metrics and truncated to whole pixels; at
        // density 2.75 that is 616.0, so 616 px.
        this.sheet.setPeekHeight((int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 224f, android.content.res.Resources.getSystem().getDisplayMetrics()));
        // STATE_HALF_EXPANDED exists only because fit-to-contents is off.
        this.sheet.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        // From here on every drag and state change of the sheet runs onDismiss through
        // CardSheetCallback.
        this.sheet.addBottomSheetCallback(new CardSheetCallback(this));
        RecyclerView recyclerView = binding.routeRecyclerView;
        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(this.adapter);
        // With no item animator, inserts, removals and changes in the list appear without
        // animation.
        recyclerView.setItemAnimator(null);
        ActionClickListener clickListener = new ActionClickListener(this, 18);
        // A second tap within 500 ms of the previous accepted one is ignored.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.routeStatusResetBtn, 500L, clickListener);
    }

    public final void expand() {
        // Opens the sheet to its full height, above the half-expanded and peek positions.
        this.sheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    // Hides the route list and shows a message with an optional action button
    public final void showMessage(int titleRes, Integer actionRes, RetryAction retryAction) {
        FragmentLordeVioMainBinding binding = this.binding;
        Context context = binding.getRoot().getContext();
        // The list and placeholder hide, and the message shows.
        binding.routeRecyclerView.setVisibility(View.GONE);
        binding.routeListLoadingContainer.rootView.setVisibility(View.GONE);
        binding.routeStatusContainer.setVisibility(View.VISIBLE);
        // Clearing only when non-empty avoids pushing a new empty list to the adapter on repeated
        // messages.
        if (!this.routes.isEmpty()) {
            EmptyList empty = EmptyList.INSTANCE;
            this.routes = empty;
            this.adapter.setItems(empty);
        }
        String string = context.getString(titleRes);
        binding.routeStatusTip.setText(string);
        this.currentRoute = retryAction;
        FontWeightTextView fontWeightTextView = binding.routeStatusResetBtn;
        // A null actionRes hides the button; a non-null one shows it with that string resource's
        // text.
        if (actionRes == null) {
            fontWeightTextView.setVisibility(View.GONE);
        } else {
            fontWeightTextView.setVisibility(View.VISIBLE);
            fontWeightTextView.setText(context.getString(actionRes.intValue()));
        }
    }
}
