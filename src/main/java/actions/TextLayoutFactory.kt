package actions

import com.dorbevo.sigma.run.fragment.AATextFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Lazy factory; [kind] picks what it makes. Kind 19: the bottom sheet behaviour of AATextFragment's top sheet. */
class TextLayoutFactory(private val target: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        19 -> BottomSheetBehavior.from((target as AATextFragment).getViewBinding().contentLayout)
        else -> null
    }
}
