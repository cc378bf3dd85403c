/*
 * Builds an event from a context that has an app name and from event info that has an event id. It
 * checks that the protobuf text form shows the snake_case field name and that JsonFormat prints
 * the camelCase one.
 */
package renranex

import com.google.protobuf.util.JsonFormat
import org.junit.Assert.assertTrue
import org.junit.Test

class RenraNexProtoTest {
    @Test
    fun eventPrintsItsFields() {
        val context = RenraNexProto.Context2.DEFAULT_INSTANCE.toBuilder().apply { appName = "sigma" }.build()
        val info = RenraNexProto.EventInfo.DEFAULT_INSTANCE.toBuilder().apply { eventId = "run_end" }.build()
        // this.context is needed because a bare context would name the local val rather than the
        // builder's property.
        val event = RenraNexProto.Event2.DEFAULT_INSTANCE.toBuilder().apply { this.context = context; eventInfo = info }.build()
        assertTrue(event.toString(), event.toString().contains("app_name: \"sigma\""))
        assertTrue(JsonFormat.printer().print(event).contains("\"eventId\": \"run_end\""))
    }
}
