/*
 * Lets the user pick a school. When the search box is empty it lists nearby schools, using the
 * first available source in this order: a selected school, a cached location, a fresh one-time
 * location fix, or a request with no location. Typed text runs an offline search instead. Results
 * arrive through the school list async in SchoolSelectViewModel's state, which toggles the no-data
 * view and feeds getNearbyUniSchool; invalidate then rebuilds the Epoxy list. A successful join
 * reported by JoinSchoolViewModel closes the activity, and onDestroyView resets the view-scoped
 * location and listener state.
 */
package com.dorbevo.sigma.run.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.KeyboardUtils
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentSelectSchoolBinding
import com.dorbevo.sigma.run.rungame.state.JoinSchoolState
import com.dorbevo.sigma.run.rungame.viewmodel.JoinSchoolViewModel
import com.dorbevo.sigma.run.state.school.SchoolSelectState
import com.dorbevo.sigma.run.viewmodel.school.SchoolSelectViewModel
import settings.SystemSettings
import by.kirich1409.viewbindingdelegate.viewBinding
import app.location.service.LocationService
import app.location.service.LocationServiceProxy
import app.location2.DeviceStatusResponse
import app.location2.LocationInfo
import app.request.SchoolListRequest
import app.request.UserLocation
import app.school.dto.SchoolListDto
import app.school.dto.SchoolListGroup
import app.vo.SchoolNamesVo
import app.trainingplan.ui.ActionHandler
import com.airbnb.epoxy.EpoxyRecyclerView

class SelectSchoolFragment : BaseFragment(R.layout.fragment_select_school), MavericksView {
    val viewBinding by viewBinding(FragmentSelectSchoolBinding::bind)
    private val viewmodel: SchoolSelectViewModel by fragmentViewModel()
    val joinSchoolModel: JoinSchoolViewModel by fragmentViewModel()

    /** Set whenever a school list request is started. */
    @Volatile
    @JvmField var requesting: Boolean = false

    /**
     * When non-null, loadNearbySchools uses it ahead of any location and scrolls the list back to
     * the top.
     */
    @JvmField var selectedSchool: SchoolListDto? = null
    /**
     * Mirrors the edit text; an empty value means nearby mode rather than search mode.
     */
    @JvmField var searchKeyword: String = ""
    /**
     * Cached after the first successful fix, so later reloads with an empty box skip the location
     * service.
     */
    private var lastLocation: UserLocation? = null
    /**
     * Id of the pending location request, or null when none is running; it is stopped on teardown
     * and before a new request starts.
     */
    private var locationTaskId: Int? = null
    /**
     * Keeps a second scroll listener off the RecyclerView; onDestroyView resets it because a
     * recreated view starts with a fresh RecyclerView.
     */
    private var scrollListenerAttached = false

    /**
     * Lazy, so requireActivity is only reached on first use, from onDestroyView or
     * loadNearbySchools.
     */
    private val locationClient by lazy { LocationServiceProxy.FACTORY.getInstance(requireActivity().application) }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a pending location request so its callback does not start a school request after
        // the view is gone.
        locationTaskId?.let { locationClient.stopLocation(it) }
        locationTaskId = null
        scrollListenerAttached = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val immersionBar = com.gyf.immersionbar.ImmersionBar.with(this)
        immersionBar.navigationBarColor(R.color.navigation_bar_color)
        immersionBar.titleBar(viewBinding.root).init()

        // Posting defers the focus request until the view has been attached to the window.
        viewBinding.edtSchoolName.post { viewBinding.edtSchoolName.requestFocus() }

