/*
 * Shows the duplicate records passed in through the arguments as a bottom sheet list, lets the
 * user pick one, and hands the chosen note id to `onConfirm`. The initial choice is the first
 * record flagged `primaryDuplicateNote`, or else the first record. `setLoading` turns the confirm
 * button into a spinner while a caller works. It reverts on its own after five seconds through a
 * main-thread handler. `startRotation` keeps the spinner turning by restarting itself at the end
 * of each turn.
 */
package com.dorbevo.sigma.connect.dialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.DialogDuplicateDataSelectorBinding
import java.util.ArrayList
import res.ResUtils
import selsarix.SelsaRixVo

class DuplicateDataSelectorDialog : BottomSheetDialogFragment() {

    private var _binding: DialogDuplicateDataSelectorBinding? = null
    /**
     * Null before `onCreateView` and after `onDestroyView`, so `setLoading` and `startRotation`
     * use safe calls and do nothing while there is no view.
     */
    val binding get() = _binding

    private lateinit var adapter: DuplicateDataOptionAdapter
    /**
     * Receives the selected note id and two callbacks; the confirm button passes a no-op first and
     * a dismiss action second.
     */
    var onConfirm: ((String, () -> Unit, () -> Unit) -> Unit)? =
        null

    var loading = false
        private set
    private var duplicateList: List<SelsaRixVo.SelsaRixInfo> = emptyList()
    /**
     * `getInt` returns 0 for a missing key, which equals `INITIAL_VALUE`, so absent arguments
     * leave the default unchanged.
     */
    var sceneType: Int = INITIAL_VALUE
        private set
    /**
     * Reset to the default pick in `onViewCreated`, then overwritten by each row click.
     */
    var selectedNoteId: String = ""

    private val mainHandler = Handler(Looper.getMainLooper())
    private var hideRunnable: Runnable? = null
    private val timeout = 5000L

    companion object {
        private const val ARG_DUPLICATE_DATA = "arg_duplicate_data"
        private const val ARG_SCENE_DATA = "arg_scene_data"
        const val INITIAL_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)

        arguments?.also {
            // A missing value, or one that is not an `ArrayList`, becomes an empty list, which
            // leaves the dialog with no rows and an empty `selectedNoteId`.
            duplicateList =
                (it.getSerializable(ARG_DUPLICATE_DATA) as? ArrayList<SelsaRixVo.SelsaRixInfo> ?: emptyList())
            sceneType = it.getInt(ARG_SCENE_DATA)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogDuplicateDataSelectorBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val copyList = arrayListOf<SelsaRixVo.SelsaRixInfo>().apply {
            addAll(duplicateList)
        }
        // With three rows where only the second has the flag true, the second id is chosen. With
        // no flagged row the first is chosen, and an empty list gives "". A null flag does not
        // count because of `== true`.
        val firstSelectedId = copyList.firstOrNull { it.primaryDuplicateNote == true }?.noteId
            ?: copyList.firstOrNull()?.noteId.orEmpty()
        selectedNoteId = firstSelectedId
        // 初始化列表
        adapter = DuplicateDataOptionAdapter(copyList) { noteId ->
            selectedNoteId = noteId
            SdConnectTrack.clickDuplicateDataPage(
                noteId,
                sceneType
            )
        }
        binding?.rcvOptions?.layoutManager = LinearLayoutManager(requireContext())
        binding?.rcvOptions?.adapter = adapter

        // 关闭按钮
        binding?.ivClose?.setOnClickListener { dismiss() }

        // 确认按钮
        binding?.btnConfirm?.setOnClickListener {
            onConfirm?.invoke(selectedNoteId, {}, { dismiss() })
        }
    }

    fun setLoading(isLoading: Boolean) {
        this.loading = isLoading

        // 移除之前的timeout任务
        hideRunnable?.let { mainHandler.removeCallbacks(it) }

        if (loading) {
            // 开始加载时设置5秒自动隐藏
            hideRunnable = Runnable {
                setLoading(false)
                hideRunnable = null // 执行后清空引用
            }
            mainHandler.postDelayed(hideRunnable!!, timeout)
        } else {
            hideRunnable = null
        }

        binding?.let {
            // Disabling the button stops a second confirm while the first is still in progress.
            it.btnConfirm.isEnabled = !loading
            if (loading) {
                it.btnConfirm.text = ""
                it.ivLoading.visibility = View.VISIBLE
                startRotation()
            } else {
                // A cancelled `ViewPropertyAnimator` does not run its end action, so this breaks
                // the `startRotation` loop.
                it.ivLoading?.animate()?.cancel() // 停止动画
                it.ivLoading?.rotation = 0f // 重置旋转角度
                it.ivLoading.visibility = View.GONE
                it.btnConfirm.text = ResUtils.getString(R.string.dataSync_useThisRecord)
            }
        }
    }

    /**
     * Each pass rotates by another 360° over 1000 ms at a linear pace, and its end action starts
     * the next pass.
     */
    fun startRotation() {
        binding?.ivLoading?.animate()
            ?.rotationBy(360f)
            ?.setDuration(1000)
            ?.setInterpolator(LinearInterpolator())
            ?.withEndAction { startRotation() }
            ?.start()
    }
}
