/*
 * Forwards the filter bar's callbacks to the owning fragment: a tab click opens a filter dialog, a
 * selection change reloads through the view model, and a reset clears the route sheet and
 * refetches routes unless in city mode.
 */
package com.dorbevo.sigma.route.fragment;

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionLambda2;

import app.camera.LordeVioMapDelegate;

import app.jalvenor.RouteFilterData;
import app.jalvenor.RouteListState;

import app.drarario.RouteFilterBar;

import com.dorbevo.sigma.route.dialog.LordeVioFilterDialogFragment;
import com.dorbevo.sigma.route.viewmodel.LordeVioMainViewModel;

import feature.training.PlanDiaryClickHandler;

public final class LordeVioMainFragmentCallback implements RouteFilterBar.RouteFilterBarCallback {
    public final LordeVioMainFragment fragment;

    public LordeVioMainFragmentCallback(LordeVioMainFragment lordeVioMainFragment) {
        this.fragment = lordeVioMainFragment;
    }

    @Override
    public final void onTabClicked(
        RouteFilterData routeFilterData,
        PlanDiaryClickHandler consumer) {
        LordeVioFilterDialogFragment lordeVioFilterDialogFragment = new LordeVioFilterDialogFragment();
        CollectionLambda2 collectionLambda2 = new CollectionLambda2(consumer, 5);
        lordeVioFilterDialogFragment.setFilterData(routeFilterData);
        // The handler from the filter bar reaches the dialog only through this wrapper, set as its
        // confirm action.
        lordeVioFilterDialogFragment.setOnConfirm(collectionLambda2);

        // Showing through the child fragment manager ties the dialog to this fragment.
        lordeVioFilterDialogFragment.show(this.fragment.getChildFragmentManager(), "RouteFilterDialogFragment");
    }

    @Override
    public final void onSelectionChanged() {
        LordeVioMainViewModel viewModel = this.fragment.getViewModel();
        viewModel.launchEnumList();
    }

    @Override
    public final void onFilterReset() {
        LordeVioMainFragment lordeVioMainFragment = this.fragment;
        // In city mode a reset leaves the sheet as it is and requests no routes.
        if (lordeVioMainFragment.currentMapMode() == LordeVioMainFragment.MapMode.CITY) {
            return;
        }
        // Idle is set before the delegate check, so the sheet resets even when no map exists and
        // no refresh follows.
        lordeVioMainFragment.renderSheetState(RouteListState.Idle.INSTANCE);
        LordeVioMapDelegate lordeVioMapDelegate = lordeVioMainFragment.mapDelegate;
        if (lordeVioMapDelegate == null) {
            return;
        }
        // Refetches with the delegate's last radius, keeping the current search area.
        lordeVioMainFragment.refreshRoutes(lordeVioMapDelegate.lastRadius);
    }
}
