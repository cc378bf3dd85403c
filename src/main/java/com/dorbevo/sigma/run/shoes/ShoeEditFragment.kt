/*
 * Hosts the form for creating or editing a shoe. It fills the fields from its arguments and wires
 * input filters, watchers and click and focus handlers onto the binding. It then builds a
 * ShoesManageRequest that is sent in a coroutine on the view lifecycle scope. Create and update
 * differ in the request's first argument (1 or 2) and in which ids and file key they pass, and
 * both cancel any earlier save job before launching. The keyboard height and cover flip count live
 * in fields read by adjustForKeyboard and refreshCoverDisplay, while a flipped image is cached in
 * a local file that onDestroyView deletes.
 */
package com.dorbevo.sigma.run.shoes

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.SwitchLambda
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import app.callback.DispatchRunnable
import com.bumptech.glide.Glide
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.sellafen.slytherin.biz_common.fragment.collection.ViewClickDispatcher
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentShoeEditBinding
import com.dorbevo.sigma.run.dialog.CommonAlertDialogFragment
import com.dorbevo.sigma.run.fragment.MultiActionClickListener
import com.dorbevo.sigma.run.fragment.SwitchableFocusListener
import shoe.edit.BrandEditFocusListener
import shoe.edit.DecimalInputFilter
import shoe.edit.DiscardErrorHandler
import shoe.edit.FlippedUploadCallback
import shoe.edit.FlippedUploadProgressLogger
import shoe.edit.InitialKmFocusListener
import shoe.edit.InitialMileageWatcher
import shoe.edit.ShoeBrandLengthFilter
import shoe.edit.ShoeClickHandler
import shoe.edit.ShoeEditClickListener
import shoe.edit.ShoeReverseOrUnfocusClickListener
import shoe.edit.ShoeEditorActionListener
import shoe.edit.ShoeNameLengthFilter
import shoe.edit.ShoeNameWatcher
import shoe.edit.ShoeUsageLengthFilter
import shoe.edit.SilentErrorHandler
import shoe.edit.TargetKmFocusListener
import shoe.edit.TargetMileageWatcher
import shoe.edit.WindowInsetsListener
import emoji.EmojiTracker
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.log.AppLog
import app.zalnoren.proto.EventType
import app.school.dto.ShoesManageRequest
import toast.ToastUtils
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.state.reducer.UploadHelper
import java.io.File
import java.util.Locale

class ShoeEditFragment : BaseFragment(R.layout.fragment_shoe_edit) {

    /**
     * The host's callbacks. The only call here, onCancel from the exit dialog, uses a safe call,
     * so an unset listener is simply skipped.
     */
    interface Listener {
        fun onCancel()
        fun onSourceChanged(value: String, source: ShoeSource)
        fun onVisibilityChanged(visible: Boolean)
    }

    @get:JvmName("getBinding4") val binding: FragmentShoeEditBinding by viewBinding(BindingFactory())
    val tracker = EmojiTracker()
    var listener: Listener? = null

    // 封面图片 URL
    var finalPicUrl: String? = null
    // 封面在 CDN 上的 fileKey，创建时必填
    var fileKey: String? = null
    /**
     * Record id field, separate from the shoes_id argument. When it is non-null, updateShoe sends
     * the cover file key and passes this value as the request's third argument.
     */
    var shoeId: Long? = null
    // 当前进行中的异步任务（创建/更新），便于 onDestroyView 中取消
    var job: Job? = null
    // 翻转图上传任务，与保存任务分开，同样在 onDestroyView 中取消
    var uploadJob: Job? = null

    // 翻转次数，奇数表示当前展示翻转图
    var flipState = 0

    // 翻转后的本地缓存图片
    var flippedFile: File? = null

    var shoeKeyboardShown = false
    var isSaving = false
    // 当前键盘高度（像素）
    var shoeKeyboardHeight = 0
    var navigationBarHeight = 0

    override fun getPageId(): String = "Running_Shoes_page"
    override fun getPageName(): String = "edit_page"
    override fun getPageIndex(): Int = 106675

