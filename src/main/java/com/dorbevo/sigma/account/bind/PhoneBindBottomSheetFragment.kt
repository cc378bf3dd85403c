/*
 * Shows a bottom sheet that binds a phone number, either by one-key carrier login or by typing a
 * number and an SMS code. Clicks are routed to PhoneBindViewModel, and coroutines tied to the view
 * lifecycle collect its flows. Those flows toggle the loading dialog and button states, run a
 * tracker while sheetVisible is true, and turn events into toasts or a dismissal. A successful
 * bind only sets bindSuccess, and onDismiss later chooses between onSuccess and onFailure. Actions
 * that need consent go through runAfterAgreement, and initData starts the flow only once per view
 * model instance.
 */
package com.dorbevo.sigma.account.bind

import android.util.TypedValue
import android.content.res.Resources

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.account3.ChatType
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.hjq.toast.Toaster
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.DialogPhoneBindBinding
import com.dorbevo.sigma.account.dialog.PrivateDialog
import com.dorbevo.sigma.profile.VersionInfoActivity
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import app.dispatch5.PhoneNumberFormatter
import app.keyboard2.KeyboardDetector
import kotlinx.coroutines.launch
import app.log.AppLog
import app.callbacks.BottomSheetShowListener
import app.callbacks.PhoneBindCallback
import app.callbacks.PhoneInputWatcher
import app.callbacks.observeResend
import quicklogin.CarrierType
import quicklogin.QuickLoginManager
import app.widget.LoadingDialog

class PhoneBindBottomSheetFragment : BottomSheetDialogFragment() {
    var binding: DialogPhoneBindBinding? = null
    /**
     * Scoped to this fragment by ViewModelProvider, so its state, including started, outlives a
     * recreated view.
     */
    val viewModel by lazy { ViewModelProvider(this)[PhoneBindViewModel::class.java] }
    /**
     * Built lazily from requireContext(), so the first access must happen while the fragment is
     * attached.
     */
    val loadingDialog by lazy { LoadingDialog(requireContext()) }
    var agreementConfig: CarrierType? = null
    /**
     * Comes from the "cancel_tip" argument; when it is blank, no toast is shown on cancel.
     */
    var cancelTip: String = ""
    /**
     * Only the DismissEvent branch sets this to true, and onDismiss reads it to pick a callback.
     */
    var bindSuccess = false
    var keyboardDetector: KeyboardDetector? = null
    var bindScene: ChatType = ChatType.SIG_CHAT

    /**
     * On each dismissal, onDismiss invokes exactly one of onSuccess or onFailure.
     */
    var onSuccess: (() -> Unit)? = null

