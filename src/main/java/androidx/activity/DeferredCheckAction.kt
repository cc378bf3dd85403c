package androidx.activity

import app.permission.dialog.RequestPermissionDialog
import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment
import com.dorbevo.sigma.account.login.LoginEntryActivity
import org.libpag.PAGFile

/** Deferred action run after an agreement check or a text check; [kind] selects what it does to [target]. */
class DeferredCheckAction(private val target: Any?, private val kind: Int) : () -> Unit, Runnable {

    override fun run() = invoke()

    override fun invoke() {
        when (kind) {
            2 -> {
                // The one-key bind button: prefetches the number once the agreement is accepted.
                (target as PhoneBindBottomSheetFragment).viewModel.startPrefetch()
            }
            4 -> {
                // The quick-login button: starts the one-key login once the agreement is accepted.
                val activity = target as LoginEntryActivity
                activity.snsLoginViewModel.quickLogin(activity)
            }
            7 -> {
                // Registered as the "main" route for the location service; its call site shows no effect.
            }
            18 -> {
                // Loads the demo animation from the dialog's asset path; focus starts its playback.
                val dialog = target as RequestPermissionDialog
                dialog.pagAnimation = PAGFile.Load(dialog.context.assets, dialog.pagPath)
                dialog.binding.pagDemoSlot.composition = dialog.pagAnimation
            }
        }
    }
}