    /**
     * Both jobs are cancelled before the view goes away. The cache file is then deleted and the
     * field cleared, so a later refreshCoverDisplay finds no flipped file and leaves the cover as
     * it is.
     */
    override fun onDestroyView() {
        job?.cancel(null)
        uploadJob?.cancel(null)
        // 清理翻转缓存文件
        flippedFile?.let {
            if (it.exists()) it.delete()
            AppLog.logDebug(TAG, "onDestroyView - 已清理翻转缓存文件: ${it.absolutePath}")
        }
        flippedFile = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 关闭按钮
        binding.ivClose.setOnClickListener(ShoeEditClickListener(this, 0))

        // 编辑标题
        binding.ivEditTitle.setOnClickListener(MultiActionClickListener(this, 5))

        // 重新拍摄
        binding.llRetake.setOnClickListener(ShoeEditClickListener(this, 1))

        // 鞋名输入限制
        binding.etShoeTitle.filters = arrayOf<InputFilter>(ShoeNameLengthFilter(this))
        // 鞋名输入法完成
        binding.etShoeTitle.setOnEditorActionListener(ShoeEditorActionListener(this))
        // 鞋名输入监听
        binding.etShoeTitle.addTextChangedListener(ShoeNameWatcher(this))
        // 鞋品牌输入限制
        binding.etBrand.filters = arrayOf<InputFilter>(ShoeBrandLengthFilter(this))
        // 常用场景输入限制
        binding.etApplicableScene.filters = arrayOf<InputFilter>(ShoeUsageLengthFilter(this))

        // 初始跑量输入限制
        binding.etInitKm.filters = arrayOf<InputFilter>(DecimalInputFilter())
        // 退役里程输入限制
        binding.etRetireKm.filters = arrayOf<InputFilter>(DecimalInputFilter())
        // 退役里程、初始跑量变化监听
        binding.etRetireKm.addTextChangedListener(TargetMileageWatcher(this))
        // Watchers added with addTextChangedListener accumulate rather than replace each other,
        // unlike the filters arrays assigned above, which replace any filters set earlier such as
        // a maxLength from the layout.
        binding.etInitKm.addTextChangedListener(InitialMileageWatcher(this))

        // 保存按钮
        binding.btnSave.setOnClickListener(ViewClickDispatcher(this, 29))

        // 收起按钮
        binding.btnCollapse.setOnClickListener(ShoeClickHandler(this, 1))

        // 点击空白区域
        binding.root.setOnClickListener(ShoeReverseOrUnfocusClickListener(this, 1))

        // 内容区点击
        binding.scrollContent.setOnClickListener(ShoeReverseOrUnfocusClickListener(this, 1))

        // A field that gains focus is moved clear of the keyboard again.
        val onFocusChange = View.OnFocusChangeListener { _, hasFocus -> if (hasFocus) adjustForKeyboard() }

        // 输入框焦点变化监听
        binding.etShoeTitle.onFocusChangeListener = SwitchableFocusListener(1, this, onFocusChange)
        // Each field's own focus listener is handed the shared onFocusChange, so any of these
        // fields gaining focus ends up calling adjustForKeyboard.
        binding.etBrand.onFocusChangeListener = BrandEditFocusListener(this, onFocusChange)
        binding.etRetireKm.onFocusChangeListener = TargetKmFocusListener(this, onFocusChange)
        binding.etInitKm.onFocusChangeListener = InitialKmFocusListener(this, onFocusChange)

        // 左右翻转
        binding.llReverse.setOnClickListener(ShoeReverseOrUnfocusClickListener(this, 0))

        // 从参数中读取编辑态/创建态的初始数据
        arguments?.let {
            // getString returns null for absent keys, so the cover URL and file key stay null when
            // they are not passed; createShoe then refuses to send a request.
            finalPicUrl = it.getString("final_pic_url")
            fileKey = it.getString("final_file_key")
            finalPicUrl?.let { url ->
                Glide.with(this).load(url).into(binding.ivShoeCover)
            }
            // The prefilled title is cut to 16 characters and the scenario to 8; an empty or
            // missing scenario is never written to its field.
            binding.etShoeTitle.setText(it.getString("shoe_title", "").take(16))
            binding.etBrand.setText(it.getString("brand_name", ""))
            val scenario = it.getString("scenario")?.let { value -> value.take(8) }
            if (scenario.isNullOrEmpty().not()) {
                binding.etApplicableScene.setText(scenario)
            }
            // 编辑态预填退役里程（米 -> 千米）
            val retireDistance = if (it.containsKey("retire_mileage_m")) it.getLong("retire_mileage_m") else null
            // containsKey is checked because getLong returns 0 for a missing key. Only positive
            // values are shown, so both 0 and absent leave the field empty; for example, 600000
            // metres is shown as "600.0".
            if ((retireDistance ?: 0L) > 0L) {
                val km = formatDistance(retireDistance!!)
                binding.etRetireKm.setText(km)
            }
            // 初始展示跑量（米 -> 千米）
            val initDistance = if (it.containsKey("init_distance_m")) it.getLong("init_distance_m") else null
            if ((initDistance ?: 0L) > 0L) {
                val km = formatDistance(initDistance!!)
                binding.etInitKm.setText(km)
            }
        }

        // 监听 WindowInsets 变化
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, WindowInsetsListener(this, 0))

