/*
 * Collects a flow of Boolean values and shows or hides the jalveNor entry from each one. On an
 * enabled value it may also show a tip once: it is guarded by a fragment flag and by a key in the
 * global cache, it wires the activity-level tip layer when that layer exists, and the fragment's
 * hide runnable is queued two seconds later. The first enabled value also runs one-time setup: it
 * creates the delegate, registers a select-event listener tied to the view lifecycle, debounces
 * entry clicks, and subscribes to the view model's route-card list and city aggregations. Later
 * values only change visibility, because lordeVioTipShown and jalveNorInitialized are never reset
 * here.
 */
package com.dorbevo.sigma.home

import android.util.TypedValue
import android.content.res.Resources

import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.fragment.collection.ClickDispatcher
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionAction
import com.ixrara.slytherin.core.utils.LittleBus
import com.dorbevo.sigma.R
import com.dorbevo.sigma.chat.view.trainingplan.NavigationClickListener
import app.home.cityAggregationsProperty
import app.home.HomeFragmentFieldSupplier
import app.home.HomeFragmentLifecycleAction
import app.home.HomeFragmentSupplier2
import app.home.NearbyRouteRenderCoroutine
import app.home.NearbyStateCoroutine
import app.home.RouteCardListErrorSuspend
import app.home.RouteCardListProperty
import kotlinx.coroutines.flow.FlowCollector
import app.storage.KeyValueStore
import app.resources.LanguageManager
import app.animation4.SwitchCallback
import jalvenor.JalveNorSelectEvent
import home.jalvenor.HomeJalveNorDelegate

class JalveNorEntryCollector<T>(private val fragment: HomeFragment) : FlowCollector<T> {
    override suspend fun emit(value: T): kotlin.Unit {
        // Every emitted value must be a Boolean; any other type makes this cast throw before the
        // view is touched.
        val enabled = value as Boolean
        fragment.binding.jalveNorEntry.visibility = if (enabled) View.VISIBLE else View.GONE
        // The fragment flag skips the cache read once this fragment has handled the tip, and the
        // cache key below stops it once any earlier run stored true.
        if (enabled && !fragment.lordeVioTipShown && fragment.binding.jalveNorEntry.visibility == View.VISIBLE) {
            val cache = KeyValueStore.create("_global_cache")
            val tipShown = cache.getBoolean("_route_book_tip_shown", false)
            if (!tipShown) {
                // Both flags are set before anything is shown, so a second emission during the
                // same pass cannot show the tip again.
                fragment.lordeVioTipShown = true
                cache.putBoolean("_route_book_tip_shown", true)
                fragment.binding.jalveNorTip.visibility = View.VISIBLE
                // 绑定 tip 容器与点击事件
                (fragment.activity as? HomeActivity)?.let { homeActivity ->
                    val onClick = HomeFragmentLifecycleAction(fragment, 2)
                    val activityBinding = homeActivity.binding
                    val root = activityBinding?.lordeVioTipLayer
                    val tipContainer = activityBinding?.lordeVioTipContent
                    // The activity tip layer and its click handler are set up only when both views
                    // exist in the activity binding; otherwise only the fragment's own tip view is
                    // shown.
                    if (root != null && tipContainer != null) {
                        activityBinding.lordeVioTipText?.text = LanguageManager.getLocalizedString(R.string.clientCommon_luShuPhaseOne_exploreMoreRoutes)
                        // 按导航栏高度设置 tip 气泡的 bottomMargin
                        homeActivity.binding?.lordeVioTipBubble?.let { layout ->
                            val barHeight = if (com.gyf.immersionbar.ImmersionBar.isGesture(homeActivity)) 0 else com.gyf.immersionbar.ImmersionBar.getNavigationBarHeight(homeActivity)
                            val params = layout.layoutParams
                            if (params is FrameLayout.LayoutParams) {
                                // The margin is the navigation bar height plus 142dp, converted
                                // with system metrics. With gesture navigation the bar counts as
                                // 0, so at density 3 the margin is 426px; with a 126px bar it is
                                // 552px.
                                params.bottomMargin = barHeight + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 142f, Resources.getSystem().displayMetrics).toInt()
                                // Assigning the params back is what makes the view lay out again
                                // with the new margin; changing the object alone does not.
                                layout.layoutParams = params
                            }
                        }
                        // The layer is shown only after the text, margin and listener are in
                        // place, so it never appears half set up.
                        root.visibility = View.VISIBLE
                        // 仅对 tip 内容容器添加防抖点击监听
                        ClickUtils.applySingleDebouncing(tipContainer, 300L, NavigationClickListener(1, onClick))
                    }
                }
                // 2 秒后执行 tip 的延迟任务
                fragment.binding.jalveNorTip.removeCallbacks(fragment.hideLordeVioTipRunnable)
                // The earlier removeCallbacks keeps at most one hide pending, so the tip always
                // hides 2000ms after the latest showing.
                fragment.binding.jalveNorTip.postDelayed(fragment.hideLordeVioTipRunnable, 2000L)
            }
        }
        // The one-time setup runs on the first enabled value only; a later false value hides the
        // entry but leaves the delegate, listeners and subscriptions in place.
        if (enabled && !fragment.jalveNorInitialized) {
            fragment.jalveNorInitialized = true
            // 首次启用时初始化路书入口
            fragment.jalveNorDelegate = HomeJalveNorDelegate(
                HomeFragmentFieldSupplier(fragment, 1),
                CollectionAction(fragment, 16),
                HomeFragmentSupplier2(fragment, 1)
            )
            // 观察路书选中事件
            LittleBus.getEventBus<JalveNorSelectEvent>("key_road_book_select_event").register(fragment.viewLifecycleOwner) { SwitchCallback(fragment, 15)(it) }
            // 路书入口防抖点击
            ClickUtils.applySingleDebouncing(fragment.binding.jalveNorEntry, 300L, ClickDispatcher(fragment, 14))
            // 观察路书列表 ViewModel 的状态
            val lordeVioViewModel = fragment.lordeVioMainViewModel
            val deliveryMode = fragment.uniqueOnly(null)
            with(fragment) {
                // Route-card list results go to NearbyRouteRenderCoroutine and failures go to
                // RouteCardListErrorSuspend, both with the uniqueOnly delivery mode.
                lordeVioViewModel.onAsync(
                    RouteCardListProperty,
                    deliveryMode,
                    RouteCardListErrorSuspend(null) as suspend (Throwable) -> Unit,
                    NearbyRouteRenderCoroutine(fragment, null) as suspend (Any?) -> Unit
                )
                fragment.lordeVioMainViewModel.onEach(
                    cityAggregationsProperty,
                    fragment.uniqueOnly(null),
                    NearbyStateCoroutine(fragment, null) as suspend (Any?) -> Unit
                )
            }
            // These refreshes run once, after the subscriptions exist, so the icon and run-plan
            // state match the newly shown entry.
            fragment.updateRouteIcon()
            fragment.updateRunPlanState()
        }
    }

}
