/*
 * Shows the privacy-consent prompt as a full-screen bottom sheet that opens expanded and skips the
 * collapsed state. onCreate inflates the layout, takes the sheet behavior from the content's
 * parent and wires each link to its caller callback with 500 ms debouncing. The carrier terms link
 * is shown and wired only when a carrier type is given. On first display, super.show() runs
 * onCreate, so mBehavior is set before show() expands the sheet and logs an impression.
 */
package com.dorbevo.sigma.account.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.util.TypedValue
import android.content.res.Resources
import com.blankj.utilcode.util.ClickUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.DialogPrivateLayoutBinding
import app.zalnoren.proto.EventType
import quicklogin.CarrierType
import app.resources.LanguageManager
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.training.AppUtils

class PrivateDialog(
    private val mActivity: Activity,
    // Slot order as the callers pass it (and as the Java copy keeps it): accept, decline, links.
    val onConfirm: (BottomSheetDialog) -> Unit,
    private val onClose: (BottomSheetDialog) -> Unit,
    val onPrivacyPolicyClick: (BottomSheetDialog) -> Unit,
    val onPersonalInfoClick: (BottomSheetDialog) -> Unit,
    private val carrierType: CarrierType?,
    private val carrierTypeClick:((BottomSheetDialog)->Unit),
    private val userAgreementClick: (BottomSheetDialog) -> Unit = {},
) : BottomSheetDialog(mActivity, R.style.AlphaBottomSheetDialog) {

    // Null until onCreate runs, hence the safe call in show().
    private var mBehavior: BottomSheetBehavior<View>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Colors the navigation bar while the dialog is attached; released in
        // onDetachedFromWindow.
        val immersionBar = ImmersionBar.with(mActivity, this)
        immersionBar.navigationBarColor("#F51C1C1C")
        immersionBar.init()
        val dialogView = DialogPrivateLayoutBinding.inflate(mActivity.layoutInflater)
        setContentView(dialogView.root)
        (dialogView.root.parent as View).let {
            val behavior = BottomSheetBehavior.from(it)
            // With skipCollapsed set, dragging the sheet down hides it instead of stopping at the
            // peek height.
            behavior.skipCollapsed = true
            mBehavior = behavior
        }

        // The 500 ms debounce makes a quick double tap fire onConfirm once; the dialog is passed
        // so the caller decides whether to dismiss it.
        ClickUtils.applySingleDebouncing(dialogView.tvAgree, 500L) { onConfirm(this) }
        // Converts 20 dp to pixels with the system display metrics, for example 60 px at density
        // 3.0, and adds that on each side of the close icon's touch area.
        val closeExpandSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
        ClickUtils.expandClickArea(dialogView.ivClose, closeExpandSize, closeExpandSize, closeExpandSize, closeExpandSize)
        // Close dismisses the dialog itself before calling onClose, while the other callbacks
        // leave dismissal to the caller.
        dialogView.ivClose.setOnClickListener {
            dismiss()
            // Decline: the caller's second callback; consent stays unchecked.
            onClose(this)
        }

        ClickUtils.applySingleDebouncing(dialogView.tvUserAgreement, 500L) { userAgreementClick(this) }
        ClickUtils.applySingleDebouncing(dialogView.tvPrivacyPolicy, 500L) { onPrivacyPolicyClick(this) }
        ClickUtils.applySingleDebouncing(dialogView.tvPersonalInfoProtectionRules, 500L) { onPersonalInfoClick(this) }
        // With a null carrier type, the carrier terms view keeps its layout state and gets no
        // click handler.
        carrierType?.let {
            when (it){
                CarrierType.CMCC -> {
                    dialogView.tvCarrierTerms.text = LanguageManager.getLocalizedString(R.string.china_mobile_auth_terms)
                }
                CarrierType.CUCC -> {
                    dialogView.tvCarrierTerms.text = LanguageManager.getLocalizedString(R.string.china_unicom_auth_terms)
                }
                CarrierType.CTCC -> {
                    dialogView.tvCarrierTerms.text = LanguageManager.getLocalizedString(R.string.china_telecom_auth_terms)
                }
            }
            AppUtils.show(dialogView.tvCarrierTerms)
            ClickUtils.applySingleDebouncing(dialogView.tvCarrierTerms, 500L) { carrierTypeClick(this) }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ImmersionBar.destroy(mActivity, this)
    }

    override fun show() {
        super.show()
        // Runs after super.show(), once the window exists; the transparent sheet background lets
        // the layout's own background show, and onWindowAttributesChanged applies the edited
        // attributes.
        window?.let { window ->
            window.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent)
            window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes.dimAmount = 0.5f
            onWindowAttributesChanged(window.attributes)
        }
        // Forces the expanded state on every show.
        mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // Logs an impression on every call to show(), not only the first.
        val eventTracker = TrackerFactory.getTracker()
        val event = TrackEvent2.Builder()
        event.eventId = 84565
        event.pageName = "onboarding_choose_login"
        event.eventName = "onboarding_agree_privacy_alert"
        event.eventType = EventType.IMPRESSION
        eventTracker.track(event)
    }

}
