/*
 * Each click runs the branch picked by the integer action fixed at construction, after casting
 * target to the type that branch expects. Codes 0 through 6 each serve one screen, and any other
 * code calls dispatch(null) on a ClickActionBinder. If a target is the wrong type for its code,
 * the cast throws ClassCastException on the click itself, not when the listener is built.
 */
package com.dorbevo.sigma.run.fragment

import android.Manifest
import android.content.Context
import androidx.core.app.ActivityCompat
import app.permission2.PermissionUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.download5.ActionDispatcher
import app.log.AppLog
import app.router2.FlooRouter
import canvas.trigger.ClickActionBinder
import com.dorbevo.sigma.run.pk.PKRankingFragment
import com.dorbevo.sigma.run.pk.PKRunGameFragment
import com.dorbevo.sigma.run.pk.UserTotalRankingListInfoDialog
import com.dorbevo.sigma.run.shoes.ShoeCutoutFragment
import com.dorbevo.sigma.run.shoes.ShoeEditFragment
import com.dorbevo.sigma.run.shoes.ShoeSource
import com.dorbevo.sigma.setting.PermissionSettingActivity
import settings.SystemSettings
import com.airbnb.mvrx.withState

// Click listener shared by several screens; action selects what a click does on target.
class MultiActionClickListener(private val target: Any, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> (target as SchoolGameAddressFragment).viewBinding.edtRealAddress.setText("")
            // withState reads the ranking view model's current state once and hands it to a
            // dispatcher built with 20.
            1 -> withState((target as PKRankingFragment).rankingViewModel, ActionDispatcher(20))
            2 -> {
                val fragment = target as PKRunGameFragment
                // The elvis fallback turns a null url into an empty string, so the isBlank check
                // runs on a non-null value.
                val url = withState(fragment.schoolPKviewModel) { it.rankingRedirectUrl } ?: ""
                // A missing or blank ranking url makes the click do nothing.
                if (!url.isBlank()) {
                    FlooRouter.build(url).navigate(fragment.requireContext(), null)
                }
            }
            3 -> (target as UserTotalRankingListInfoDialog).dismiss()
            4 -> {
                val fragment = target as ShoeCutoutFragment
                // Nothing happens until pendingResult is set, and the result is dropped without
                // notice when no listener is attached.
                val result = fragment.pendingResult
                if (result != null) {
                    AppLog.logDebug("ShoeCutoutFragment", "点击确定 → 进入页面 C, uploadRecordId=" + result.uploadRecordId)
                    val listener = fragment.listener
                    if (listener != null) {
                        // source is null when the fragment has no arguments or no "source" key,
                        // and that null is passed on to ShoeSource.fromValue as it is.
                        val source = fragment.arguments?.getString("source")
                        listener.onResult(result, ShoeSource.fromValue(source))
                    }
                }
            }
            5 -> {
                val fragment = target as ShoeEditFragment
                fragment.binding.etShoeTitle.requestFocus()
                val editText = fragment.binding.etShoeTitle
                // Places the caret after the last character. Empty or null text gives position 0.
                editText.setSelection(fragment.binding.etShoeTitle.text?.length ?: 0)
                val focusedEditText = fragment.binding.etShoeTitle
                // A detached fragment has no context, and the safe cast yields null for anything
                // else, so the keyboard request is then skipped.
                val manager = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                manager?.showSoftInput(focusedEditText, InputMethodManager.SHOW_IMPLICIT)
            }
            6 -> {
                val activity = target as PermissionSettingActivity
                // Without fine location, the click requests fine and coarse location together with
                // request code 0, and the answer arrives in the activity's permission result
                // callback. With fine location already granted, the click opens the system
                // location settings instead.
                if (!PermissionUtils.isPermissionGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 0)
                } else {
                    SystemSettings.openLocationSettings(activity)
                }
            }
            else -> (target as ClickActionBinder).dispatch(null)
        }
    }
}
