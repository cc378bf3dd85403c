/*
 * Drives a map screen with two sheets as a Mavericks view; rendering happens in onEach handlers,
 * not in invalidate. onViewCreated wires the map, the marker manager, and the sheet, tab, layout
 * and click listeners, then subscribes to five state properties and starts two loads. openDiary
 * and restorePendingState work as a pair: the first saves the panel's sheet state and hides the
 * panel while the record sheet opens half expanded, and the second shows the panel and restores
 * that state. onDestroyView releases the disposable and the tab mediator.
 */
package com.dorbevo.sigma.run.fragment

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import app.action.ClickHandler
import app.animation4.SwitchCallback
import app.callaren.CallaRenSportListRequest
import app.callaren.DiaryMarkerExtraInfo
import app.callaren.RegionLevel
import app.diary.cluster.FetchCountryFenceAction
import app.dispatch2.ClickDispatcher
import app.font.CallaRenTypefaceStore
import app.lambdas.BranchFunction
import app.lambdas.MultiActionCallback
import app.events.OnEventListener
import app.map.event.MapEvent
import app.map.polygon.DiaryTrackMarkerManager
import app.map.polygon.MapDelegate
import app.school.dto.SelsaRix
import androidx.activity.SwitchLambda
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentMapDiaryNewBinding
import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import com.dorbevo.sigma.run.diary.viewmodel.CallaRenNewViewModel
import com.dorbevo.sigma.run.widget.LockUpBottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.sellafen.slytherin.biz_common.fragment.collection.ActionClickListener
import com.sellafen.slytherin.biz_common.fragment.collection.ResultSummary
import com.sellafen.slytherin.biz_common.fragment.collection.ViewClickDispatcher
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import track.model.MapViewStatus

/**
 * The map diary: the map with the user's tracks, the city and country panel above it and the
 * record sheet of one place below it.
 */
class CallaRenNewFragment : BaseFragment(R.layout.fragment_map_diary_new), MavericksView {

    /** A tab of the city/country panel. */
    data class TabSpec(val fragment: Fragment, val title: String)

    /**
     * Bound from the fragment's view, so it is usable only between onViewCreated and
     * onDestroyView.
     */
    val binding by viewBinding(FragmentMapDiaryNewBinding::bind)
    /**
     * Scoped to this fragment by Mavericks, so it survives view recreation but not the fragment
     * itself.
     */
    val viewModel: CallaRenNewViewModel by fragmentViewModel()

    /** The record sheet (binding.bottomSheet). */
    val bottomSheetBehavior: LockUpBottomSheetBehavior<*>
        get() = (SwitchLambda(this, 23) as () -> LockUpBottomSheetBehavior<*>).invoke()

    /** The city/country panel (binding.contentContainer). */
    val topSheetBehavior
        get() = BottomSheetBehavior.from(binding.contentContainer)

    @JvmField
    var mapDelegate: MapDelegate? = null
    @JvmField
    var trackMarkerManager: DiaryTrackMarkerManager? = null
    @JvmField
    var mapMode: RegionLevel? = null
    @JvmField
    var tabMediator: TabLayoutMediator? = null
    @JvmField
    var pendingDisposable: Disposable? = null
    @JvmField
    var cachedMapState: MapViewStatus? = null
    @JvmField
    var currentParams: CallaRenSportListRequest? = null
    @JvmField
    var currentSelectedItem: DiaryMarkerExtraInfo? = null
    /** The visit date of the place whose records the sheet shows. */
    @JvmField
    var lastVisitDate: String? = null
    @JvmField
    var pageScrolling = false
    @JvmField
    var isLocationClicked = false
    /**
     * Starts true; moveMap clears it whenever the camera moves to an explicit point.
     */
    @JvmField
    var isAutoCentering = true

    /** Sheet state saved when the record sheet opens over the panel. */
    private var pendingTopSheetState: Int? = null

    val typeface: Typeface?
        get() = CallaRenTypefaceStore.cachedTypeface

    override fun getPageId(): String = "callaren_page"
    override fun getPageName(): String = "map_diary_panel"
    override fun getPageIndex(): Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapDelegate = MapDelegate(binding.mapView, requireContext()) { zoom -> MultiActionCallback(this, 20).invoke(zoom) }
        trackMarkerManager = DiaryTrackMarkerManager(requireContext(), binding.mapView)
        mapDelegate?.setupMap()
        binding.mapView.addMapEventListener(object : OnEventListener {
            // Only MapCenterChanged events are acted on, and each one reads the current view model
            // state through withState; every other map event is ignored.
            override fun onEvent(event: MapEvent) { if (event is MapEvent.MapCenterChanged) withState(viewModel, BranchFunction(11, this@CallaRenNewFragment, event)) }
        })

        // Set before the sheet callbacks below are added, so none of them is registered when this
        // starting hide is applied.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior.addBottomSheetCallback(DiaryBottomSheetCallback(this))
        topSheetBehavior.addBottomSheetCallback(DiarySheetStateCallback(this))
        binding.tabLayout.addOnTabSelectedListener(DiaryTabSelectedListener(this))
        binding.tabLayout.setOnClickListener(com.sellafen.slytherin.biz_common.fragment.collection.ClickDispatcher(this, 23))
        // updateLocationButtonOffset reads the top and visibility of both these views, so a layout
        // change in either one can move the button.
        binding.contentContainer.addOnLayoutChangeListener(CallaRenLayoutChangeListener(this))
        binding.bottomSheet.addOnLayoutChangeListener(CallaRenLayoutChangeListener(this))

