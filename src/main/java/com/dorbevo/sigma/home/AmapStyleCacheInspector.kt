/*
 * Checks the cached style files in a directory and classifies them as normal, invalid, missing or
 * unreadable. inspectStable looks up two files by name suffix, and inspectFile checks each one.
 * inspectFile takes a size and timestamp snapshot before and after reading, so a file that changes
 * mid-read yields Changed instead of a verdict. A Changed outcome makes inspectStable wait and
 * retry. combine merges the two per-file results into one, and reasonPriority decides which reason
 * wins.
 */
package com.dorbevo.sigma.home

import java.io.File
import java.util.Locale

object AmapStyleCacheInspector {
    /**
     * These are matched only as prefixes of the lowercased text after a leading BOM and whitespace
     * are trimmed, so "<a " matches "<a href" but not "<abbr".
     */
    private val HTML_MARKERS =
        listOf(
            "<!doctype html",
            "<html",
            "<head",
            "<body",
            "<meta",
            "<script",
            "<a ",
            "<!--"
        )
    /**
     * Data-class equality compares all three fields, so any change in size or modification time
     * makes two snapshots unequal.
     */
    data class FileSnapshot(val path: String, val size: Long, val lastModified: Long)
    enum class Component(val reportValue: String) {
        NONE(""),
        STYLE_DATA("style_data"),
        STYLE_EXTRA("style_extra"),
        BOTH("both")
    }
    enum class Reason(val reportValue: String) {
        NONE(""),
        DENY_PC("deny_pc"),
        HTML("html"),
        EMPTY("empty"),
        SDK_FILE_MISSING("sdk_file_missing"),
        READ_FAILED("read_failed")
    }

    enum class Status(val reportValue: String) {
        NORMAL("normal"),
        INVALID("invalid"),
        MISSING("missing"),
        CHECK_FAILED("check_failed")
    }

    data class InspectionResult(val status: Status, val reason: Reason, val component: Component)
    /**
     * Changed carries no result: it means the file moved between snapshots, and inspectStable
     * treats it as a reason to retry.
     */
    sealed class InspectionOutcome {
        object Changed : InspectionOutcome()
        data class Complete(val result: InspectionResult) : InspectionOutcome()
    }

    /**
     * failed is set when the cache root is not a directory or the lookup threw; a null file means
     * no regular file exists under that name.
     */
    data class StyleFilesLookup(
        val styleDataFile: File? = null,
        val styleExtraFile: File? = null,
        val failed: Boolean = false
    )

    fun inspectFile(
        file: File?,
        component: Component,
        read: (File) -> ByteArray?
    ): InspectionOutcome {
        if (file == null) {
            return InspectionOutcome.Complete(InspectionResult(Status.MISSING, Reason.SDK_FILE_MISSING, component))
        }
        /**
         * The snapshot is taken before reading so that the one after the read can detect a
         * concurrent rewrite.
         */
        val before = snapshot(file) ?: return readFailed(component)
        val bytes = (try {
            read(file)
        } catch (e: Exception) {
            // A throwing reader is handled the same as one that returns null: both give
            // CHECK_FAILED/READ_FAILED.
            null
        }) ?: return readFailed(component)
        val after = snapshot(file) ?: return readFailed(component)
        /**
         * For example, if the size grows from 100 to 200 bytes between snapshots, the result is
         * Changed even when the bytes read look valid.
         */
        if (before != after) return InspectionOutcome.Changed
        if (bytes.isEmpty()) {
            return InspectionOutcome.Complete(InspectionResult(Status.INVALID, Reason.EMPTY, component))
        }
        val text = bytes.toString(Charsets.UTF_8).trimStart { it == '\uFEFF' || it.isWhitespace() }
        val lower = text.lowercase(Locale.ROOT)
        return when {
            // The deny check runs before the HTML prefix check and searches the whole text, so a
            // deny page that also starts with "<html" is reported as DENY_PC.
            lower.contains("deny_pc.html") || lower.contains("action=deny") ->
                InspectionOutcome.Complete(InspectionResult(Status.INVALID, Reason.DENY_PC, component))

            HTML_MARKERS.any { lower.startsWith(it) } ->
                InspectionOutcome.Complete(InspectionResult(Status.INVALID, Reason.HTML, component))

            else ->
                InspectionOutcome.Complete(InspectionResult(Status.NORMAL, Reason.NONE, component))
        }
    }

