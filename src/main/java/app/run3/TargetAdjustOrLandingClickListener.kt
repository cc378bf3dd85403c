/*
 * One click listener serving two unrelated uses, chosen by the public constructor: kind 0 applies
 * a single target step in the run type sheet, and kind 1 handles a splash landing button.
 * Arguments are stored as Any and cast back in onClick by kind, so each slot must hold the type
 * its branch expects.
 */
package app.run3

import android.view.View
import app.ads.AdEventListener
import app.album.holder.ActionCallback
import app.decision.LandingBtn
import com.dorbevo.sigma.home.runentry.RunTypeBottomSheetDialogFragment
import com.dorbevo.sigma.splash.runtime.render.StaticImageRenderer
import kotlin.jvm.internal.Ref

/**
 * kind 0：单击 < > 调整一次目标；其他：开屏落地页按钮点击。
 */
class TargetAdjustOrLandingClickListener private constructor(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
    private val callback: Any,
    private val extra: Any,
) : View.OnClickListener {

    constructor(
        countDown: StaticImageRenderer.AccurateCountDown,
        adListener: AdEventListener,
        onLanding: ActionCallback,
        landingButton: LandingBtn,
    ) : this(1, countDown, adListener, onLanding, landingButton)

    constructor(
        changedFlag: Ref.BooleanRef,
        onTap: RunTypeAdjustAction,
        fragment: RunTypeBottomSheetDialogFragment,
        action: String,
    ) : this(0, changedFlag, fragment, onTap, action)

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val changedFlag = first as Ref.BooleanRef
                val onTap = callback as RunTypeAdjustAction
                val fragment = second as RunTypeBottomSheetDialogFragment
                val action = extra as String
                // Cleared before and after, so the value passed to the fragment reflects only this
                // one tap.
                changedFlag.element = false
                // Step 1 is one increment or decrement, depending on the mapper that onTap holds.
                onTap.invoke(1)
                fragment.setupTargetAdjustClickView(action, changedFlag.element)
                changedFlag.element = false
            }

            else -> {
                val countDown = first as StaticImageRenderer.AccurateCountDown
                val adListener = second as AdEventListener
                val onLanding = callback as ActionCallback
                val landingButton = extra as LandingBtn
                // Order: the countdown stops, then the "landing_btn" click event is
                // sent, then navigation to the button target.
                countDown.cancel()
                adListener.onTap("landing_btn")
                onLanding.invoke(landingButton.deeplink)
            }
        }
    }
}