        binding.ivBack.setOnClickListener(ViewClickDispatcher(this, 22))
        binding.mapDiaryTrackCloseIv.setOnClickListener(ClickDispatcher(this, 27))
        binding.headerView.setOnClickListener(ActionClickListener(this, 22))
        binding.locationButton.setOnClickListener(ResultSummary(this, 25))

        // onEach subscribes with the view's lifecycle, so these handlers stop at onDestroyView and
        // are registered again for each new view.
        viewModel.onEach(CallaRenNewState::mapViewStatus) { CallaRenMapStateSuspendLambda(this, null).invoke(it, null) }
        viewModel.onEach(CallaRenNewState::trackData) { CallaRenStateListCoroutine(this, null).invoke(it, null) }
        viewModel.onEach(CallaRenNewState::totalResponse) { CallaRenPayloadCoroutine(this, null).invoke(it, null) }
        viewModel.onEach(CallaRenNewState::sportListLoadStatus) { CallaRenStateCollector(this, null).invoke(it, null) }
        // The emitted bottomSheetState value is unused; the handler reads the whole state through
        // withState instead.
        viewModel.onEach(CallaRenNewState::bottomSheetState) { withState(viewModel, SwitchCallback(this, 20)) }
        viewModel.fetchCallaRenTotalData()
        // Runs in viewModelScope, so it outlives the view and is cancelled only when the view
        // model is cleared; it gets the application context, not the activity.
        viewModel.viewModelScope.launch { FetchCountryFenceAction(viewModel, requireContext().applicationContext).run() }
    }

    /**
     * Empty, because the onEach subscriptions handle every state change of interest.
     */
    override fun invalidate() = Unit

    /** Sets the weight of a tab's title, e.g. 500 for the selected tab and 400 for the others. */
    fun styleTab(tab: TabLayout.Tab?, weight: Int) {
        // Takes the first direct TextView child of the tab's view, and returns without change if
        // the tab, its view or such a child is absent.
        val title = tab?.view?.children?.firstOrNull { it is TextView } as? TextView ?: return
        // From API 28 the exact weight is used, and it must lie between 1 and 1000. Older versions
        // only have bold or normal, so a weight of 500 or more gives BOLD and 400 gives NORMAL.
        title.typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Typeface.create(typeface ?: Typeface.DEFAULT, weight, false)
        else Typeface.create(typeface ?: Typeface.DEFAULT, if (weight >= 500) Typeface.BOLD else Typeface.NORMAL)
    }

    /** Keeps the location button just above whichever sheet is higher on screen. */
    fun updateLocationButtonOffset() {
        // The smallest top among the visible sheets is the highest edge on screen. With neither
        // sheet visible, the root height is used, which yields an offset of zero.
        val sheetTop = listOf(binding.bottomSheet, binding.contentContainer)
            .filter { it.visibility == View.VISIBLE }
            .minOfOrNull { it.top } ?: binding.rootLayout.height
        // For example, a root height of 2000 and a visible bottom sheet at top 1200 give -800,
        // lifting the button 800 pixels. A top below the root's height is clamped to 0, so the
        // button never moves down.
        binding.locationButton.translationY = (sheetTop - binding.rootLayout.height).toFloat().coerceAtMost(0f)
    }

    /** Opens the record sheet for one city, country or runway, hiding the panel meanwhile. */
    fun openDiary(title: String?, date: String?, selectedItem: DiaryMarkerExtraInfo?, request: CallaRenSportListRequest) {
        currentParams = request
        currentSelectedItem = selectedItem
        lastVisitDate = date
        // Saved before the panel is hidden, so that restorePendingState can put it back.
        pendingTopSheetState = topSheetBehavior.state
        // GONE also drops the panel from the visible sheets that updateLocationButtonOffset
        // measures.
        binding.contentContainer.visibility = View.GONE
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
    }

    /** Brings back the panel as it was before openDiary, and forgets the opened place. */
    fun restorePendingState() {
        currentParams = null
        currentSelectedItem = null
        binding.contentContainer.visibility = View.VISIBLE
        // Applied only when openDiary saved a state; clearing it afterwards makes a second call
        // leave the sheet state alone.
        pendingTopSheetState?.let { topSheetBehavior.state = it }
        pendingTopSheetState = null
    }

    fun moveMap(lat: Double, lng: Double, zoom: Float) {
        isAutoCentering = false
        // moveCamera takes zoom first, then latitude and longitude, unlike this method's order.
        mapDelegate?.moveCamera(zoom, lat, lng)
    }

    /** Clears what the previous level drew before the new level draws. */
    fun applyMapMode(level: RegionLevel) {
        mapMode = level
        mapDelegate?.clearScreenMarkers()
        mapDelegate?.clearPolylines()
        trackMarkerManager?.clearMarkers()
    }

    /** Opens the note of a record. */
    fun onRecordClick(record: SelsaRix) {
        ClickHandler(4, this, record).onClick(null)
    }

    override fun onDestroyView() {
        // Disposed and nulled before super.onDestroyView, while the view still exists, so the next
        // view starts with neither a pending disposable nor a mediator.
        pendingDisposable?.dispose()
        pendingDisposable = null
        tabMediator?.detach()
        tabMediator = null
        super.onDestroyView()
    }
}