    /**
     * Returns the first complete combined result and retries only while a file keeps changing;
     * delay is injected so callers choose how to wait.
     */
    suspend fun inspectStable(
        cacheRoot: File,
        styleName: String,
        maxAttempts: Int,
        retryIntervalMs: Long,
        delay: suspend (Long) -> Unit,
        read: (File) -> ByteArray?
    ): InspectionResult {
        require(maxAttempts > 0) { "maxAttempts must be greater than zero" }
        require(retryIntervalMs >= 0L) { "retryIntervalMs must not be negative" }
        // For example, with maxAttempts 3 and 100 ms: up to three lookups separated by two 100 ms
        // waits, then CHECK_FAILED.
        repeat(maxAttempts) { attempt ->
            val lookup = try {
                lookupStyleFiles(cacheRoot, styleName)
            } catch (e: Exception) {
                // A failed lookup yields a Complete outcome, so it is returned right away without
                // retrying.
                StyleFilesLookup(failed = true)
            }
            val outcome = when {
                lookup.failed -> InspectionOutcome.Complete(
                    InspectionResult(Status.CHECK_FAILED, Reason.READ_FAILED, Component.NONE)
                )

                else -> {
                    val dataResult = inspectFile(lookup.styleDataFile, Component.STYLE_DATA, read)
                    // Both files are inspected even if the first one changed; the attempt then
                    // retries as a whole.
                    val extraResult = inspectFile(lookup.styleExtraFile, Component.STYLE_EXTRA, read)
                    if (dataResult is InspectionOutcome.Complete && extraResult is InspectionOutcome.Complete) {
                        combine(listOf(dataResult.result, extraResult.result))
                    } else {
                        InspectionOutcome.Changed
                    }
                }
            }
            if (outcome is InspectionOutcome.Complete) return outcome.result
            // On the last attempt the method returns without waiting again.
            if (attempt == maxAttempts - 1) {
                return InspectionResult(Status.CHECK_FAILED, Reason.READ_FAILED, Component.NONE)
            }
            delay(retryIntervalMs)
        }
        return InspectionResult(Status.CHECK_FAILED, Reason.READ_FAILED, Component.NONE)
    }

    /**
     * A lower number wins in combine; for example, DENY_PC beats HTML when both files are invalid.
     */
    fun reasonPriority(reason: Reason): Int =
        when (reason) {
            Reason.DENY_PC -> 0
            Reason.HTML -> 1
            Reason.EMPTY -> 2
            Reason.READ_FAILED -> 3
            Reason.SDK_FILE_MISSING -> 4
            Reason.NONE -> 5
        }

    /**
     * Picks the first status group that is present, in the order INVALID, CHECK_FAILED, MISSING.
     * For example, data MISSING plus extra INVALID/HTML gives INVALID, HTML, STYLE_EXTRA.
     */
    private fun combine(results: List<InspectionResult>): InspectionOutcome {
        val actionable = listOf(Status.INVALID, Status.CHECK_FAILED, Status.MISSING)
            .firstNotNullOfOrNull { status -> results.filter { it.status == status }.takeIf(List<InspectionResult>::isNotEmpty) }
        if (actionable == null) {
            return InspectionOutcome.Complete(InspectionResult(Status.NORMAL, Reason.NONE, Component.NONE))
        }
        // Every entry in the group shares one status, so last().status is that status. Two entries
        // mean both files failed the same way, which gives BOTH.
        val component = if (actionable.size > 1) Component.BOTH else actionable.last().component
        val reason = actionable.minBy { reasonPriority(it.reason) }.reason
        return InspectionOutcome.Complete(InspectionResult(actionable.last().status, reason, component))
    }

    private fun lookupStyleFiles(cacheRoot: File, styleName: String): StyleFilesLookup {
        if (!cacheRoot.isDirectory) return StyleFilesLookup(failed = true)
        // A name that resolves to a missing path or a non-regular file becomes null, which
        // inspectFile reports as MISSING.
        val styleDataFile = cacheRoot.resolve("${styleName}1sdk_1010.amapstyle").takeIf(File::isFile)
        val styleExtraFile = cacheRoot.resolve("${styleName}0.amapstyle").takeIf(File::isFile)
        return StyleFilesLookup(styleDataFile, styleExtraFile)
    }

    /**
     * Any exception from the File calls becomes null, which callers report as READ_FAILED.
     */
    private fun snapshot(file: File): FileSnapshot? = try {
        FileSnapshot(file.absolutePath, file.length(), file.lastModified())
    } catch (e: Exception) {
        null
    }

    private fun readFailed(component: Component) =
        InspectionOutcome.Complete(InspectionResult(Status.CHECK_FAILED, Reason.READ_FAILED, component))
}
