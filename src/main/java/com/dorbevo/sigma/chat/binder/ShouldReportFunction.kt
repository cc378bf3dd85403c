/*
 * Answers whether a report should go out. Blank keys never report, and otherwise the answer comes
 * from adding the "n:key" string to the shared reportedKeys.
 */
package com.dorbevo.sigma.chat.binder

import report.ReportDeduplicator

class ShouldReportFunction(
    private val receiver: ReportDeduplicator
) : Function2<Int, String, Boolean> {
    override fun invoke(intValue: Int, second: String): Boolean {
        return if (second.isBlank()) {
            false
        } else {
            receiver.reportedKeys.add("$intValue:$second")
        }
    }
}
