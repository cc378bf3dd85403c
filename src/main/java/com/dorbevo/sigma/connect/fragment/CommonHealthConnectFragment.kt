package com.dorbevo.sigma.connect.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.animation4.DispatchLambda
import app.connect.bindings.OAuthResultCallback
import app.connect.listener.CommonHealthDisconnectErrorSuspend
import app.connect.listener.CommonHealthConnectInitListener
import app.connect.listener.CommonHealthSyncStatusResultSuspend
import app.connect.listener.CommonHealthErrorShower
import app.connect.listener.CommonHealthErrorToaster
import app.connect.listener.CommonHealthSyncStatusErrorSuspend
import app.connect.listener.CommonHealthNoopErrorHandler
import app.connect.listener.CommonHealthDisconnectResultSuspend
import app.connect.listener.CommonZalnoRenCollector
import app.connect.listener.ConnectStateCollector
import app.connect.listener.DialogDismissClickListener
import app.connect.listener.GuideDismissListener
import app.connect.listener.HealthConnectClickListener
import app.connect.listener.HealthConnectStatusCollector
import app.connect.listener.HealthConnectStateHandler
import app.connect.bindings.SamsungHealthStateCollector
import app.connect2.WarnArgsStateUpdater
import app.resources.LanguageManager
import app.trainingplan.ui.ActionHandler
import app.ui.dispatch.SwitchLambda
import app.widget.LoadingDialog
import listener.TaggedListener
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.huami.android.oauth.OpenAuthorize
import com.ixrara.slytherin.core.utils.LittleBus
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.FragmentConnectCommonLayoutBinding
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationState
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationViewModel
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel
import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyWarnInfo

/**
 * Detail page of one health app: the list, the link / unlink buttons, and the
 * authorization results that come back from the view models.
 */
class CommonHealthConnectFragment : BaseFragment(R.layout.fragment_connect_common_layout), MavericksView {

    companion object {
        /** Request code of the app type 4 deep link; the host activity reads its result. */
        const val REQUEST_CODE = 10001
    }

    @JvmField
    val tag = CommonHealthConnectFragment::class.simpleName

    val binding by viewBinding(FragmentConnectCommonLayoutBinding::bind)

    val viewModel: CommonConnectViewModel by fragmentViewModel()

    val samsungHealthViewModel: SamsungHealthAuthorizationViewModel by fragmentViewModel()

    /** The OAuth authorization in progress; the host activity hands it the result of request 10000. */
    var openAuthorize: OpenAuthorize? = null

    @JvmField
    var isLoading = false

    /** Set while a relink waits for the unlink result; the unlink result then links again. */
    @JvmField
    var isLinked = false

    /** Id of the last health client authorization event handled. */
    @JvmField
    var timestamp = 0L

    @JvmField
    var bindResultReceived = false

    @JvmField
    var guideDialog: BottomSheetDialogFragment? = null

    @JvmField
    var dialogFragment: BottomSheetDialogFragment? = null

    /** Opens the authorization page; OAuthResultCallback hands its result to the view model. */
    private val oAuthResultCallback = OAuthResultCallback(this)

    val deepLinkLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { oAuthResultCallback.onActivityResult(it) }

    private val loadingDialog by lazy { activity?.let { LoadingDialog(it) } }

