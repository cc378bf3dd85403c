/*
 * Builds the screen where a user writes, edits and publishes a running note, with its media strip,
 * shoe card, emoji stamp and a one-time guide popover. onViewCreated reads launch extras and
 * stored session info, then calls initClickListener, setupUi and refreshShoesCard in that order,
 * registers the shoe-picker bridge listener and loads note data through
 * RunningNotePublishViewModel. Mavericks state feeds back through invalidate and the
 * onEach/onAsync subscriptions, which rebuild the Epoxy media list, set the emoji text and record
 * publish failures. Publishing itself is triggered by dispatching a CrossPlatformEvent, and a
 * publish image task registered with ImageGenerateResultCoordinator is cancelled or reported
 * failed when the view is destroyed. Lifecycle callbacks save note data, pause or resume the top
 * PAG animation and hide the keyboard.
 */
package com.dorbevo.sigma.run.fragment

import app.zalnoren.proto.EventType
import app.account3.AccountManager
import android.app.SharedElementCallback
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.Slide
import android.transition.TransitionSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import app.download7.CrossPlatformEventBridge
import app.download7.BridgeEventListener
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.epoxy.EpoxyTouchHelper
import com.airbnb.epoxy.TypedEpoxyController
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.args
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.sellafen.slytherin.biz_common.bean.RNCrossPlatformParams
import com.sellafen.slytherin.biz_common.router.args.ValleNoPageArgs
import com.sellafen.slytherin.biz_common.router.args.RunNotePublishPageArgs
import com.ixrara.slytherin.core.utils.LittleBus
import com.ixrara.slytherin.core.widget.transition.ChangeTextSize
import com.flyjingfish.openimagelib.OpenImage
import com.flyjingfish.openimagelib.transformers.ScaleInTransformer
import com.google.gson.Gson
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.activity.RunNoteImagePreviewActivity
import com.dorbevo.sigma.run.bean.vo.NoteMediaVo
import com.dorbevo.sigma.run.databinding.FragmentRunningNotePublishBinding
import com.dorbevo.sigma.run.state.RunningNoteState
import com.dorbevo.sigma.run.viewmodel.RunningNotePublishViewModel
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.labsi18n.R as I18nR
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import app.widget.LoadingDialog
import app.cache2.ShoesListCache
import app.keyboard2.KeyboardDetector
import kotlinx.coroutines.launch
import app.storage.KeyValueStore
import logging.Logger
import epoxy2.AddNoteMediaViewModel
import epoxy2.NoteMediaViewModel
import app.recovery2.PublishRegistry
import org.libpag.PAGFile
import app.valleno.upload.ImageGenerateResultCoordinator
import app.torvevio.SessionInfoExtra
import app.shoes.net.ShoesItem
import app.tracking.TrackEvent
import app.tracking.Tracker

/**
 * 跑步笔记发布页
 */
