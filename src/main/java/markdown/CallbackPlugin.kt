package markdown

import android.view.View
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration

/**
 * Markwon plugin that hands each tapped link to [onLink] (the view tapped and the link) in place of
 * Markwon's default resolver.
 */
class CallbackPlugin(private val onLink: (View, String) -> Unit) : AbstractMarkwonPlugin() {

    override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
        builder.linkResolver { view, link -> onLink(view, link) }
    }
}
