/*
 * Runs the training-plan calendar end to end under Robolectric against the in-process backend from
 * StartApp. Each test seeds backend.goalPlans with a JSON plan and routes to
 * Page.TRAINING_PLAN_CALENDAR from a throwaway FragmentActivity. It then builds
 * TrainingPlanOverviewActivity from the intent the router started. Checks read either the
 * Mavericks state of TrainingPlanViewModel, found by scanning ViewModelStores, or the Compose
 * semantics tree of the overview fragment, which is laid out by hand. The @Before steps run in
 * order: providers, host, login, SDKs, routes. @After clears the seeded plans, host and auth, and
 * each test destroys its activity.
 */
package com.dorbevo.sigma.chat.trainingplan

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelStore
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.airbnb.mvrx.MavericksViewModelWrapper
import com.airbnb.mvrx.withState
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.chat.trainingplan.activity.TrainingPlanOverviewActivity
import com.dorbevo.sigma.chat.trainingplan.fragment.TrainingPlanOverviewFragment
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import com.google.gson.JsonParser
import com.ixrara.slytherin.data.page.Page
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import com.dorbevo.sigma.chat.R
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class TrainingPlanOverviewActivityTest {
    /**
     * Shared through StartApp, so a plan a test puts into goalPlans stays there until
     * forgetSettings clears it.
     */
    private val backend = StartApp.backend

    @Before
    fun startBackend() {
        StartApp.createProviders()
        // Points the app's stored host setting at the local backend's URL; forgetSettings removes
        // it again.
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800001022"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        // The route table is added only while the router doesn't yet know Page.WEBVIEW, and the
        // looper is idled so the tasks that adding posts can finish.
        if (!com.therouter.TheRouter.isRouterAction(Page.WEBVIEW)) {
            a.RouterMap__TheRouter__1082496252.addRoute()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @After
    fun forgetSettings() {
        backend.goalPlans.clear()
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    /**
     * Polls done for up to 60 seconds of wall time. Each pass moves the main looper's clock 20 ms
     * and then sleeps 50 ms so background work can progress. It returns false on timeout, and
     * every caller asserts on that result.
     */
    private fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            // Compose's effects wait for the next frame.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /**
     * Looks through every entry of the given stores in order, unwraps the Mavericks wrappers and
     * returns the first TrainingPlanViewModel found, or null while there is none yet.
     */
    private fun planViewModel(vararg stores: ViewModelStore) = stores.flatMap { store -> store.keys().map { store[it] } }
        .filterIsInstance<MavericksViewModelWrapper<*, *>>().map { it.viewModel }.filterIsInstance<TrainingPlanViewModel>().firstOrNull()

    @Test
    fun theCalendarRouteShowsTheGoalGroupsPlan() {
        // Two days, the second a rest day with no title, so the filter at the end expects only
        // "Easy run".
        backend.goalPlans["g7"] = JsonParser.parseString("""{"planId":"p7","planName":"10K","startDate":"2026-12-14","stages":[
            {"stageIndex":0,"days":[{"dayId":"d1","date":"2026-12-14","title":"Easy run","isRest":false},
            {"dayId":"d2","date":"2026-12-15","isRest":true}]}]}""").asJsonObject
        // What the chat box's calendar chip sends (CollectionAction's native calendar route).
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        FlooRouter.build(Page.TRAINING_PLAN_CALENDAR).withString("group_id", "g7").withString("plan_id", "p7")
            .withInt(1, "mode").withString("page_from", "chatbox").navigate(host, null)
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records the intent rather than launching it; the test checks its target and
        // then reuses it to build the real activity.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(TrainingPlanOverviewActivity::class.java.name, intent.component!!.className)

        val controller = Robolectric.buildActivity(TrainingPlanOverviewActivity::class.java, intent).setup()
        val activity = controller.get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<TrainingPlanOverviewFragment>().single()
        // The view model is found by searching the stores rather than being handed over, so the
        // test waits until one of the stores holds it.
        assertTrue(waitFor { planViewModel(fragment.viewModelStore, activity.viewModelStore) != null })
        val viewModel = planViewModel(fragment.viewModelStore, activity.viewModelStore)!!
        // The plan arrives from the backend after the activity is set up; a size of 2 means both
        // the run day and the rest day are in the state.
        assertTrue(waitFor { withState(viewModel) { it.allPlanDays.size } == 2 })
        withState(viewModel) { state ->
            assertEquals("g7", state.goalGroupId)
            assertEquals(listOf("Easy run"), state.allPlanDays.filter { !it.isRest }.map { it.title })
        }
        // The looper is idled for 100 ms after destroy so that work posted during teardown runs
        // before the next test.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
    }

    /**
     * Follows the same route as the first test but without the mode and page_from extras, and
     * returns the controller so the caller can destroy the activity.
     */
    private fun openCalendar(groupId: String, planId: String): ActivityController<TrainingPlanOverviewActivity> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        FlooRouter.build(Page.TRAINING_PLAN_CALENDAR).withString("group_id", groupId).withString("plan_id", planId).navigate(host, null)
        shadowOf(Looper.getMainLooper()).idle()
        return Robolectric.buildActivity(TrainingPlanOverviewActivity::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    // Robolectric draws no frames: lay the composition out as a frame would (Compose's own test rule does) before reading it.
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun rootOf(activity: TrainingPlanOverviewActivity): () -> List<SemanticsNode> =
        { (composeView(activity) as ViewRootForTest).run { measureAndLayoutForTest(); nodes(semanticsOwner.unmergedRootSemanticsNode) } }
    /**
     * The fragment's view is a ComposeView, and its first child is the view that hosts the
     * composition and is cast to ViewRootForTest.
     */
    private fun composeView(activity: TrainingPlanOverviewActivity) =
        (activity.supportFragmentManager.fragments.filterIsInstance<TrainingPlanOverviewFragment>().single().view as ComposeView).getChildAt(0)

    /**
     * Flattens the tree depth-first with each parent before its children, so first {} finds the
     * outermost match.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
    /**
     * Joins a node's texts with ", ", and a node without text gives an empty string, so text
     * comparisons on it fail instead of throwing.
     */
    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString() ?: ""
    /**
     * Calls the click handler directly instead of sending a touch; it throws if the node has no
     * OnClick action or that action is null.
     */
    private fun click(node: SemanticsNode) = node.config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    @Config(qualifiers = "w400dp-h1200dp")
    // JUnit orders methods by name hash: this one runs after the route test, which a composed calendar page before it slows past its wait.
    fun theCalendarShowsThePlanByWeekAndMonthAndShares() {
        // The plan starts today and runs two days, so the test can look for today's date label on
        // the week page and the next day's title on the month page.
        val today = LocalDate.now()
        backend.goalPlans["g8"] = JsonParser.parseString("""{"planId":"p8","planName":"10K","startDate":"$today","activityTagUrl":"https://media.example/tag.png",
            "stages":[{"stageIndex":0,"days":[{"dayId":"d1","date":"$today","title":"Easy run","isRest":false},
            {"dayId":"d2","date":"${today.plusDays(1)}","title":"Long run","isRest":false}]}]}""").asJsonObject
        val controller = openCalendar("g8", "p8")
        val activity = controller.get()
        val root = rootOf(activity)
        // The week page lists the plan's day; the tab's click turns the pager to the month page.
        assertTrue(waitFor { root().any { text(it) == "${today.monthValue}月${today.dayOfMonth}日" } })
        // The Month tab is the clickable node that has a child reading "Month".
        click(root().first { n -> SemanticsActions.OnClick in n.config && n.children.any { text(it) == "Month" } })
        // The pager is the first node with a horizontal scroll range; on the month page its value
        // has left 0 and reached maxValue.
        val pager = { root().first { SemanticsProperties.HorizontalScrollAxisRange in it.config }.config[SemanticsProperties.HorizontalScrollAxisRange] }
        // The month title must also have width, which shows it is laid out on screen and not just
        // composed off-page.
        assertTrue(waitFor { pager().let { it.value() > 0f && it.value() == it.maxValue() } && root().any { text(it) == "${today.year}年${today.monthValue}月" && it.boundsInRoot.width > 0f } })
        // The month page shows the plan's days through its last (a day's chip shows its title without spaces).
        assertTrue(root().any { text(it) == "Longrun" && it.boundsInRoot.left >= 0f && it.boundsInRoot.width > 0f })
        // The top bar's share icon (between back and more) opens the plan's share card.
        val topBar = root().filter { SemanticsActions.OnClick in it.config && it.boundsInRoot.top < 60 * activity.resources.displayMetrics.density }
        // Sorted left to right, index 1 is the second clickable in the bar, the one after back.
        click(topBar.sortedBy { it.boundsInRoot.left }[1])
        // Holds every intent seen so far, so a failing assert can print them all.
        val opened = mutableListOf<String>()
        // mapTo drains all of the application's recorded started intents before any() looks at
        // them, so each call sees only the intents started since the last call. An intent's text
        // is its data string followed by its extra values.
        val shared = { generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .mapTo(opened) { i -> "${i.dataString} " + i.extras?.keySet()?.joinToString { i.extras!!.get(it).toString() } }
            .any { "training-plan-share-card" in it && "goalGroupId=g8" in it } }
        // The first check runs at once; if the share card hasn't started yet, waitFor keeps idling
        // the looper and retrying.
        val isShared = shared() || waitFor(shared)
        assertTrue(opened.toString(), isShared)
        controller.pause().stop().destroy() // its composition stops asking for frames before the next test
    }

    @Test
    @Config(qualifiers = "w400dp-h1200dp")
    fun holdingADayRowWarnsAndThePagerStillTurns() {
        val today = LocalDate.now()
        backend.goalPlans["g9"] = JsonParser.parseString("""{"planId":"p9","planName":"10K","startDate":"$today",
            "stages":[{"stageIndex":0,"days":[{"dayId":"d1","date":"$today","title":"Easy run","isRest":false}]}]}""").asJsonObject
        // While a drag is held the list asks for every frame (its edge scroll); frames come at the looper's pace, not each at once with the clock moved on.
        ShadowChoreographer.setPaused(true)
        val controller = openCalendar("g9", "p9")
        val activity = controller.get()
        val root = rootOf(activity)
        val label = "${today.monthValue}月${today.dayOfMonth}日"
        assertTrue(waitFor { root().any { text(it) == label } })
        // A finger held on today's row: the long press starts the drag, and the page shows its warning banner.
        val row = root().first { text(it) == label }.boundsInRoot.center
        val view = composeView(activity)
        // DOWN and UP share this down time, so together they form one gesture; no MOVE is sent, so
        // the finger stays still.
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.x, row.y, 0))
        val warning = activity.getString(R.string.training_plan_swap_cant_move_to_past)
        // The long press can only fire as the looper runs the paused choreographer's frames inside
        // waitFor; the banner's text comes from the app's string resource.
        assertTrue(waitFor { root().any { text(it) == warning } })
        // UP at the same spot ends the gesture that the long press started.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, row.x, row.y, 0))
        // After the drop the month tab still turns the pager.
        click(root().first { n -> SemanticsActions.OnClick in n.config && n.children.any { text(it) == "Month" } })
        val pager = { root().first { SemanticsProperties.HorizontalScrollAxisRange in it.config }.config[SemanticsProperties.HorizontalScrollAxisRange] }
        // The pager reaching maxValue shows that the drag didn't leave it stuck.
        assertTrue(waitFor { pager().let { it.value() > 0f && it.value() == it.maxValue() } })
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) // the frame it asked for last runs before the next test
    }
}