class RunningNotePublishFragment : BaseFragment(R.layout.fragment_running_note_publish),
    MavericksView {

    /**
     * Values of args.pageSource; isEditMode counts 0, 1 and 2 as edit mode, so only 3 (loop music)
     * falls outside it.
     */
    companion object {
        const val PAGE_SOURCE_TRAJECTORY = 0
        const val PAGE_SOURCE_DRAFT = 1
        const val PAGE_SOURCE_EDIT = 2
        const val PAGE_SOURCE_LOOP_MUSIC = 3

        /**
         * Asset name passed to PAGFile.Load against the app's assets in loadTopPageAnimation.
         */
        private const val PAG_TOP_BG_ASSET = "pag_running_note_top_bg.pag"

        // 记忆戳引导气泡已展示标记所在的存储名
        private const val PREFS_MEMORY_STAMP_POPOVER = "running_note_publish"
    }

    /* =============================================================================================
     * Private fields
     */
    val logTag = "RunningNotePublishFragment"

    // ViewBinding
    @get:JvmName("getViewBinding20") val viewBinding by viewBinding(FragmentRunningNotePublishBinding::bind)

    // ViewModel
    val viewModel: RunningNotePublishViewModel by fragmentViewModel()

    // 页面参数
    val args: RunNotePublishPageArgs by args()

    /**
     * Mirrors state.noteMedias through the onEach subscription in initClickListener; it stays null
     * until the first emission.
     */
    var mediaList: List<NoteMediaVo>? = null

    //鞋子
    var selectedShoes: ShoesItem? = null
    /**
     * Set only by refreshShoesCard, from selectedShoes; the shoe-picker listener changes
     * selectedShoes but not this field.
     */
    var shoesId: Long? = null
    // 记忆戳气泡是否已展示
    @JvmField var popoverShown = false

    private var isCanEdit: Boolean = false

    /**
     * Shared by the shoe-picker listener for both the outer bridge payload and the nested shoe
     * JSON.
     */
    private val gson = Gson()

    // 软键盘高度监听
    var keyboardObserver: KeyboardDetector? = null

    /**
     * Lazy because requireContext needs the fragment attached; the first access is in
     * onViewCreated.
     */
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }

    /**
     * Set in onViewCreated when stored session info matches this note, and read by getSourceFlag.
     */
    private var hasPublished = false
    /**
     * Both come from PublishRegistry handshakes in onViewCreated and are passed back to it on
     * failure and on first frame.
     */
    @JvmField var pageInstanceId: String? = null
    @JvmField var transitionId: String? = null
    /**
     * Registered with and reported to ImageGenerateResultCoordinator; beforeDestroyView chooses
     * between reportFailed and cancel by comparing it with "edit_emoji".
     */
    var scene: String = "end_run"
    // Set by the first emoji pick; from the second pick on the scene is edit_emoji.
    var shoesSelectedFlag = false
    /**
     * Message from the last failed publishAsync, used by beforeDestroyView to tell a publish
     * failure from the user leaving.
     */
    var publishError: String? = null

    /**
     * Because isEditMode includes the trajectory source, the inner check sends "publish_note" for
     * sources 0 and 3 and "edit_note" only for 1 and 2.
     */
    fun sendPublishEvent() {
        val targetEvent = if (isEditMode()) "edit_note" else "publish_note"
        CrossPlatformEventBridge.dispatchEvent(
            CrossPlatformEvent(
                if (args.pageSource != PAGE_SOURCE_TRAJECTORY) targetEvent else "publish_note",
                args.sessionId,
            ),
        )
    }

    /** 加载 PAG 动画到 PAGView */
    private fun loadTopPageAnimation() {
        // The composition is attached but not started here; onResume starts playback when the view
        // is not already playing.
        val pagFile = PAGFile.Load(context?.assets, PAG_TOP_BG_ASSET)
        viewBinding.pagViewTop.apply {
            composition = pagFile
            // In libpag a repeat count of 0 loops the animation indefinitely.
            setRepeatCount(0)
        }
    }

    /* =============================================================================================
     * Initialization
     */
    /**
     * 处理 Activity Result
     */
    @JvmField val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    // 笔记媒体列表
    val epoxyController = object : TypedEpoxyController<List<NoteMediaVo>>() {
        // One tile per media item followed by the add tile; a null list builds only the add tile.
        override fun buildModels(data: List<NoteMediaVo>?) {
            data?.forEachIndexed { index, vo ->
                val position = index + 1
                // Items past the sixteenth are dimmed, e.g. index 16 gets label "17" and alpha
                // 0.4.
                val alpha = if (index > 15) 0.4f else 1.0f
                val mediaModel = NoteMediaViewModel()
                // The id is keyed by picUri, so a dragged item keeps its model identity across
                // rebuilds.
                mediaModel.id("noteMediaView" + vo.picUri)
                mediaModel.setUri(vo.picUri)
                mediaModel.setLabel(position.toString())
                mediaModel.setMediaAlpha(alpha)
                // The preview is built inside withState so it shows the current state list, not
                // the list captured when the models were built.
                mediaModel.setOnItemClickListener2 { _, _, clickedView, clickPosition ->
                    withState(viewModel) { state ->
                        // 打开大图预览
                        val imageView = clickedView as ImageView
                        // A mutable copy, so the preview library never holds the state's own list;
                        // null media gives an empty preview.
                        val previewList = state.noteMedias?.toMutableList() ?: mutableListOf()
                        val openImage = OpenImage.with(requireActivity())
                        val previewListener = NoteMediaPreviewListener()
                        openImage.setOnSelectMediaListener(previewListener)
                        openImage.setOpenImageActivityCls(
                            RunNoteImagePreviewActivity::class.java,
                            null,
                            null,
                            NoteMediaPreviewCallback(this@RunningNotePublishFragment),
                        )
                        // Every position maps back to the clicked ImageView, which the
                        // shared-element open and close animation uses.
                        openImage.setClickRecyclerView(viewBinding.rcvNoteMedia) { _, _ -> imageView }
                        openImage.setAutoScrollScanPosition(true)
                        openImage.setSrcImageViewScaleType(ImageView.ScaleType.CENTER_CROP, true)
                        openImage.setImageUrlList(previewList)
                        openImage.addPageTransformer(ScaleInTransformer())
                        openImage.setOpenImageStyle(R.style.RunNoteImagePreviewTheme)
                        // Adapter position equals media index, so the preview opens on the tapped
                        // item.
                        openImage.setClickPosition(clickPosition)
                        openImage.show()
                    }
                }
                add(mediaModel)
            }

            // The add tile is built after every media item, so a media item's adapter position
            // equals its index in state.noteMedias, which the preview list copies.
            val addModel = AddNoteMediaViewModel()
            // A fixed id keeps the add tile stable while media items are added or reordered.
            addModel.id("addNoteMedia")
            addModel.onItemClickListener { model, view, clickedView, position ->
                RunningNotePublishEpoxyController.onAddMediaClick(
                    this@RunningNotePublishFragment, model, view, clickedView, position
                )
            }
            add(addModel)
        }
    }

    // 选鞋结果监听
    private val shoesPickerListener = object : BridgeEventListener {
        // The cache parse runs first on every event, whatever the eventKey, before this screen's
        // own filtering.
        override fun onEvent2(json: String) {
            ShoesListCache.parsePickerResult(json)

            // A JSON exception is logged and swallowed, so the log line and card refresh still run
            // with the previous selectedShoes.
            runCatching {
                // A bare return inside runCatching returns from onEvent2 itself, so a
                // null parse, a missing value or data, or any eventKey other than
                // "shoesPickerDone" also skips the log and the card refresh below.
                val params = gson.fromJson(json, RNCrossPlatformParams::class.java) ?: return
                val value = params.value ?: return
                if (value.eventKey != "shoesPickerDone") return
                val data = value.data ?: return
                val shoes = gson.fromJson(data, ShoesItem::class.java)
                // A parsed shoe without shoesId clears the selection instead of keeping a partial
                // item.
                selectedShoes = if (shoes?.shoesId != null) shoes.copy() else null
            }.onFailure { e ->
                Logger.e(logTag, "解析选鞋结果失败", e)
            }

            Logger.d(logTag, "发布页选鞋完成, currentSelectedShoes=${selectedShoes?.shoesId}")

            // The event can arrive after the view is gone; viewLifecycleOwner would throw then, so
            // the UI update is skipped.
            if (isAdded && view != null) {
                // lifecycleScope runs on the main dispatcher, so the card views are touched on the
                // UI thread, and the job is dropped if the view is destroyed first.
                viewLifecycleOwner.lifecycleScope.launch {
                    viewBinding.clShoesCard.visibility = View.VISIBLE
                    viewBinding.tvShoes.text = selectedShoes?.title ?: getString(I18nR.string.equip_addShoes)
                }
            }
        }
    }

    /**
     * Resolves the shoe from the launch args for draft, edit and loop-music sources, otherwise
     * from ShoesListCache.decideShoe, and shows "add shoes" text when there is none.
     */
    private fun refreshShoesCard() {
        viewBinding.clShoesCard.visibility = View.VISIBLE
        when (args.pageSource) {
            PAGE_SOURCE_DRAFT, PAGE_SOURCE_EDIT, PAGE_SOURCE_LOOP_MUSIC -> {
                // A shoe is rebuilt only when the args carry an id; a title without an id still
                // shows as text while selectedShoes stays null.
                selectedShoes = if (args.shoesId != null) {
                    ShoesItem(
                        args.shoesId,
                        args.shoesTitle,
                        picUrl = args.shoesPicUrl,
                    )
                } else {
                    null
                }
                viewBinding.tvShoes.text = args.shoesTitle ?: getString(I18nR.string.equip_addShoes)
            }
            else -> {
                selectedShoes = ShoesListCache.decideShoe()
                viewBinding.tvShoes.text = selectedShoes?.title ?: getString(I18nR.string.equip_addShoes)
            }
        }
        // Keeps shoesId in step with whichever branch ran, including null.
        shoesId = selectedShoes?.shoesId
    }

    /**
     * 初始化 页面相关监听
     */
    private fun initClickListener() {
        // 拦截 Back 事件
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // Enabled with an empty body, so system back is consumed and does nothing while
                // the view lifecycle is active.
                override fun handleOnBackPressed() {}
            },
        )

        // Close - 仅编辑态可用
        if (isEditMode()) {
            // The 500 ms single-debounce drops repeat taps, so one tap dispatches one publish
            // event.
            com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(viewBinding.ivClose, 500L) {
                sendPublishEvent()
            }
        }

        // Emoji click area
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(viewBinding.flEmojiClickArea, 500L) {
            this.showMemoryStampPopover()
        }

        //更换鞋子
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(viewBinding.clShoesCard, 500L) {
            // Tapping the card re-runs the arg/cache resolution; it does not open a picker here.
            refreshShoesCard()
        }

        //发布按键
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(viewBinding.tvPublishNote, 500L) {
            sendPublishEvent()
        }

        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(viewBinding.tvFloatPublishNote, 500L) {
            sendPublishEvent()
        }

        // Only the trajectory source registers a coordinator task, keyed by session id and the
        // scene at this moment, which is "end_run" unless already changed.
        when (args.pageSource) {
            PAGE_SOURCE_TRAJECTORY -> {
                args.sessionId?.let { sessionId ->
                    ImageGenerateResultCoordinator.register(sessionId, scene)
                    Logger.d(logTag, "Publish 链路注册: noteId=$sessionId, scene=$scene")
                }
            }
            else -> {}
        }

        // 接收地图截图广播，捕获后进入发布流程
        LittleBus.getEventBus<Any?>("event_map_cover_snapshot_captured")
            .register(viewLifecycleOwner) { sendPublishEvent() }

        // 监听表情选择：设置表情、保存草稿，第二次起切换 scene
        LittleBus.getEventBus<Any?>("event_memory_stamp_emoji_checked")
            .register(viewLifecycleOwner) { RunFragmentLambdaDispatcher(this, 1).invoke(it) }

        // uniqueOnly fires only when the value differs from the last one delivered.
        viewModel.onEach(RunningNoteState::noteMedias, uniqueOnly()) {
            mediaList = it
        }
        viewModel.onEach(RunningNoteState::emojiText, uniqueOnly()) {
            viewBinding.tvEmoji.text = it
        }
        // A failure keeps the message for beforeDestroyView, and a success finishes the host
        // activity.
        viewModel.onAsync(
            RunningNoteState::publishAsync,
            uniqueOnly(),
            onFail = { publishError = it.message },
            onSuccess = { requireActivity().finish() },
        )

        // Both callbacks push the keyboard state into the view model; hideKeyboard pushes the same
        // hidden state.
        keyboardObserver = KeyboardDetector(requireActivity(), object : KeyboardDetector.KeyboardListener {
            override fun onKeyboardShown(height: Int) = viewModel.setKeyboardState(true, height)

            override fun onKeyboardHidden() = viewModel.setKeyboardState(false, 0)
        })
        // The detector measures once its popup is shown, which needs the window attached.
        viewBinding.root.post { keyboardObserver?.show() }

        // Posted so the first placement uses laid-out sizes instead of zero widths.
        viewBinding.root.post { updateMemoryStampPopoverPosition() }

        // Empty watchers are still installed on both inputs.
        viewBinding.edtDesc.setWordsInputWatcher { }
        viewBinding.edtNoteContent.setWordsInputWatcher { }
    }

    /**
     * 气泡定位：放在 emoji 图标上方、与其右侧对齐，垂直间距 4dp。
     * 气泡和 emoji 图标都以 root 为参照，直接用 getLocationOnScreen 相减即可。
     */
    fun updateMemoryStampPopoverPosition() {
        // Both positions are screen coordinates, so subtracting the root's gives offsets inside
        // the root.
        val emojiLoc = IntArray(2)
        val rootLoc = IntArray(2)
        viewBinding.tvEmoji.getLocationOnScreen(emojiLoc)
        viewBinding.root.getLocationOnScreen(rootLoc)
        val emojiLeft = emojiLoc[0] - rootLoc[0]
        val emojiTop = emojiLoc[1] - rootLoc[1]
        val emojiWidth = viewBinding.tvEmoji.width
        val popoverWidth = viewBinding.llPopoverContainer.width
        val popoverHeight = viewBinding.llPopoverContainer.height
        // 4 dp in pixels, e.g. 12 px at density 3.
        val gap = (4 * resources.displayMetrics.density).toInt()
        // Worked case: emoji left 300, top 900, width 60, popover 200x80 with a 12 px gap gives X
        // = 300 + 60 - 200 = 160 and Y = 900 - 12 - 80 = 808. Because translation offsets the
        // container's laid-out spot, these land as root offsets only when that spot is the root's
        // top-left.
        val finalTranslationX: Float = (emojiLeft + emojiWidth - popoverWidth).toFloat()
        val finalTranslationY: Float = (emojiTop - gap - popoverHeight).toFloat()
        viewBinding.llPopoverContainer.translationX = finalTranslationX
        viewBinding.llPopoverContainer.translationY = finalTranslationY
        Logger.d(logTag, "气泡定位: translationX=$finalTranslationX, translationY=$finalTranslationY | emoji=(left=$emojiLeft, top=$emojiTop, width=$emojiWidth) | popover=(w=$popoverWidth, h=$popoverHeight)")
    }

    /**
     * 初始化UI部分：
     * - 沉浸式状态栏
     * - transition动画
     * - 顶部 PAG 动画
     * - epoxy媒体列表
     * - 记忆戳引导气泡
     */
    private fun setupUi() {
        //设置沉浸式状态栏
        com.gyf.immersionbar.ImmersionBar.with(this)
            .statusBarColor("#161518")
            .statusBarView(viewBinding.viewStatusBar)
            .init()

        // Transitions are set on the host activity's window, so they apply to the whole activity
        // rather than just this fragment.
        requireActivity().let { activity ->
            //SharedElement Transition
            val sharedElementTransition = TransitionSet()
                .addTransition(ChangeBounds())
                .addTransition(ChangeTextSize())
                .setDuration(150)
            activity.window.sharedElementEnterTransition = sharedElementTransition
            activity.setEnterSharedElementCallback(object : SharedElementCallback() {
                override fun onSharedElementsArrived(
                    sharedElementNames: MutableList<String>,
                    sharedElements: MutableList<View>,
                    listener: SharedElementCallback.OnSharedElementsReadyListener,
                ) {
                    super.onSharedElementsArrived(sharedElementNames, sharedElements, listener)
                }
            })

            // 从下方渐变上滑进入
            val enterFade = Fade(Fade.IN).setDuration(300)
            val enterSlide = Slide(Gravity.BOTTOM).setDuration(300)
            // Fade and slide run together for 300 ms; excluded views (status bar, background, PAG
            // header, publish button, keyboard tools, close button) appear in place without
            // sliding.
            val enterTransitionSet = TransitionSet().setOrdering(
                TransitionSet.ORDERING_TOGETHER,
            ).addTransition(enterFade).addTransition(enterSlide).excludeTarget(
                viewBinding.viewStatusBar,
                true,
            ).excludeTarget(viewBinding.vBg, true)
                .excludeTarget(viewBinding.pagViewTop, true)
                .excludeTarget(viewBinding.tvPublishNote, true)
                .excludeTarget(viewBinding.clKeyboardTool, true)
                .excludeTarget(viewBinding.ivClose, true)
            activity.window.enterTransition = enterTransitionSet
            val exitFade = Fade(Fade.OUT).setDuration(300)
            activity.window.returnTransition = exitFade
        }

        //场景化 PAG 动画
        loadTopPageAnimation()

        // Epoxy 拖拽排序，只允许水平方向拖拽媒体项
        var dragFromPosition = -1
        // Only NoteMediaViewModel rows are drag targets, so the add tile cannot be moved.
        EpoxyTouchHelper.initDragging(epoxyController)
            .withRecyclerView(viewBinding.rcvNoteMedia)
            .forHorizontalList()
            .withTarget(NoteMediaViewModel::class.java)
            .andCallbacks(object : EpoxyTouchHelper.DragCallbacks<NoteMediaViewModel>() {
                override fun onDragStarted(model: NoteMediaViewModel?, itemView: View?, adapterPosition: Int) {
                    dragFromPosition = adapterPosition
                }

                override fun onModelMoved(
                    fromPosition: Int,
                    toPosition: Int,
                    modelBeingMoved: NoteMediaViewModel?,
                    itemView: View?,
                ) {
                    // Called for each step of a drag; the view model reorders its list, and
                    // invalidate then rebuilds the models in the new order.
                    viewModel.moveMedia(fromPosition, toPosition)
                }
            })

        viewBinding.rcvNoteMedia.let { recyclerView ->
            recyclerView.setItemSpacingDp(10)
            recyclerView.setController(epoxyController)

            // Seeds the controller with an empty list, which still shows the add tile until
            // invalidate delivers state.
            epoxyController.setData(emptyList())
        }

        // 笔记正文失去焦点时收起软键盘
        viewBinding.edtNoteContent.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) hideKeyboard()
        }

        if (isEditMode()) {
            viewBinding.ivClose.visibility = View.VISIBLE
            // 20 dp is converted with system display metrics and added on every side of the close
            // icon's touch area.
            val expandSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20f,
                Resources.getSystem().displayMetrics,
            ).toInt()
            com.blankj.utilcode.util.ClickUtils.expandClickArea(viewBinding.ivClose, expandSize, expandSize, expandSize, expandSize)
        } else {
            viewBinding.ivClose.visibility = View.GONE
        }

        // 轨迹过来的，不需要添加GhostMapFragment，只有编辑状态才需要添加GhostMapFragment
        if (args.pageSource == PAGE_SOURCE_TRAJECTORY) {
            Logger.d("run_core", "运动轨迹过来的，不需要添加GhostMapFragment")
        } else if (isEditMode()) {
            // 获取参数
            val sessionId = args.sessionId

            // 创建新的GhostMapFragment
            val valleNoArgs = ValleNoPageArgs(
                noteId = sessionId,
            )
            val fragment = ValleNoFragment().apply {
                // "mavericks:arg" is the key Mavericks reads for args, so ValleNoFragment
                // receives valleNoArgs.
                arguments = Bundle().apply { putParcelable("mavericks:arg", valleNoArgs) }
            }
            // commitAllowingStateLoss lets the add go through even if state has already been
            // saved, at the cost of losing it on restore.
            childFragmentManager.beginTransaction()
                .add(R.id.fl_ghost_map_container, fragment)
                .commitAllowingStateLoss()
        } else {
            Logger.d("run_core", "【笔记发布】不是编辑状态不需要添加GhostMapFragment")
        }

        // 点击正文区域时让输入框获取焦点
        viewBinding.vNoteContentClickArea.setOnClickListener {
            viewBinding.edtNoteContent.requestFocus()
        }

        // 触摸这些区域时收起软键盘，不消费事件
        viewBinding.nsvNote.setOnTouchListener { _, _ ->
            hideKeyboard()
            // Returning false leaves the touch unconsumed, so scrolling and clicks still reach the
            // view after the keyboard hides.
            false
        }
        viewBinding.pagViewTop.setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }
        viewBinding.clStatsCard.setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }
        viewBinding.tvPublishNote.setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }

        // 一次性引导气泡：展示后持久化标记，不再显示
        val popoverPrefs = KeyValueStore.create(PREFS_MEMORY_STAMP_POPOVER)
        // The key includes the user id, so each account on the device sees the guide once.
        if (popoverPrefs.getBoolean("memory_stamp_popover_shown_${AccountManager.getUserId2()}", false)) {
            Logger.d(logTag, "记忆戳引导气泡已展示过，跳过 uid=${AccountManager.getUserId2()}")
        } else {
            // Rounded 8 dp background drawn in code for the popover text.
            viewBinding.tvPopoverText.background = GradientDrawable().apply {
                cornerRadius = 8 * resources.displayMetrics.density
                setColor(Color.parseColor("#FC303034"))
            }
            // INVISIBLE keeps the container measured, so the positioning pass gets its real width
            // and height.
            viewBinding.llPopoverContainer.visibility = View.INVISIBLE
            // 延迟到 emoji 图标完成 layout 后再定位并展示气泡
            viewBinding.tvEmoji.post {
                // Runs after the emoji view's layout pass, then shows the popover, which also
                // writes the shown flag.
                updateMemoryStampPopoverPosition()
                this@RunningNotePublishFragment.showMemoryStampPopover()
            }
        }
    }

    /**
     * 编辑态：显示关闭按键，需要创建地图的GhostMapFragment
     */
    private fun isEditMode(): Boolean =
        args.pageSource == PAGE_SOURCE_DRAFT || args.pageSource == PAGE_SOURCE_EDIT ||
            args.pageSource == PAGE_SOURCE_TRAJECTORY

    /**
     * 根据来源计算 source_flag：
     * - "1"：当前笔记已发布
     * - "2"：当前笔记未发布
     */
    fun getSourceFlag(): String = if (hasPublished) "1" else "2"

    /**
     * 隐藏软键盘
     */
    fun hideKeyboard() {
        // 隐藏软键盘
        if (com.lorvodex.utils.core.KeyboardUtils.isSoftInputVisible(requireActivity())) {
            // Only acts when the soft input is visible, and then reports the hidden state to the
            // view model as the detector would.
            com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(requireActivity())
            viewModel.setKeyboardState(false, 0)
        }
    }

    /**
     * Order matters: the PublishRegistry instance is attached before any setup, so a failure
     * during setup can cancel it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        transitionId = activity?.intent?.getStringExtra("publish_transition_id")
        activity?.intent?.getStringExtra("publish_observation_source")
        pageInstanceId = PublishRegistry.getInstance().attachPageInstance(transitionId)

        Logger.d(logTag, "onViewCreated - 开始")
        Logger.d(logTag, "当前 pageSource = ${args.pageSource}")
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets -> insets }

        // The trajectory source cannot start without a session id; a missing id throws here before
        // any listeners exist.
        if (args.pageSource == PAGE_SOURCE_TRAJECTORY) {
            val sessionId = args.sessionId ?: throw IllegalStateException("Session ID cannot be null")
            viewModel.loadRunSession(sessionId)
        }

        // 读取会话附加信息，判断当前笔记是否已发布
        val extraJson = KeyValueStore.create("_session_info_extra")
            .getString("_session_info_extra_data", "")
            ?.takeIf { it.isNotEmpty() }
        // Malformed stored JSON is logged and treated as no extra info, leaving hasPublished
        // false.
        val sessionInfoExtra: SessionInfoExtra? = if (extraJson != null) {
            try {
                Gson().fromJson(extraJson, SessionInfoExtra::class.java)
            } catch (e: Exception) {
                Logger.e("SessionInfoExtraManager", "getSessionInfoExtra error", e)
                null
            }
        } else {
            null
        }
        // Marked published only when the stored info came from "rn" and names this same note id.
        if ("rn" == sessionInfoExtra?.pageSource && args.sessionId == sessionInfoExtra.runNoteId) {
            hasPublished = true
        }
        Logger.d(logTag, "进入编辑页hasPublished=$hasPublished")

        // initClickListener runs before setupUi, then the shoe card, the bridge listener and the
        // note data load follow.
        try {
            initClickListener()
            setupUi()
            refreshShoesCard()
            CrossPlatformEventBridge.instance.registerListener(shoesPickerListener)
            viewModel.initNoteData()
            loadingDialog.setCancelable(false)
        } catch (e: Throwable) {
            // Any setup failure releases the registry page instance and then rethrows, so the
            // fragment still fails.
            PublishRegistry.getInstance().cancelPageInstance(transitionId, pageInstanceId)
            throw e
        }

        val currentTransitionId = transitionId
        val currentPageInstanceId = pageInstanceId
        // Without a page instance id there is nothing to report, so no first-frame hook is added.
        if (currentPageInstanceId != null) {
            // 首帧内容绘制时上报
            OneShotPreDrawListener.add(view) {
                // OneShotPreDrawListener runs once before the first draw and then removes itself.
                PublishRegistry.getInstance().markFirstContentFrame(currentTransitionId, currentPageInstanceId)
            }
        }
        Logger.d(logTag, "onViewCreated - 完成")
    }

    /**
     * beforeDestroyView runs before the superclass teardown.
     */
    override fun onDestroyView() {
        beforeDestroyView()
        super.onDestroyView()

        // Stops the animation and drops its composition so the PAG file is not held past the view.
        viewBinding.pagViewTop.apply {
            stop()
            composition = null
        }

        // Undoes the keyboardObserver and the shoe-picker registration made in onViewCreated and
        // initClickListener.
        keyboardObserver?.dismiss()
        // 移除选鞋监听
        CrossPlatformEventBridge.instance.unregisterListener(shoesPickerListener)
    }

    /**
     * Without a session id nothing is reported; nothing here depends on whether the note was
     * published.
     */
    private fun beforeDestroyView() {
        args.sessionId?.also { sessionId ->
            if (scene == "edit_emoji") {
                // With scene "edit_emoji" the task is reported failed, as a user cancel when no
                // publish error was recorded, otherwise with that error message.
                val error = publishError
                if (error == null) {
                    ImageGenerateResultCoordinator.reportFailed(sessionId, scene, "生图任务取消", "用户退出发布页")
                } else {
                    ImageGenerateResultCoordinator.reportFailed(sessionId, scene, "发布接口失败", error)
                }
            } else {
                // Any other scene, including the default "end_run", cancels the task.
                ImageGenerateResultCoordinator.cancel(sessionId, scene)
            }
        }
    }

    /**
     * 页面暂停：保存数据、暂停顶部动画并收起键盘
     */
    override fun onPause() {
        // Saves the note before pausing the animation and hiding the keyboard.
        super.onPause()
        Logger.d(logTag, "onPause - 开始执行")
        //需要将当前页面数据保存
        viewModel.saveRunNoteData()
        Logger.d(logTag, "onPause - saveRunNoteData 完成")
        // Checked first so an already paused view is not paused again.
        if (viewBinding.pagViewTop.isPlaying) viewBinding.pagViewTop.pause()
        Logger.d(logTag, "onPause - pauseTopPageView 完成")
        //onPause状态时如果键盘还未关闭，需要关闭键盘
        hideKeyboard()
        Logger.d(logTag, "onPause - hideSoftInput 完成")

        Logger.d(logTag, "onPause - 执行完成")
    }

    /**
     * 页面恢复：恢复顶部动画并保存数据
     */
    override fun onResume() {
        super.onResume()
        Logger.d(logTag, "onResume - 开始执行")
        // Starts the PAG animation on first resume and resumes it after onPause.
        if (!viewBinding.pagViewTop.isPlaying) viewBinding.pagViewTop.play()
        Logger.d(logTag, "onResume - playTopPageView 完成")
        // Saves again on resume, so data is written on both sides of every pause.
        viewModel.saveRunNoteData()
        Logger.d(logTag, "onResume - 执行完成")
    }

    /**
     * Runs on every start, so each return to the started state launches another coroutine.
     */
    override fun onStart() {
        super.onStart()
        Logger.d(logTag, "onStart - 注册 ClipEventBus 监听器")

        //注册ClipEventBus监听器
        registerClipEventBusObserver()
    }

    /**
     * 注册ClipEventBus监听器
     */
    private fun registerClipEventBusObserver() {
        Logger.d(logTag, "registerClipEventBusObserver - 开始注册 ClipEventBus 监听器")

        // Launched in the view lifecycle scope, so the job ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = ConstantStringSupplier(this))
    }

    /* =============================================================================================
     * Mavericks
     */

    override fun invalidate() {
        // Mavericks calls this on state changes; a null noteMedias builds only the add tile.
        withState(viewModel) { state ->
            epoxyController.setData(state.noteMedias)
        }
    }

    /**
     * 展示记忆戳引导气泡，3 秒后隐藏
     */
    fun showMemoryStampPopover() {
        // Returns early once popoverShown is true; nothing in this method sets that field.
        if (popoverShown) return

        val popoverContainer = viewBinding.llPopoverContainer

        // 先设为透明，避免在最终位置显示旧内容导致闪动
        popoverContainer.alpha = 0f
        // 设为visible，但此时透明
        popoverContainer.visibility = View.VISIBLE

        // Fades from 0 to 1 over 260 ms; clearing the listener drops any listener left on the
        // shared animator.
        popoverContainer.animate()
            .alpha(1f)
            .setDuration(260)
            .setListener(null)
            .start()

        // Persisting the flag here is what makes setupUi skip the automatic show for this user on
        // later visits.
        val prefs = KeyValueStore.create(PREFS_MEMORY_STAMP_POPOVER)
        prefs.putBoolean("memory_stamp_popover_shown_${AccountManager.getUserId2()}", true)
        Logger.d(logTag, "记忆戳引导气泡已展示")

        // Hides the container 3 s after it was shown, even if the fade is still running.
        viewBinding.llPopoverContainer.postDelayed({ popoverContainer.visibility = View.GONE }, 3000L)
    }

    /* =============================================================================================
     * Overrides
     */
    override fun getPageId() = "running_page"
    override fun getPageIndex() = 84437
    override fun getPageName() = "running_note_editing"
}
