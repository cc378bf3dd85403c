package com.dorbevo.sigma.home

import android.view.View
import androidx.fragment.app.viewModels
import app.account3.AccountManager
import app.banner.GaldaRioBannerResponse
import app.home.GaldaRioBannerCoroutine
import app.home.SchoolLuckRaceDelegate
import app.run3.RunTypeUiSelection
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.fragmentViewModel
import com.dorbevo.sigma.R
import com.dorbevo.sigma.databinding.FragmentHomeBinding
import com.dorbevo.sigma.home.viewmodel.SigViewModel
import com.dorbevo.sigma.route.viewmodel.LordeVioMainViewModel
import com.dorbevo.sigma.run.galdario.state.GaldaRioBannerState
import com.dorbevo.sigma.run.galdario.viewmodel.GaldaRioBannerViewModel
import com.dorbevo.sigma.trail.viewmodel.TrailViewModel
import com.lorvodex.redmap.SigmaMapView
import com.sellafen.slytherin.biz_common.base.fragment.BaseHomeFragment
import home.jalvenor.GaldaRioBannerController
import home.jalvenor.HomeJalveNorDelegate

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

    @JvmField
    var sigmaMapView: SigmaMapView? = null

    @JvmField
    var luckRaceDelegate: SchoolLuckRaceDelegate? = null

    @JvmField
    var jalveNorDelegate: HomeJalveNorDelegate? = null

    @JvmField
    var galdaRioDelegate: GaldaRioBannerController? = null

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

    override fun invalidate() {
    }

    companion object
}
