package gradienttext

import android.graphics.Color
import com.dorbevo.sigma.chat.rn.gradient_text.view.RNGradientTextView
import java.lang.ref.WeakReference

/**
 * The props that React Native set on one gradient text view, each with a dirty flag, kept until
 * GradientTextViewManager applies them at the end of the update batch. Holds the view weakly.
 */
class ViewPropertyManager(view: RNGradientTextView) {
    val viewRef = WeakReference(view)

    var text: String? = null
    var textDirty = false

    var gradientColors: IntArray? = null
    var gradientDirty = false

    var color: Int = Color.WHITE
    var colorDirty = false

    var numberOfLines = 0
    var numberOfLinesDirty = false

    var fontSize = 16f
    var fontSizeDirty = false

    var fontWeight = 400
    var fontWeightDirty = false

    var ellipsizeMode: String? = null
    var ellipsizeDirty = false

    var useFutura = false
    var useFuturaDirty = false

    var textAlign: String? = null
    var textAlignDirty = false
}
