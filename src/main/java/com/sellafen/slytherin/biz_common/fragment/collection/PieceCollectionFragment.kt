/*
 * Shows a collection of pieces as a card area with a physics scene above a draggable grid panel,
 * filled from two API flows. onCreateView binds the views and sends touches and handle taps to the
 * coordinated scroll controller. It also creates the sound player and shake controller.
 * onViewCreated then calls loadData, which the retry button and the push callback call as well; it
 * zips the page and share-text flows into one UI model, fills the grid, snapshots the counter card
 * and posts the scene start. The simulation moves only while the fragment is resumed, not
 * suspended and the panel is collapsed: lifecycle callbacks and the panel's expand callback toggle
 * it through pauseSceneSimulation and resumeSceneSimulation, and onDestroyView releases listeners,
 * animator, sound pool, simulation and bitmaps.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellafen.slytherin.biz_common.R
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.sellafen.slytherin.biz_common.fragment.FragmentDownloadManager
import com.sellafen.slytherin.biz_common.fragment.animation.PieceShakeController
import com.sellafen.slytherin.biz_common.fragment.animation.PieceSoundPlayer
import kotlinx.coroutines.Deferred
import app.response.BaseResponse
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import app.animation4.BoundingShape
import app.animation4.PhysicsLayer
import app.share8.ShareTextRequest

class PieceCollectionFragment : BaseFragment() {

    /**
     * Set in onCreateView from the inflated layout; this and the other lateinit views throw if
     * read before onCreateView runs, and loadData, updateLayoutInsets and onDestroyView all rely
     * on them being set.
     */
    lateinit var rootLayout: ConstraintLayout
    private lateinit var toolbar: FrameLayout
    lateinit var counterView: TextView
    private lateinit var counterUnitView: TextView
    lateinit var handleView: ImageView
    lateinit var pageBackground: View
    lateinit var cardSceneGroup: LinearLayout
    lateinit var sceneContainer: FrameLayout
    // The page's content column, the counter card and its count, as the layout pass scales them.
    val pageContainer: View get() = cardSceneGroup
    val counterContainer: View get() = rootLayout.findViewById(R.id.piece_collection_counter_card)
    val counterContent: View get() = counterView
    private lateinit var panel: LinearLayout
    private lateinit var recycler: RecyclerView
    private lateinit var bottomMask: View
    private lateinit var topScrim: View
    private lateinit var loadingView: ImageView
    private lateinit var errorView: View
    private lateinit var errorText: TextView
    private lateinit var retryButton: View
    private lateinit var emptyView: TextView
    private lateinit var adapter: PieceCollectionAdapter
    lateinit var sceneController: PieceCollectionCoordinatedScrollController

    /**
     * Exposed as a plain field for Java callers. It is cleared in onDestroyView, and every use in
     * this class is null-guarded, so calls after teardown do nothing.
     */
    @JvmField
    var simulation: PhysicsLayer? = null
    /**
     * Filled by updateLayoutInsets from the platform status_bar_height resource, 0 when that
     * resource is missing, and then handed to the controller as its top inset.
     */
    private var statusBarHeight: Int = 0

    /**
     * Created in onCreateView and added as an observer of the view lifecycle in onViewCreated; its
     * callback writes velocityX and velocityY into the simulation.
     */
    private lateinit var shakeController: PieceShakeController
    var soundPlayer: PieceSoundPlayer? = null

    private val apiProvider = PieceCollectionApiHolder()

    // 计数卡片截图
    var counterBitmap: Bitmap? = null
    var cachedBitmap: Bitmap? = null

    /**
     * Bundles a scene view with its collision radii on each axis, an optional rotation constraint
     * and an optional Deferred bounding shape that may still be under computation when the object
     * is made.
     */
    data class SceneObject(
        val view: View,
        val collisionRadiusX: Float,
        val collisionRadiusY: Float,
        val rotationConstraint: PhysicsLayer.RotationConstraint? = null,
        val asyncShapeJob: Deferred<BoundingShape>? = null,
    )

    /**
     * Non-null only after a successful load; onResume checks it so the simulation is not started
     * before the first page has arrived.
     */
    var pageData: PieceCollectionPageUiModel? = null

    /**
     * While true, resumeSceneSimulation returns early and the push callback set in onViewCreated
     * reloads the page.
     */
    var suspended = false

    // 累计销毁次数
    var destroyCount = 0

    val hideRunnable = Runnable { }

    /**
     * Draws the counter card, with its current rotation, into a bitmap sized to the rotated card's
     * bounding box. Example: a 200x100 card at 30 degrees has sin 0.5 and cos about 0.866, giving
     * a width of 100*0.5 + 200*0.866 = 223 and a height of 100*0.866 + 200*0.5 = 186 after
     * truncation.
     */
    fun captureCounterCardBitmap(): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val view = rootLayout.findViewById<View>(R.id.piece_collection_counter_card)
            val width = view.width.toFloat()
            val height = view.height.toFloat()
            val rotation = view.rotation
            val radians = Math.toRadians(rotation.toDouble())
            val sinAbs = abs(sin(radians)).toFloat()
            val cosAbs = abs(cos(radians)).toFloat()
            // 旋转后外接矩形的尺寸，至少 1px
            val bitmapWidth = (height * sinAbs + width * cosAbs).toInt().coerceAtLeast(1)
            val bitmapHeight = (height * cosAbs + width * sinAbs).toInt().coerceAtLeast(1)
            val result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            // Moves the origin to the bitmap centre, applies the view's rotation, then shifts back
            // by half the view size so the view's own centre lands on the bitmap centre.
            canvas.translate(bitmapWidth / 2f, bitmapHeight / 2f)
            canvas.rotate(rotation)
            canvas.translate(-width / 2f, -height / 2f)
            view.draw(canvas)
            bitmap = result
        } catch (e: Exception) {
            Log.w(TAG, "captureCounterCardBitmap failed: ${e.message}")
        }
        return bitmap
    }

    /**
     * Called on pause, on panel expand and from onDestroyView. Gravity goes back to 3000 while
     * resumeSceneSimulation sets it to 0. The isInitialized check lets it run even before
     * onCreateView has created the shake controller.
     */
    fun pauseSceneSimulation() {
        // 停止摇一摇，并把重力与陀螺偏移恢复到静止状态
        if (::shakeController.isInitialized) {
            shakeController.reset()
        }
        simulation?.gravity = 3000f
        simulation?.velocityX = 0f
        simulation?.velocityY = 0f
    }

    /**
     * Each early return keeps the scene still: no simulation, fragment not resumed, suspended, or
     * panel expanded. Without a sensor it returns before touching gravity, so gravity keeps
     * whatever value it had and shaking has no effect.
     */
    fun resumeSceneSimulation() {
        val simulation = simulation ?: return
        if (!isResumed || suspended) return
        if (sceneController.isExpanded) return
        val controller = shakeController
        val sensor = controller.sensor
        val started = if (sensor == null) {
            false
        } else {
            // Readings are zeroed only when switching on, so repeated calls while active keep the
            // current values; the registered flag stops the listener from being registered twice.
            if (!controller.active) {
                controller.active = true
                controller.currentX = 0f
                controller.currentY = 0f
                if (!controller.registered) {
                    controller.sensorManager.registerListener(controller, sensor, SensorManager.SENSOR_DELAY_GAME)
                    controller.registered = true
                }
            }
            true
        }
        if (!started) return
        // Gravity is switched off here, leaving the shake callback's velocityX and velocityY to
        // move the scene.
        simulation.gravity = 0f
        // 唤醒所有静止的物体
        for (body in simulation.items) {
            body.isSleeping = false
        }
    }

    /**
     * Nulling each bitmap right after recycling it makes a second call a no-op instead of touching
     * a recycled bitmap.
     */
    fun recycleBitmaps() {
        counterBitmap?.recycle()
        counterBitmap = null
        cachedBitmap?.recycle()
        cachedBitmap = null
    }

    /**
     * Resets to the loading state, hiding every content view and any earlier error, then collects
     * inside the view lifecycle scope, so the work is cancelled if the view is destroyed first.
     */
    fun loadData() {
        loadingView.visibility = View.VISIBLE
        pageBackground.visibility = View.GONE
        cardSceneGroup.visibility = View.GONE
        panel.visibility = View.GONE
        bottomMask.visibility = View.GONE
        errorView.visibility = View.GONE

        viewLifecycleOwner.lifecycleScope.launch {
            val api = apiProvider.api
            val pageFlow = api.getPieceCollectionPage()
            @Suppress("UNCHECKED_CAST")
            val shareTextsFlow = api.getShareTexts(
                ShareTextRequest(listOf("fragment_text_less", "fragment_text_medium", "fragment_text_more"))
            ) as Flow<BaseResponse<Any?>>
            // Share-text failures reach ShareTextsFlowLambda before the zip, apart from failures
            // of the page request. zip pairs one emission from each flow, so rendering waits until
            // both flows have produced a value.
            shareTextsFlow
                .catch(ShareTextsFlowLambda())
                .zip(pageFlow) { shareTexts, page ->
                    // PieceCollectionPageLoader is the suspend (collection result, share text
                    // result) -> page result step; its body never suspends.
                    suspendCoroutineUninterceptedOrReturn<BaseResponse<PieceCollectionPageUiModel>> { cont ->
                        PieceCollectionPageLoader(null).invoke(page, shareTexts, cont)
                    }
                }
                .catch { throwable ->
                    Log.e(TAG, "loadData error: ${throwable.message}")
                    // Reached by exceptions from the page request, the zip or the loader; the
                    // exception message, possibly null, becomes the error hint.
                    showErrorState(errorHint = throwable.message)
                }
                .collect { uiResource ->
                    loadingView.visibility = View.GONE
                    // A response counts as success only with the success flag set and a non-null
                    // model; anything else shows the error state with the trimmed message.
                    val uiModel = uiResource.data
                    if (uiResource.success && uiModel != null) {
                        loadingView.visibility = View.GONE
                        pageBackground.visibility = View.VISIBLE
                        cardSceneGroup.visibility = View.VISIBLE
                        panel.visibility = View.VISIBLE
                        bottomMask.visibility = View.VISIBLE
                        pageData = uiModel
                        errorView.visibility = View.GONE
                        val pieces = uiModel.pieces

                        // An empty list shows the empty label in place of the grid; the panel
                        // itself stays visible.
                        val isEmpty = pieces.isEmpty()
                        emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
                        recycler.visibility = if (!isEmpty) View.VISIBLE else View.GONE
                        if (isEmpty) {
                            emptyView.text = "暂无徽章"
                        }

                        // The counter starts at zero, padded to three digits as 000.
                        counterView.text = 0.toString().padStart(3, '0')
                        // The snapshot waits 100 ms so the new counter text has a chance to be
                        // laid out first; the old bitmap is recycled before it is replaced.
                        rootLayout.postDelayed({
                            counterBitmap?.recycle()
                            counterBitmap = captureCounterCardBitmap()
                        }, 100L)

                        // The adapter's list is replaced in place and then fully refreshed.
                        val items = adapter.items
                        items.clear()
                        items.addAll(pieces)
                        adapter.notifyDataSetChanged()

                        // Posted: once the page is laid out, the unlocked pieces' scene is sized and
                        // dropped in (ActionRunnable2 kind 1, the one step that builds it).
                        rootLayout.post(app.tasks3.ActionRunnable2(1, this@PieceCollectionFragment, uiModel))
                        // Posted after the scene-building runnable, so queue order runs that step
                        // before the simulation starts; skipped while the panel is expanded, as in
                        // onResume.
                        rootLayout.post {
                            if (!sceneController.isExpanded) {
                                simulation?.start()
                                resumeSceneSimulation()
                            }
                        }
                    } else {
                        // A null message leads showErrorState to show an empty error text.
                        showErrorState(uiResource.msg?.trim())
                    }
                }
        }
    }

    /**
     * Builds the view tree and every collaborator; loading waits for onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootLayout = inflater.inflate(
            R.layout.fragment_piece_collection,
            container,
            false
        ) as ConstraintLayout
        toolbar = rootLayout.findViewById(R.id.piece_collection_toolbar)
        counterView = rootLayout.findViewById(R.id.piece_collection_counter)
        counterUnitView = rootLayout.findViewById<TextView>(R.id.piece_collection_counter_unit).apply {
            // API 28+ 按字重 700 创建粗体，低版本使用 DEFAULT_BOLD
            typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Typeface.create(null, 700, false)
            } else {
                Typeface.DEFAULT_BOLD
            }
        }
        handleView = rootLayout.findViewById(R.id.piece_collection_handle)
        pageBackground = rootLayout.findViewById(R.id.piece_collection_page_bg)
        cardSceneGroup = rootLayout.findViewById(R.id.piece_collection_card_scene_group)
        sceneContainer = rootLayout.findViewById(R.id.piece_collection_scene_container)
        panel = rootLayout.findViewById(R.id.piece_collection_panel)
        recycler = rootLayout.findViewById(R.id.piece_collection_recycler)
        bottomMask = rootLayout.findViewById(R.id.piece_collection_bottom_mask)
        topScrim = rootLayout.findViewById(R.id.piece_collection_top_scrim)
        loadingView = rootLayout.findViewById(R.id.piece_collection_loading)
        errorView = rootLayout.findViewById(R.id.piece_collection_error)
        errorText = rootLayout.findViewById(R.id.piece_collection_error_text)
        retryButton = rootLayout.findViewById(R.id.piece_collection_retry)
        emptyView = rootLayout.findViewById(R.id.piece_collection_empty)


        rootLayout.findViewById<View>(R.id.piece_collection_back).setOnClickListener {
            activity?.onBackPressed()
        }
        rootLayout.findViewById<View>(R.id.piece_collection_share).setOnClickListener(ViewClickDispatcher(this, 0))
        // Retry runs the full load again from the loading state.
        retryButton.setOnClickListener {
            loadData()
        }

        // Spacing is converted from dp with the system display metrics: 16dp between columns and
        // 12dp between rows.
        val spacingHorizontal = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics
        ).toInt()
        val spacingVertical = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics
        ).toInt()
        // The three columns here must match GridSpacingDecoration's spanCount, whose offsets
        // assume 3.
        recycler.layoutManager = GridLayoutManager(requireContext(), 3)
        recycler.addItemDecoration(GridSpacingDecoration(spacingHorizontal, spacingVertical))
        // Clicks are ignored while the panel is dragged or animating; an unlocked piece goes to
        // FragmentActionFunction's case 0, a locked one to CollectionActionLambda's case 0.
        adapter = PieceCollectionAdapter(
            enabledProvider = { !sceneController.isDragging && !sceneController.isAnimating },
            onItemSelected = { item -> if (item.unlocked) FragmentActionFunction(this, 0).invoke(item) },
            onItemClick = { view, item -> if (!item.unlocked) CollectionActionLambda(this, 0).invoke(view, item) }
        )
        recycler.adapter = adapter

        // The controller is Java: arguments go by position (container, header, upper, lower,
        // recycler, overlay, fade, footer, expand callback).
        sceneController = PieceCollectionCoordinatedScrollController(
            rootLayout,
            panel,
            pageBackground,
            cardSceneGroup,
            recycler,
            bottomMask,
            topScrim,
            handleView,
            { expanded: Boolean ->
                if (expanded) pauseSceneSimulation() else if (isResumed) resumeSceneSimulation()
                Unit
            },
        )
        handleView.setOnClickListener(ClickDispatcher(sceneController, 0))
        // Panel, card group, background and root all pass raw touches to the controller and return
        // its handleTouch result, so a drag can begin on any of them; the grid goes through the
        // controller's item touch listener instead.
        panel.setOnTouchListener { view, event -> sceneController.handleTouch(event) }
        cardSceneGroup.setOnTouchListener { view, event -> sceneController.handleTouch(event) }
        pageBackground.setOnTouchListener { view, event -> sceneController.handleTouch(event) }
        rootLayout.setOnTouchListener { view, event -> sceneController.handleTouch(event) }
        recycler.addOnItemTouchListener(sceneController.recyclerTouchListener)

        // The entry sound is loaded at once; a load failure is logged and the id set to 0.
        soundPlayer = PieceSoundPlayer(requireContext()).also { player ->
            val context = requireContext()
            try {
                player.soundId = player.soundPool.load(context, R.raw.piece_enter, 1)
            } catch (e: Throwable) {
                Log.e("PieceSoundPlayer", "load failed: ${e.message}")
                player.soundId = 0
            }
        }
        shakeController = PieceShakeController(requireContext()) { x, y ->
            // 加速度计 x 轴与屏幕方向相反，取反后作为陀螺偏移
            simulation?.velocityX = -x
            simulation?.velocityY = y
        }
        // Posted so rootLayout has been measured; updateLayoutInsets skips the panel positions
        // while the height is still 0.
        rootLayout.post { updateLayoutInsets() }
        return rootLayout
    }

    /**
     * Clears the push callback first, since FragmentDownloadManager holds it and it calls back
     * into this fragment, then tears down before super.
     */
    override fun onDestroyView() {
        FragmentDownloadManager.pendingPushCallback = null
        pauseSceneSimulation()
        destroyCount++

        sceneContainer.removeCallbacks(hideRunnable)
        // Releases the controller's running animator and velocity tracker and removes the touch
        // and click listeners set in onCreateView.
        val controller = sceneController
        controller.animator?.cancel()
        controller.animator = null
        controller.velocityTracker?.recycle()
        controller.velocityTracker = null
        controller.recyclerView.removeOnItemTouchListener(controller.recyclerTouchListener)
        panel.setOnTouchListener(null)
        controller.lowerView.setOnTouchListener(null)
        controller.upperView.setOnTouchListener(null)
        rootLayout.setOnTouchListener(null)
        handleView.setOnClickListener(null)
        // The simulation is stopped and emptied before the reference is dropped.
        simulation?.running = false
        simulation?.clear()
        simulation = null
        // Marks the sound as unloaded before releasing the pool.
        soundPlayer?.let { player ->
            player.loaded = false
            player.soundPool.release()
        }
        soundPlayer = null
        recycleBitmaps()
        super.onDestroyView()
    }

    /**
     * Besides pausing, this clears the simulation's running flag; onResume starts it again.
     */
    override fun onPause() {
        super.onPause()
        pauseSceneSimulation()
        simulation?.running = false
    }

    /**
     * Restarts only once data has loaded and the panel is collapsed; the first start after a load
     * comes from loadData's posted runnable.
     */
    override fun onResume() {
        super.onResume()
        if (pageData != null && !sceneController.isExpanded) {
            simulation?.start()
            resumeSceneSimulation()
        }
    }

    /**
     * The shake controller observes the view lifecycle rather than the fragment's. The push
     * callback reloads only while suspended.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(shakeController)
        FragmentDownloadManager.pendingPushCallback = {
            if (suspended) {
                loadData()
            }
        }
        loadData()
    }

    /**
     * Reads the status and navigation bar heights from platform dimen resources, 0 when absent.
     * The grid gets bottom padding of the navigation bar height plus 48dp with clipToPadding off,
     * so its last row can scroll clear of the bar while items still draw into the padding.
     */
    fun updateLayoutInsets() {
        val statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBarHeight = if (statusBarId > 0) resources.getDimensionPixelSize(statusBarId) else 0

        val navBarId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val navBarHeight = if (navBarId > 0) resources.getDimensionPixelSize(navBarId) else 0
        recycler.setPadding(
            0,
            0,
            0,
            navBarHeight + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 48f, Resources.getSystem().displayMetrics
            ).toInt()
        )
        recycler.clipToPadding = false

        // 根据根布局高度与状态栏高度计算面板的停靠位置
        val controller = sceneController
        val height = rootLayout.height
        val topInset = statusBarHeight
        // Panel bounds need a measured root. The collapsed top is the root height minus 130dp, but
        // never above the top inset plus 6dp; with height 2000, density 3 and inset 80 that is
        // 1610 against 98, so 1610. Each dp value is truncated to whole pixels before use.
        if (height > 0) {
            controller.topInset = topInset
            val bottomLimit = height.toFloat() - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 130f, Resources.getSystem().displayMetrics
            ).toInt()
            val minCollapsedTop = controller.topInset.toFloat() + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics
            ).toInt()
            controller.collapsedPanelTop = bottomLimit.coerceAtLeast(minCollapsedTop)
            val expandedTop = controller.topInset.toFloat() + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics
            ).toInt()
            // The expanded position is the inset plus 6dp, floored at 0; that gives 98 in the
            // example above.
            controller.endTranslationY = expandedTop.coerceAtLeast(0f)
            // The start offset is the larger bottom of the two scene views plus inset plus 24dp;
            // bottoms 900 and 1100 give 1100 + 80 + 72 = 1252. applyProgress then lays the panel
            // out again at its current progress using these bounds.
            controller.startTranslationY = (max(controller.upperView.bottom, controller.lowerView.bottom) +
                controller.topInset +
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics
                ).toInt()).toFloat()
            controller.applyProgress(controller.progress)
        }
    }

    override fun getPageIndex(): Int {
        return 0
    }

    override fun getPageId(): String {
        return "fragment"
    }

    override fun getPageName(): String {
        return "piece_collection"
    }

    companion object {
        private const val TAG = "PieceCollectionFragment"

        /**
         * Five fixed piece colours, exposed to Java as a static field.
         */
        @JvmField val PIECE_COLORS = intArrayOf(
            Color.rgb(234, 83, 83),   // vivid red
            Color.rgb(49, 139, 226),  // blue
            Color.rgb(241, 180, 45),  // gold/amber
            Color.rgb(73, 174, 119),  // green
            Color.rgb(143, 99, 214),  // purple
        )

        /**
         * Each message carries its own line break.
         */
        val MESSAGES = arrayOf(
            "徽章不多\n但每一枚都认识你",
            "把跑后的风\n装进铁盒",
            "今天也有新的\n小小证明",
        )

        /**
         * Declared in the companion as a fragment extension, so it can still reach the fragment's
         * private views. It hides all content and shows the error panel with the hint as its text.
         */
        private fun PieceCollectionFragment.showErrorState(
            errorHint: String?,
        ) {
            loadingView.visibility = View.GONE
            errorView.visibility = View.VISIBLE
            errorText.text = errorHint.orEmpty()

            pageBackground.visibility = View.GONE
            cardSceneGroup.visibility = View.GONE
            panel.visibility = View.GONE
            bottomMask.visibility = View.GONE
        }
    }

    /**
     * Splits the horizontal gap across the cells in each row so adjacent columns are separated by
     * exactly horizontalSpacing. Every cell loses the same total width, which keeps the columns
     * equal.
     */
    private class GridSpacingDecoration(
        private val horizontalSpacing: Int,
        private val verticalSpacing: Int,
    ) : RecyclerView.ItemDecoration() {
        private val spanCount = 3

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // Views without an adapter position, such as ones being removed, get no offsets set
            // here.
            if (position == RecyclerView.NO_POSITION) return
            // Example with spacing 48: column 0 gets left 0 and right 32, column 1 gets 16 and 16,
            // column 2 gets 32 and 0. Each gap between neighbours is then 32+16 = 48.
            val column = position % spanCount
            outRect.left = horizontalSpacing * column / spanCount
            outRect.right = horizontalSpacing * (spanCount - 1 - column) / spanCount
            // Only rows after the first get top spacing, so there is no gap above the first row.
            outRect.top = if (position >= spanCount) verticalSpacing else 0
        }
    }
}