    var onFailure: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cancelTip = arguments?.getString("cancel_tip").orEmpty()
        val sceneName = arguments?.getString("scene")
        // The argument must equal an enum constant's name exactly, such as "SIG_CHAT". A null or
        // unknown value falls back to SIG_CHAT and logs an error.
        bindScene = ChatType.values().find { it.name == sceneName }
            ?: ChatType.SIG_CHAT.also {
                AppLog.logError(KEYBOARD_LOG_TAG, "missing bind scene: $sceneName, tracking falls back to SIG_CHAT")
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the same style that getTheme returns.
        return BottomSheetDialog(requireContext(), R.style.PhoneBindBottomSheetDialog).also { dialog ->
            dialog.setOnShowListener(
                BottomSheetShowListener(
                    dialog
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false for attachToParent because the dialog attaches the root itself.
        return DialogPhoneBindBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        // The detector is dismissed and released before binding is cleared, so it is torn down
        // while the view still exists.
        keyboardDetector?.dismiss()
        keyboardDetector = null
        loadingDialog.dismiss()
        super.onDestroyView()
        // Cleared after super. Collectors that use binding?.let do nothing when they emit after
        // this point.
        binding = null
    }

    // Success only latches bindSuccess; the matching callback fires here, after the sheet is gone.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (bindSuccess) {
            onSuccess?.invoke()
        } else {
            // The cancel tip appears only when the sheet closes without a successful bind.
            if (cancelTip.isNotBlank()) Toaster.showShort(cancelTip)
            onFailure?.invoke()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        initObserver()

        // activity can be null when the fragment is detached, and in that case no keyboard
        // detector is created.
        val activity = activity
        if (activity != null) {
            keyboardDetector = KeyboardDetector(
                activity,
                PhoneBindCallback(this)
            )
            // Posting to the root queues show() until after the view has been attached, rather
            // than calling it during onViewCreated.
            binding!!.root.post { keyboardDetector?.show() }
        }
        initData()
    }

    // Enlarges the close button's touch area and closes the sheet on click
    private fun initView() {
        // Converts 20dp to pixels with the system display metrics, for example 60px at density
        // 3.0. That amount is added to all four sides of the close button.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
        com.blankj.utilcode.util.ClickUtils.expandClickArea(binding!!.ivPhoneBindClose, size, size, size, size)
        binding!!.ivPhoneBindClose.setOnClickListener { dismiss() }
    }

    private fun initListener() {
        val oneKey = binding!!.layoutPhoneBindOneKey
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(oneKey.oneKeyButton, 500L) {
            // One-key login starts its prefetch only after agreement has been confirmed.
            runAfterAgreement { viewModel.startPrefetch() }
        }
        // Switching to manual entry does not require agreement.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(oneKey.otherButton, 300L) { viewModel.switchToManual() }

        val input = binding!!.layoutPhoneBindInput
        val etPhone = input.phoneInput
        // Both watchers are attached to the same field, and the formatter is added first.
        etPhone.addTextChangedListener(PhoneNumberFormatter(etPhone))
        etPhone.addTextChangedListener(
            PhoneInputWatcher(
                this,
                input
            )
        )
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(input.nextButton, 500L) {
            // orEmpty() turns null text into an empty string before it reaches sendCode.
            viewModel.sendCode(etPhone.text?.toString().orEmpty())
        }

        val code = binding!!.layoutPhoneBindCode
        code.codeInput.setOnTextChangeListener { _, isValid -> viewModel.agreementChecked.value = isValid }
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(code.sendCodeButton, 500L) {
            // Resending reads the same phone field that the next button uses.
            viewModel.sendCode(binding!!.layoutPhoneBindInput.phoneInput.text?.toString().orEmpty())
        }
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(code.submitButton, 500L) {
            // Submitting requires agreement and passes the code first, then the phone number.
            runAfterAgreement {
                viewModel.submitCode(
                    code.codeInput.text?.toString().orEmpty(),
                    etPhone.text?.toString().orEmpty()
                )
            }
        }
    }

    private fun initObserver() {
        // This holder is shared by the sheetVisible collector and its completion handler, so only
        // one tracker is open at a time.
        var tracker: com.dorbevo.sigma.account.BindPhoneTracker? = null
        viewLifecycleOwner.lifecycleScope.launch {
            collectUiState(this@PhoneBindBottomSheetFragment)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loadingFlow.collect { if (it) loadingDialog.show() else loadingDialog.dismiss() }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.sheetVisible.collect { visible ->
                if (visible) {
                    // Each true emission starts a new tracker bound to the root view and the scene
                    // from the arguments.
                    tracker = com.dorbevo.sigma.account.BindPhoneTracker(
                        rootView = binding!!.root,
                        scene = bindScene
                    ).apply { start() }
                } else {
                    tracker?.close()
                    tracker = null
                }
            }
        }.invokeOnCompletion {
            // Runs when the view lifecycle scope ends the collector, closing any tracker that is
            // still open.
            tracker?.close()
            tracker = null
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.buttonEnabledState.collect { isEnabled ->
                binding?.let { binding ->
                    binding.layoutPhoneBindInput.nextButton.isEnabled = isEnabled
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.agreementCheckedFlow.collect { isEnabled ->
                binding?.let { binding ->
                    binding.layoutPhoneBindCode.submitButton.isEnabled = isEnabled
                    binding.layoutPhoneBindOneKey.oneKeyButton.isEnabled = isEnabled
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            observeResend()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventFlow.collect { event ->
                when (event) {
                    is PhoneBindViewModel.BindEvent.Toast -> {
                        binding?.let { binding ->
                            val input = binding.layoutPhoneBindCode.codeInput
                            // After the message is shown, the code input is cleared so the user
                            // can type it again.
                            Toaster.showShort(event.message)
                            input.setText("")
                        }
                    }

                    // Success only latches the flag; the callback fires from onDismiss.
                    PhoneBindViewModel.BindEvent.DismissEvent -> {
                        // The flag is set before dismiss() so that onDismiss already sees success.
                        bindSuccess = true
                        dismiss()
                    }
                }
            }
        }
    }

    // Starts the bind flow once per view model
    private fun initData() {
        val model = viewModel
        val scene = bindScene
        // The started flag keeps a recreated view from preparing the bind a second time with the
        // same view model.
        if (!model.started) {
            model.started = true
            model.sheetVisible.value = true
            QuickLoginManager.prefetch()
            // prepareBind runs in viewModelScope, so it is not cancelled when the view is
            // destroyed.
            model.viewModelScope.launch { model.prepareBind(scene) }
        }
    }

    /**
     * If the agreement box is checked, the action runs at once. Otherwise a PrivateDialog is
     * shown, and its accept callback checks the box and then runs the action. If there is no
     * activity, nothing happens.
     */
    fun runAfterAgreement(action: () -> Unit) {
        if (binding!!.cbPhoneBindAgreement.isChecked) {
            action()
            return
        }
        val activity = activity ?: return
        PrivateDialog(activity,
            {
                binding!!.cbPhoneBindAgreement.isChecked = true
                action()
            },
            { Toaster.showShort(R.string.str_private_use) },
            {

            },
            {
                // The personal information rules link opens its page in the web view.
                WebViewActivity.start(activity, VersionInfoActivity.withLanguageParam(VersionInfoActivity.PERSONAL_INFO_URL), "")
            }, agreementConfig, {
                // 确保 sdk 授权页也是不选中的状态
                QuickLoginManager.cacheAuthUiView(false)
            }
        ).show()
    }

    /**
     * Returns the same style that is passed to BottomSheetDialog in onCreateDialog.
     */
    override fun getTheme(): Int = R.style.PhoneBindBottomSheetDialog

    companion object {

        const val DEFAULT_FLAG = 0

        private const val KEYBOARD_LOG_TAG = "PhoneBindBottomSheet"

        fun setBottomPadding(fragment: PhoneBindBottomSheetFragment, bottom: Int) {
            // Does nothing when the view has been destroyed.
            fragment.binding?.root?.let {
                // setPadding is called only when the bottom padding changes, and the other three
                // sides keep their current values.
                if (it.paddingBottom != bottom) {
                    it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, bottom)
                }
            }
        }
    }
}
