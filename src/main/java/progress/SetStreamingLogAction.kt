/*
 * Zero-argument callback that formats a setAPPStreaming call-error report tagged with the source.
 */
package progress

import app.report.ReportData

internal class SetStreamingLogAction(private val sourceTag: String) : () -> Unit {
    override fun invoke() {
        ReportData("$sourceTag setAPPStreaming callError").toString()
    }
}
