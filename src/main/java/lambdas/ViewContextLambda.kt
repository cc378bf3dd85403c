package lambdas

import android.content.Context
import android.view.View
import app.router2.FlooRouter
import com.dorbevo.sigma.chat.view.TypingTextView

/**
 * Holds a view and a context and handles a tapped link for the case selected by [caseId].
 */
class ViewContextLambda(val caseId: Int, val first: Any?, val second: Any?) : (View, String) -> Unit {

    override fun invoke(widget: View, link: String) {
        when (caseId) {
            3 -> {
                // A link in the typing view's Markdown: the view's own link callback takes it when
                // set, else the app's router opens it from the view's context.
                val view = first as TypingTextView
                val context = second as Context
                val onLinkResolved = view.onLinkResolved
                if (onLinkResolved != null) {
                    onLinkResolved(link)
                } else {
                    FlooRouter.build(link).navigate(context, null)
                }
            }
        }
    }
}
