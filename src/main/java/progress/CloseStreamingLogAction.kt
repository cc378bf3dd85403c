/*
 * Zero-argument callback that formats a closeAPPStreaming call-error report tagged with the
 * source.
 */
package progress

import app.report.ReportData

internal class CloseStreamingLogAction(private val sourceTag: String) : () -> Unit {
    override fun invoke() {
        ReportData("$sourceTag closeAPPStreaming callError").toString()
    }
}
