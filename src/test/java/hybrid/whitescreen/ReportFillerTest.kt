/*
 * Builds check data whose error log holds one render-timeout message, runs the report filler on a
 * builder copied from the default white-screen payload, and checks that the recorded messages
 * reach the payload's error content as a JSON array of strings.
 */
package hybrid.whitescreen

import android.graphics.Bitmap
import android.graphics.Rect
import app.error2.ErrorLog
import app.error2.ErrorType
import app.proto2.ClientProto
import app.screen2.WhiteScreenResult
import com.lorvodex.xhsreactnative.hybrid.monitor.CheckData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportFillerTest {
    @Test
    fun reportCarriesTheRecordedErrors() {
        val monitor = WhiteScreenMonitor(null, "rn")
        val errors = ErrorLog()
        errors.addMessage("Rn Appear Timeout", ErrorType.RN_RENDER_ERROR)
        // A 4 by 4 bitmap and a matching rect give the check data a minimal screenshot.
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val checkData = CheckData(WhiteScreenResult(100), JSONObject(), "", errors, null, bitmap, Rect(0, 0, 4, 4))
        val payload = ClientProto.WhiteScreenPayload.DEFAULT_INSTANCE.toBuilder()
        // invoke fills the builder it is given, and the assertion reads the result back from that
        // same builder.
        ReportFiller(monitor, checkData).invoke(payload)
        assertEquals("[\"Rn Appear Timeout\"]", payload.errorContent)
    }
}
