package steps

import com.dorbevo.sigma.account.fragment.onboard.StepFourFragment

/** A step run after the current tip animation; [kind] selects what it does to [target]. */
class DeferredAction(private val target: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                // Like the resume sequence: the newly set tip fades out once shown.
                val fragment = target as StepFourFragment
                if (fragment.isAdded && fragment.view != null) {
                    fragment.fadeOut()
                }
            }
        }
    }
}
