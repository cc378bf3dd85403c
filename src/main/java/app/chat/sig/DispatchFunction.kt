package app.chat.sig

import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import app.runhealth.RunCollectionHealthContractSnapshot
import app.runhealth.RunCollectionHealthTerminalSnapshot
import selsarix.SelsaRixVo

// Shared function object; [kind] selects which check or factory is applied with [key].
public class DispatchFunction(public val key: String, public val kind: Int) : (Any?) -> Any? {
    /**
     * Casts fail with ClassCastException when arg is not the type the selected kind expects.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Used as a predicate over map entries whose values are PendingReceiveProgress;
                // true when the entry belongs to reply id [key].
                val entry = arg as Map.Entry<*, *>
                val pending = entry.value as PendingReceiveProgress
                return pending.replyMessageId == key
            }
            1 -> {
                val context = arg as Context
                val anim = LottieAnimationView(context)
                anim.setAnimation(key)
                // The animation keeps playing until stopped elsewhere.
                anim.repeatCount = LottieDrawable.INFINITE
                anim.playAnimation()
                return anim
            }
            2 -> {
                val vo = arg as SelsaRixVo.SelsaRixInfo
                return vo.groupId == key
            }
            3 -> {
                val snap = arg as RunCollectionHealthTerminalSnapshot?
                // Keeps the snapshot only when its note id differs from the key.
                return if (snap?.noteId != key) snap else null
            }
            else -> {
                // A null snapshot passes through as null, since a null note id never equals the
                // non-null key.
                val snap = arg as RunCollectionHealthContractSnapshot?
                return if (snap?.noteId != key) snap else null
            }
        }
    }
}
