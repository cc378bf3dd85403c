package sellavel.boot

import android.content.Context
import app.jsengine2.TemplateManager
import com.midenor.android.dsl.jsengine.ElementNode

/**
 * What a JS module of a card's script reaches its host through: the app context, the host's
 * capabilities, the templates' elements and the script's log.
 */
interface JsClient {

    /** The context the host runs in. */
    fun getActive(): Context

    fun getTemplateManager(): TemplateManager?

    /** The capability of that type that the host gives, or null if it gives none. */
    fun <T> getCapability(type: Class<T>): T?

    fun findElementById(templateId: String, instanceId: String, targetId: String): ElementNode?

    /** Binds a global function of that name that answers the value read at call time. */
    fun bindString(name: String, value: () -> String)

    /** A message for the script's developer log. */
    fun printLog(message: String)
}