    override fun getPageId() = "usercenter_page"
    override fun getPageName() = "usercenter_link_health_app_detail"
    override fun getPageIndex() = 84850

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishActivity()
            }
        })
        binding.ivBack.setOnClickListener(HealthConnectClickListener(this, 0))
        binding.tvTitle.text = arguments?.getString("fragment_key_app_name")
        // The page's app type, whether it is linked and its warning come with the route's arguments.
        arguments?.let { viewModel.dispatch(WarnArgsStateUpdater(it, it.getString("fragment_key_is_connected", "false").toBoolean())) }
        viewModel.onEach(CommonConnectState::isLoading, uniqueOnly(), ConnectStateCollector(this, null) as suspend (Boolean) -> Unit)
        viewModel.onAsync(
            CommonConnectState::appStatusAsync, uniqueOnly(),
            onFail = CommonHealthNoopErrorHandler(null) as suspend (Throwable) -> Unit,
            onSuccess = HealthConnectStatusCollector(this),
        )
        viewModel.onAsync(
            CommonConnectState::disConnectAsync, uniqueOnly(),
            onFail = CommonHealthDisconnectErrorSuspend(this, null) as suspend (Throwable) -> Unit,
            onSuccess = CommonHealthDisconnectResultSuspend(this, null) as suspend (Any?) -> Unit,
        )
        viewModel.onAsync(
            CommonConnectState::authURLAsync, uniqueOnly(),
            onFail = CommonHealthErrorToaster(this, null) as suspend (Throwable) -> Unit,
            onSuccess = CommonZalnoRenCollector(this, null) as suspend (Any?) -> Unit,
        )
        viewModel.onAsync(
            CommonConnectState::commonWebViwConnectResultAsync, uniqueOnly(),
            onFail = CommonHealthErrorShower(this, null) as suspend (Throwable) -> Unit,
            onSuccess = CommonHealthConnectInitListener(this, null) as suspend (Any?) -> Unit,
        )
        viewModel.onAsync(
            CommonConnectState::syncStatusAsync, uniqueOnly(),
            onFail = CommonHealthSyncStatusErrorSuspend(null) as suspend (Throwable) -> Unit,
            onSuccess = CommonHealthSyncStatusResultSuspend(this, null) as suspend (Any?) -> Unit,
        )
        samsungHealthViewModel.onEach(
            SamsungHealthAuthorizationState::event, uniqueOnly(),
            SamsungHealthStateCollector(this, null) as suspend (Any?) -> Unit,
        )
        // The OAuth result of the common flow (LoginFreeDeepLinkActivity, HuaweiSendAuthCodeJob) comes back on "connect_event".
        LittleBus.getEventBus<Any>("connect_event").register(this) { HealthConnectStateHandler(this, 0).invoke(it) }
    }

    override fun invalidate() {
        withState(viewModel, DispatchLambda(this, 15))
    }

    /** Shows the loading dialog while [isLoading] is set, and hides it otherwise. */
    fun updateLoadingDialog() {
        if (isLoading) loadingDialog?.show() else loadingDialog?.dismiss()
    }

    /** Reports a failed authorization (with its message) to the waiting caller and closes the page. */
    fun sendAuthAction(message: String?) {
        withState(viewModel, SwitchLambda(5, message, this))
    }

    /** Reports a successful link (with its message) to the waiting caller and closes the page. */
    fun sendLinkAction(message: String?) {
        withState(viewModel, dispatch.DispatchLambda(8, message, this))
    }

    fun showSyncErrorDialog(message: String, onConfirm: (() -> Unit)?) {
        val context = context ?: return
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(LanguageManager.getLocalizedString(R.string.common_confirm), DialogDismissClickListener(0, onConfirm))
            .show()
    }

    fun showWarnDialog(warnInfo: ThirdPartyWarnInfo) {
        val message = warnInfo.warnMsg?.takeIf { it.isNotEmpty() } ?: return
        showSyncErrorDialog(message, null)
    }

    /** Whether this page shows app type 12. */
    fun isZalnoRenApp(): Boolean = withState(viewModel) { it.type == 12 }

    /** The data import countdown ran out: stop waiting for the import. */
    fun onCountdownFinished() {
        viewModel.finishDataImport(null)
    }

    fun finishActivity() {
        activity?.finish()
    }

    /** App type 7: starts the OAuth authorization; its result comes back to the host activity as request 10000. */
    fun startAuthorization(activity: FragmentActivity) {
        openAuthorize = OpenAuthorize(activity, TaggedListener(this, 0)).also { it.startGetAccessToken(10000) }
    }

    /** App type 4 guide: starts the link and tracks the click (as HealthConnectClickListener type 1). */
    fun onHuaweiLinkClick(view: View) {
        HealthConnectClickListener(this, 1).onClick(view)
    }

    /** Guides of app types 5, 6, 9, 10 and 11: onRetry requests the authorization URL, as HealthConnectStateHandler does for these types. */
    fun loginXiaomiAuth(view: View) {
        viewModel.onRetry()
    }

    fun onGaochiClick(view: View) {
        viewModel.onRetry()
    }

    fun onOppoLinkClick(view: View) {
        viewModel.onRetry()
    }

    fun onVivoLinkClick(view: View) {
        viewModel.onRetry()
    }

    fun onHonorClick(view: View) {
        viewModel.onRetry()
    }

    /** App type 12 guide: starts the health client authorization (ActionHandler case 2 skips it while loading). */
    fun onSamsungLinkClick(view: View) {
        val host = activity ?: return
        withState(samsungHealthViewModel) { ActionHandler(2, samsungHealthViewModel, host).invoke(it) }
    }

    /** Every guide dialog only logs its dismissal. */
    fun onGuideDismissListener(dialog: DialogInterface) {
        GuideDismissListener(this).onDismiss(dialog)
    }

    fun onXiaomiDismissListener(dialog: DialogInterface) = onGuideDismissListener(dialog)

    fun onGarminDismissListener(dialog: DialogInterface) = onGuideDismissListener(dialog)

    fun onOppoDismissListener(dialog: DialogInterface) = onGuideDismissListener(dialog)

    fun onVivoDismissListener(dialog: DialogInterface) = onGuideDismissListener(dialog)

    fun onHonorDismissListener(dialog: DialogInterface) = onGuideDismissListener(dialog)

    fun onSamsungDismissListener(dialog: DialogInterface) = onGuideDismissListener(dialog)
}