        // Asks for insets to be dispatched now, so the listener just installed receives them right
        // away rather than only on the next change.
        ViewCompat.requestApplyInsets(binding.root)
    }

    // --- 内部实现 ---

    /** 内容区平移动画，结束后执行 onEnd */
    fun animateContentY(translationY: Float, onEnd: (() -> Unit)?) {
        // A new translationY animation on scrollContent replaces one still running, and an end
        // action runs only if its animation ends normally. So with quick focus changes, only the
        // latest onEnd (which may be null) runs, after 200 ms.
        binding.scrollContent.animate().translationY(translationY).setDuration(200L)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction(DispatchRunnable(12, this, onEnd)).start()
    }

    fun hideKeyboard() {
        // Returns silently when detached from a context; the focused view, or the root if nothing
        // has focus, only supplies the window token.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        val target = activity?.currentFocus ?: binding.root
        imm.hideSoftInputFromWindow(target.windowToken, 0)
    }

    /** 键盘弹出时上移内容并显示收起按钮，收起时复位 */
    fun adjustForKeyboard() {
        // Resources and binding are both needed below, so nothing happens while the fragment is
        // not added.
        if (!isAdded) return

        val keyboardHeight = shoeKeyboardHeight
        val density = resources.displayMetrics.density
        val bottomMargin = (16 * density).toInt()
        val bottomNavHeight = (38 * density).toInt()
        var translationY = 0f

        if (keyboardHeight > 0) {
            // While the title field has focus the content is not shifted (translation 0). For any
            // other field it moves up just enough to bring the save area, plus the navigation
            // allowance and margin, above the keyboard, and never by less than 0.
            if (!binding.etShoeTitle.hasFocus()) {
                val visibleH = binding.root.rootView.height - keyboardHeight
                val loc = IntArray(2)
                binding.flSaveArea.getLocationOnScreen(loc)
                // With density 2.0, the margin is 32 px and the nav allowance 76 px. If the root
                // is 2000 px tall and the keyboard 800 px, the visible height is 1200. A save area
                // top at 1300 gives 1300 − 1200 + 76 + 32 = 208, animated to −208, while a top at
                // 1000 gives −92, which is clamped to 0.
                translationY = (loc[1] - visibleH + bottomNavHeight + bottomMargin).coerceAtLeast(0).toFloat()
            }
            animateContentY(-translationY, null)

            val lp = binding.btnCollapse.layoutParams as? ConstraintLayout.LayoutParams
            lp?.let {
                // Puts the collapse button just above the keyboard: an 800 px keyboard with a 32
                // px margin gives a bottom margin of 832. Reassigning layoutParams is what applies
                // the change.
                it.bottomMargin = keyboardHeight + bottomMargin
                binding.btnCollapse.layoutParams = it
            }
            binding.btnCollapse.visibility = View.VISIBLE
        } else {
            // A keyboard height of 0 or less slides the content back to 0, and SwitchLambda runs
            // only once that animation finishes.
            animateContentY(0f) { SwitchLambda(this, 27)() }
        }
    }

    /** 将输入的千米数限制在 0~2000 之间，超出时提示并回填 */
    fun clampDistanceInput(text: EditText, label: String) {

        val raw = text.text?.toString().orEmpty()
        // Empty or non-numeric text leaves the field untouched. For example, "2500" clamps to
        // 2000.0: label is shown as the toast, and the field is rewritten as "2000.0" with the
        // cursor moved to the end.
        val km = raw.trim().toString().toDoubleOrNull() ?: return
        val clamped = km.coerceIn(0.0, 2000.0)
        if (clamped != km) {
            showToast(label)
            // Multiplying by 1000 and truncating to Long converts back to metres for
            // formatDistance. setText notifies this field's watchers, but the rewritten value is
            // in range, so a second pass through this method changes nothing.
            text.setText(formatDistance((clamped * 1000).toLong()))
            text.setSelection(text.text?.length ?: 0)
        }
    }

    fun updateShoe(title: String, brandName: String, scenario: String, retireMileage: Long, initDistance: Long) {
        val args = arguments
        // shoes_id defaults to -1, which is treated as absent: the update is abandoned with a
        // toast and no request is built.
        val shoeId = args?.getLong("shoes_id", -1L)?.takeIf { it != -1L }
        if (shoeId == null) {
            showToast(getString(R.string.shoe_param_error_generic))
            return
        }

        // 已有记录或封面已翻转时才提交 fileKey
        val currentFileKey = if (this.shoeId != null || flipState % 2 == 1) fileKey else null

        // The first argument is 2 here and 1 in createShoe. The shoes_id argument and the shoeId
        // field fill the second and third positions.
        val request = ShoesManageRequest(
            2,
            shoeId,
            this.shoeId,
            title,
            brandName,
            currentFileKey,
            initDistance,
            retireMileage,
            scenario = scenario,
            picUrl = finalPicUrl,
            source = getSourceType().value
        )

        job?.cancel(null)
        // Cancelling first keeps at most one save running at a time. Because the job is launched
        // on the view lifecycle scope, it also ends when the view is destroyed.
        job = viewLifecycleOwner.lifecycleScope.launch { doUpdate(this@ShoeEditFragment, shoeId, title, request) }
    }

    fun refreshCoverDisplay() {
        if (!isAdded) return
        // An odd flipState loads the cached flipped file and an even one reloads finalPicUrl. If
        // the chosen source is missing (no file on disk, or a null URL), the current image stays.
        val isFlipped = flipState % 2 == 1
        if (isFlipped) {
            val fileToDisplay = flippedFile
            if (fileToDisplay != null && fileToDisplay.exists()) {
                fileToDisplay.let { file ->
                    Glide.with(this).load(file).into(binding.ivShoeCover)
                }
                AppLog.logDebug(TAG, "refreshCoverDisplay: 展示翻转图")
            }
        } else {
            finalPicUrl?.let { url ->
                Glide.with(this).load(url).into(binding.ivShoeCover)
                AppLog.logDebug(TAG, "refreshCoverDisplay: 展示原始图")
            }
        }
    }

    /**
     * True only when the mode argument equals "create" exactly; missing arguments or any other
     * value give false.
     */
    fun isCreateMode(): Boolean = arguments?.getString("mode") == "create"

    fun getSourceType(): ShoeSource {
        val str = arguments?.getString("source")
        // When there are no arguments or no source entry, fromValue receives null.
        return ShoeSource.fromValue(str)
    }

    fun setSaveEnabled(enabled: Boolean) {
        if (!isAdded) return
        // The half alpha only signals the disabled state visually; isEnabled is what stops clicks.
        binding.btnSave.isEnabled = enabled
        // 禁用时半透明
        binding.btnSave.alpha = if (enabled) 1f else 0.5f
    }

    fun showExitConfirmDialog() {
        // The quit button runs the host's onCancel and the stay button has no action. The dialog's
        // cancelable and outside-touch flags are both off.
        val fragment = CommonAlertDialogFragment().apply {
            title = this@ShoeEditFragment.getString(com.lorvodex.labsi18n.R.string.shoes_exitConfirmMessage)
            cancelText = this@ShoeEditFragment.getString(com.lorvodex.labsi18n.R.string.common_quit)
            cancelAction = { this@ShoeEditFragment.listener?.onCancel() }
            showCancelButton = true
            confirmText = this@ShoeEditFragment.getString(com.lorvodex.labsi18n.R.string.shoes_stay)
            confirmAction = null
            showConfirmButton = true
            cancelable = false
            canceledOnTouchOutside = false
        }
        val fragmentManager = childFragmentManager
        // An impression event is sent each time, just before showing. The dialog goes on
        // childFragmentManager, so it belongs to this fragment.
        val eventTracker = TrackerFactory.getTracker()
        val trackEvent = TrackEvent2.EventBuilder()
        trackEvent.eventId = 84651
        trackEvent.pageName = "running_container_page"
        trackEvent.eventName = "running_end_short_distance_alert"
        trackEvent.eventType = EventType.IMPRESSION
        eventTracker.track(trackEvent)
        fragment.show(fragmentManager, "ShoeEditExitDialog")
    }

    fun showToast(msg: String) {
        // Toasts are dropped while the fragment is not attached.
        if (!isAdded) return
        ToastUtils.showText(msg)
    }

    fun createShoe(title: String, brandName: String, scenario: String, retireMileage: Long, initDistance: Long) {
        val args = arguments
        if (args == null) {
            showToast(getString(R.string.shoe_param_error))
            return
        }
        // getLong returns 0 when upload_record_id is missing, and that 0 is still sent as the
        // request's third argument.
        val jobId = args.getLong("upload_record_id")
        // Copied into a local val so the null check below smart-casts it, since the field is a
        // mutable var. Without a file key, creation stops with a toast.
        val fileKey = fileKey

        if (fileKey == null) {
            showToast(getString(R.string.shoe_param_error))
            return
        }

        // Create passes null as the second argument and always includes the file key, whereas
        // updateShoe may send it as null.
        val request = ShoesManageRequest(
            1,
            null,
            jobId,
            title,
            brandName,
            fileKey,
            initDistance,
            retireMileage,
            scenario = scenario,
            picUrl = finalPicUrl,
            source = getSourceType().value
        )

        job?.cancel(null)
        // As in updateShoe, any earlier save job is cancelled first, so only the latest create
        // runs.
        job = viewLifecycleOwner.lifecycleScope.launch { doCreate(this@ShoeEditFragment, title, brandName, retireMileage, request) }
    }

    companion object {
        private const val TAG = "ShoeEditFragment"

        /** 将米格式化为千米展示字符串，保留一位小数，如 600 -> "0.6"，27000 -> "27.0" */
        @JvmStatic fun formatDistance(distanceMeters: Long): String {
            // Whole kilometres always get ".0", e.g. 27000 gives "27.0". Other values use %.1f,
            // which rounds half up (1250 gives "1.3") and always uses a dot as the decimal
            // separator.
            val km = distanceMeters / 1000.0
            // 2000000 metres takes the whole-number branch and gives "2000.0". 1999 metres is
            // 1.999 km and goes through %.1f, giving "2.0".
            return if (km == Math.floor(km)) {
                "${km.toLong()}.0"
            } else {
                String.format(Locale.US, "%.1f", km)
            }
        }

        /** 水平翻转图片 */
        fun flipBitmap(fragment: ShoeEditFragment, bitmap: Bitmap): Bitmap {
            val matrix = Matrix().apply {
                preScale(-1f, 1f)
            }
            // preScale(-1, 1) mirrors horizontally. createBitmap returns a bitmap of the same
            // width and height with filtering turned on.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }

        /** 上传翻转后的图片到 CDN */
        suspend fun uploadFlippedImage(fragment: ShoeEditFragment, uri: Uri): String? = suspendCancellableCoroutine<String?> { continuation ->
            val path = uri.path ?: return@suspendCancellableCoroutine run {
                AppLog.logError(TAG, "uploadFlippedImageToCDN: uri.path 为空")
                continuation.resume(null) { cause -> SilentErrorHandler.instance.invoke(cause) }
            }

            try {
                UploadHelper.uploadFiles(
                    listOf(path),
                    FlippedUploadCallback(continuation),
                    FlippedUploadProgressLogger.instance
                )
            } catch (e: Exception) {
                AppLog.logError(TAG, "uploadFlippedImageToCDN 异常", e)
                // If uploadFiles throws, the result is null. The isActive check stops a second
                // resume when the continuation has already been resumed or cancelled.
                if (continuation.isActive) continuation.resume(null) { cause -> DiscardErrorHandler.instance.invoke(cause) }
            }
        }
    }
}
