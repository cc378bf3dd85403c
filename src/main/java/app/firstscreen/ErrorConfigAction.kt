/*
 * Fills a ClientProto.FontLoadEvent builder with event id 126, a sample rate of 1.0, the request
 * URI, method, message, error text and elapsed time. The caller invokes it as a one-argument
 * callback and passes in the builder. Any other argument type throws ClassCastException at the
 * cast. Each setter is followed by onChanged(), and the method returns Unit.
 */
package app.firstscreen

import android.net.Uri
import kotlin.jvm.functions.Function1
import app.proto2.ClientProto

class ErrorConfigAction(
    private val elapsedMs: Long,
    private val uri: Uri,
    private val error: RuntimeException?,
    private val method: String?,
    private val message: String?,
) : Function1<Any?, Any?> {
    override fun invoke(builder: Any?): Any? {
        builder as ClientProto.FontLoadEvent.Builder
        builder.eventId = 126
        builder.onChanged()
        builder.sampleRate = 1.0f
        builder.onChanged()
        builder.uri = uri.toString() ?: ""
        builder.onChanged()
        builder.method = method ?: ""
        builder.onChanged()
        // 1 when no error occurred
        builder.success = if (error == null) 1 else 0
        builder.onChanged()
        builder.message = message ?: ""
        builder.onChanged()
        // A null error becomes an empty string, so the builder never gets null. Otherwise the
        // field holds the exception's toString(), which includes its class name and message.
        builder.error = error?.toString() ?: ""
        builder.onChanged()
        builder.elapsedMs = elapsedMs
        builder.onChanged()
        return Unit
    }
}
