package com.dorbevo.sigma.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.data.weather.RunningAssessment
import app.data.weather.TrainingPlanApiProvider
import app.data.weather.TrainingPlanDayRequest
import app.permission2.JoinAccumulator
import app.plan.TrainingDay
import app.run3.RunEntryTypeFormatter
import app.run3.RunType
import app.account3.AccountManager
import app.banner.GaldaRioBannerResponse
import app.cache2.ShoesListCache
import app.shoes.net.ShoesItem
import app.home.GaldaRioBannerCoroutine
import app.home.SchoolLuckRaceDelegate
import app.run3.RunTypeUiSelection
import app.run3.RunEntryTrackingEnvironment
import app.router2.FlooRouter
import app.config4.ConfigSyncManager
import com.dorbevo.sigma.home.runentry.RunTypeBottomSheetDialogFragment
import com.dorbevo.sigma.home.runentry.RunTypeSelectorLauncher
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.dorbevo.sigma.R
import com.dorbevo.sigma.chat.page.ChatViewModel
import com.dorbevo.sigma.databinding.FragmentHomeBinding
import com.dorbevo.sigma.home.rnbanner.RunBannerDelegate
import com.dorbevo.sigma.home.viewmodel.SigViewModel
import com.dorbevo.sigma.route.viewmodel.LordeVioMainViewModel
import com.dorbevo.sigma.run.galdario.state.GaldaRioBannerState
import com.dorbevo.sigma.run.galdario.viewmodel.GaldaRioBannerViewModel
import com.dorbevo.sigma.trail.viewmodel.TrailViewModel
import com.lorvodex.redmap.SigmaMapView
import com.sellafen.slytherin.biz_common.base.fragment.BaseHomeFragment
import home.jalvenor.GaldaRioBannerController
import home.jalvenor.HomeJalveNorDelegate
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * The home tab: the map with the run entry, the school luck race, the route book entry and the
 * banners. Its observers and collectors live in app.home and this package as separate classes.
 */
class HomeFragment : BaseHomeFragment(R.layout.fragment_home), MavericksView {

    val binding: FragmentHomeBinding by viewBinding<HomeFragment, FragmentHomeBinding>(FragmentHomeBindingFactory())

    val sigViewModel: Lazy<SigViewModel> = viewModels()

    val trailViewModel: TrailViewModel by viewModels()

    val lordeVioMainViewModel: LordeVioMainViewModel by fragmentViewModel()

    val galdaRioViewModel: GaldaRioBannerViewModel by activityViewModel()

    // The chat page's view model that the home activity holds; the chat box opened from home reads
    // its page arguments.
    val chatViewModelLazy: Lazy<ChatViewModel> = activityViewModels()

    @JvmField
    var sigmaMapView: SigmaMapView? = null

    @JvmField
    var luckRaceDelegate: SchoolLuckRaceDelegate? = null

    @JvmField
    var jalveNorDelegate: HomeJalveNorDelegate? = null

    @JvmField
    var galdaRioDelegate: GaldaRioBannerController? = null

    // The RN run banner above the run entry; its clear-screen toggle shares the school clear button.
    internal var runBannerDelegate: RunBannerDelegate? = null

    @JvmField
    var entryTipVisible = false

    var hasFetchedTodayTraining = false

    var lordeVioTipShown = false

    var jalveNorInitialized = false

    var needsRefresh = false

    var runPlan = RunTypeUiSelection()

    // Hides the route book tip in the fragment and its bubble on the activity's tip layer.
    val hideLordeVioTipRunnable = Runnable {
        binding.jalveNorTip.visibility = View.GONE
        (activity as? HomeActivity)?.binding?.lordeVioTipLayer?.visibility = View.GONE
    }

    // The shoe the run entry takes by default, as the shoe list cache decides it.
    var walkShoe: ShoesItem? = null

    // The shoe list cache was updated (HomeFragmentStateConsumer 0): the default shoe is decided
    // again from it once the view's queued work has run.
    fun scheduleLoadWalkShoeList() {
        view?.post { walkShoe = ShoesListCache.decideShoe() }
    }

    // Sets up the summer calorie banner: each new banner response goes to the delegate, then the
    // home banners are refreshed.
    fun registerGaldaRioStateObservers() {
        galdaRioDelegate = GaldaRioBannerController(binding, { context }, galdaRioViewModel, { AccountManager.isLoggedIn() })
        @Suppress("UNCHECKED_CAST")
        galdaRioViewModel.onEach(
            GaldaRioBannerState::banner,
            uniqueOnly(),
            GaldaRioBannerCoroutine(this, null) as suspend (GaldaRioBannerResponse?) -> Unit
        )
    }

    // The home map tab: the page id and index that TrailFragment gives for its home use, and the
    // page name that the home's events carry.
    override fun getPageId(): String = "appframe_page"

    override fun getPageName(): String = "tab_page_map"

    override fun getPageIndex(): Int = 84402