        // Converts 40dp to pixels for the device density; that amount is added on every side of
        // the back button's touch area.
        val backClickArea = com.blankj.utilcode.util.SizeUtils.dp2px(40.0f)
        com.blankj.utilcode.util.ClickUtils.expandClickArea(viewBinding.ivSchoolSelectBack, backClickArea, backClickArea, backClickArea, backClickArea)
        // Taps within 500 ms of the previous one are ignored, so finish runs once per burst of
        // taps.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(viewBinding.ivSchoolSelectBack, 500L) {
            requireActivity().finish()
        }

        val clearClickArea = com.blankj.utilcode.util.SizeUtils.dp2px(44.0f)
        com.blankj.utilcode.util.ClickUtils.expandClickArea(viewBinding.ivSchoolSelectClear, clearClickArea, clearClickArea, clearClickArea, clearClickArea)
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(viewBinding.ivSchoolSelectClear, 500L) {
            // Clearing the text fires onTextChanged with an empty value, which reloads nearby
            // schools.
            viewBinding.edtSchoolName.setText("")
        }

        viewBinding.edtSchoolName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Null text counts as empty.
                searchKeyword = text?.toString().orEmpty()

                // Every text change starts a request; nothing here throttles keystrokes.
                if (searchKeyword.isEmpty()) {
                    loadNearbySchools()
                } else {
                    requesting = true
                    viewmodel.searchOfflineSchool(searchKeyword)
                }
            }

            override fun afterTextChanged(text: Editable?) {
            }
        })

        setupScrollListener()

        // uniqueOnly delivers each distinct async result once, not again on resubscription. On
        // failure the no-data view shows. On success the data goes to getNearbyUniSchool, and the
        // no-data view shows when the school list is null or empty.
        viewmodel.onAsync(SchoolSelectState::schoolListAsync, uniqueOnly(),
            onFail = {
                requesting = false
                viewBinding.llSelectSchoolNodata.visibility = View.VISIBLE
            },
            onSuccess = { schools ->
                requesting = false
                viewmodel.getNearbyUniSchool(schools.data)
                viewBinding.llSelectSchoolNodata.visibility =
                    if (schools.data?.schoolList.isNullOrEmpty()) View.VISIBLE else View.GONE
            })

        // Runs when either property changes; the school info is ignored and only a true join
        // result closes the screen.
        joinSchoolModel.onEach(JoinSchoolState::isJoinSuccess, JoinSchoolState::schoolInfo) { joinSuccess, _ ->
            if (joinSuccess) {
                activity?.finish()
            }
        }
        // Initial load, matching the empty search box.
        loadNearbySchools()
    }

    fun loadNearbySchools() {
        // Hidden up front; only a failed or empty result shows it again.
        viewBinding.llSelectSchoolNodata.visibility = View.GONE

        when {
            selectedSchool != null -> {
                requesting = true
                viewBinding.rvSearchSchool.scrollToPosition(0)
                viewmodel.getNearbyUniSchool(selectedSchool)
            }

            lastLocation != null -> {
                // Requests at most 5 schools around the cached location.
                val param = SchoolListRequest(lastLocation, null, 5)
                requesting = true
                viewmodel.getNearbyOfflineSchool(param)
            }

            // A detached fragment has no context; the "== true" check treats that as location
            // disabled and falls through to the request with no location.
            context?.let { SystemSettings.isLocationEnabled(it) } == true -> {
                // One fix is enough: the updates stop at the first result.
                locationTaskId?.let { locationClient.stopLocation(it) }
                // A var, so the callbacks read the id that startLocationDefaults returns rather
                // than a copy taken earlier.
                var taskId = 0
                taskId = LocationService.LocationServiceDefaults.startLocationDefaults(locationClient, 0,
                    object : LocationService.LocationCallback {
                        override fun onSuccess(location: LocationInfo) {
                            locationClient.stopLocation(taskId)
                            // Clears the field only if it still holds this request's id, so a
                            // newer request's id is kept.
                            if (locationTaskId == taskId) locationTaskId = null
                            lastLocation = UserLocation(location.longtitude,
                                location.latitude
                            )
                            val param = SchoolListRequest(lastLocation, null, 5)
                            requesting = true
                            viewmodel.getNearbyOfflineSchool(param)
                        }

                        // A failed location lookup leaves the list unchanged.
                        override fun onFailure(status: DeviceStatusResponse) {
                            locationClient.stopLocation(taskId)
                            if (locationTaskId == taskId) locationTaskId = null
                        }
                    })
                locationTaskId = taskId
            }

            else -> {
                // Named arguments leave the location unset and limit the result to 5 schools.
                val param = SchoolListRequest(limit = 5)
                requesting = true
                viewmodel.getNearbyOfflineSchool(param)
            }
        }
    }

    private fun setupScrollListener() {
        if (!scrollListenerAttached) {
            viewBinding.rvSearchSchool.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView,
                                                  newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The keyboard hides when the user drags or a fling settles; the idle state is
                    // ignored.
                    val state = newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING
                    if (state && KeyboardUtils.isSoftInputVisible(requireActivity())) {
                        KeyboardUtils.hideSoftInput(recyclerView)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
            scrollListenerAttached = true
        }
    }

    /**
     * Called by Mavericks on state changes. The sorted list only decides whether the nearby header
     * shows; the rows come from ActionHandler.
     */
    override fun invalidate() {
        withState(viewmodel) { state ->
            val schools = state.schoolNameList.sortedWith(SchoolDistanceComparator())
            viewBinding.tvSchoolNear.visibility = if (schools.isEmpty()) View.GONE else View.VISIBLE
            (viewBinding.rvSearchSchool as EpoxyRecyclerView).withModels { ActionHandler(8, state, this@SelectSchoolFragment).invoke(this) }
        }
    }

    override fun getPageId(): String = "run"

    override fun getPageName(): String = "SelectSchoolFragment"

    override fun getPageIndex(): Int = 0


    /** Orders schools by descending distance. */
    class SchoolDistanceComparator : Comparator<SchoolNamesVo> {
        override fun compare(o1: SchoolNamesVo, o2: SchoolNamesVo): Int {
            // Swapping the arguments reverses the natural order. For distances 3 and 7,
            // compareValues(7, 3) is positive, so 7 sorts first. If distance is nullable, a null
            // distance sorts last.
            return compareValues(o2.distance, o1.distance)
        }

    }

}