    // The run entries opened from this tab are tracked as entered from the tab, with a route when
    // a road book is selected.
    fun buildEntryParams(): RunEntryTrackingEnvironment =
        RunEntryTrackingEnvironment(hasRoute = JoinAccumulator.helper != null)

    // The page the home's entry events carry.
    fun getTrackPageName(): String = getPageName()

    // The route list opens where the home map looks: the camera's center and zoom go with the
    // route as centerLat, centerLng and zoomLevel, the arguments the route list reads. Without a
    // map the list keeps its own default camera.
    fun applyMapCamera(builder: FlooRouter.RouteBuilder) {
        val camera = sigmaMapView?.getXYMapView()?.getCameraPosition() ?: return
        builder.withDouble("centerLat", camera.center.latitude)
        builder.withDouble("centerLng", camera.center.longitude)
        builder.withDouble("zoomLevel", camera.zoom.toDouble())
    }

    // Re-derives the banner slot: the school cards and tips from the calendar state, then the
    // summer calorie banner on top of them.
    fun refreshBanner() {
        luckRaceDelegate?.let { delegate ->
            withState(delegate.calendarViewModel) { state -> delegate.updateVisibility(state.calendarData) }
        }
        galdaRioDelegate?.updateBanner()
    }

    // The clear button shows while the run banner has content, selected while it is cleared.
    fun updateClearScreenButton() {
        val runBanner = runBannerDelegate ?: return
        if (runBanner.bannerView.frame.isEmpty) return
        binding.schoolClearButton.visibility = View.VISIBLE
        binding.schoolClearButton.isSelected = runBanner.clearedThisSession
    }

    // The route entry icon shows the selected state while a road book is chosen.
    fun updateRouteIcon() {
        binding.decorImage.isSelected = JoinAccumulator.helper != null
    }

    // Takes today's training plan into the run plan and redraws the run entry.
    fun applyRunPlanUpdate(
        workout: TrainingDay?,
        hasActivePlan: Boolean,
        tips: String?,
        queryContent: String?,
        runningAssessment: RunningAssessment?,
        animate: Boolean,
        fromUser: Boolean,
    ) {
        runPlan = runPlan.copy(
            trainingDay = workout,
            trainingTitle = workout?.title,
            hasActiveTrainingPlan = hasActivePlan,
            trainingPlanHint = tips,
            trainingPlanQueryContent = queryContent,
            isTrainingPlanLoading = false,
            trainingPlanLoadFailed = false,
        )
        updateRunPlanState()
    }

    // Fetches today's training plan. With fallbackToLocal the fetch is not retried: the run entry
    // shows the plan as failed to load and keeps its local run type.
    fun refreshTodayTraining(showHint: Boolean, fallbackToLocal: Boolean) {
        if (fallbackToLocal) {
            runPlan = runPlan.copy(isTrainingPlanLoading = false, trainingPlanLoadFailed = true)
            updateRunPlanState()
            return
        }
        runPlan = runPlan.copy(isTrainingPlanLoading = showHint, trainingPlanLoadFailed = false)
        updateRunPlanState()
        val errorHandler = TodayTrainingErrorHandler(this)
        viewLifecycleOwner.lifecycleScope.launch {
            TrainingPlanApiProvider.getApi().getTrainingPlanDay(TrainingPlanDayRequest())
                .catch { e -> errorHandler(this as FlowCollector<Any?>, e) }
                .collect(TodayTrainingCollector(this@HomeFragment))
        }
    }

    // The run entry's summary: today's training for a training run, else the plan's hint.
    fun updateRunPlanState() {
        val day = runPlan.trainingDay
        binding.titleText.text = if (runPlan.mode == RunType.TRAINING && day != null) {
            RunEntryTypeFormatter.formatSummary(day)
        } else {
            runPlan.trainingPlanHint ?: runPlan.getVisibleTrainingPlanQuery() ?: ""
        }
    }

    // The run entry's type button (bottomBar, the layout's run_type_entry_button) opens the run
    // type sheet on the current plan; the sheet's confirmed choice comes back as its fragment
    // result and becomes the plan that the run start reads (dropped with the multi-entry switch
    // off, as the run start then ignores it).
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.bottomBar.setOnClickListener {
            RunTypeBottomSheetDialogFragment().apply { arguments = RunTypeBottomSheetDialogFragment.StateBundleCodec.toBundle(runPlan) }
                .show(childFragmentManager, RunTypeSelectorLauncher.RESULT_KEY)
        }
        childFragmentManager.setFragmentResultListener(RunTypeSelectorLauncher.RESULT_KEY, viewLifecycleOwner) { _, result ->
            if (ConfigSyncManager.isRunningMultiEntryEnabled()) {
                runPlan = RunTypeBottomSheetDialogFragment.StateBundleCodec.fromBundle(result)
                updateRunPlanState()
            }
        }
    }

    override fun invalidate() {
    }

    companion object
}
