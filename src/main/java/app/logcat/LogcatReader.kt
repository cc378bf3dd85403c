/*
 * Runs the logcat binary as a child process and forwards every output line to the listener's log
 * method. It reads the main, system and events buffers in threadtime format. invoke blocks until
 * logcat's output ends or reading fails. Any exception is logged through AppLog rather than
 * rethrown.
 */
package app.logcat

import app.log.AppLog
import com.lorvodex.xhs.xylog.XhsLogPrinter
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class LogcatReader(
    private val bufferCapacity: Int,
    private val listener: XhsLogPrinter
) : () -> Unit {

    /**
     * Comma-separated list passed after -b, so one logcat process reads all three buffers.
     */
    private val buffers: String = "main,system,events"

    override fun invoke() {
        bufferCapacity.toString()
        val cmd = mutableListOf("/system/bin/logcat")
        cmd.add("-b")
        cmd.add(buffers)
        cmd.add("-v")
        cmd.add("threadtime")
        // The filterspec *:D keeps Debug priority and higher from every tag.
        cmd.add("*:D")

        var bufferReader: BufferedReader? = null
        try {
            val process = ProcessBuilder().command(cmd).start()
            bufferReader = BufferedReader(InputStreamReader(process.inputStream))
            var temp: String?

            // Stop once the logcat output has ended
            while (bufferReader.readLine().let { temp = it; it != null }) {
                // readLine strips the line terminator, so it is appended back; each line becomes
                // one listener call.
                listener.log("$temp\n")
            }
        } catch (e: Exception) {
            AppLog.logError("InnerGetLogcat", e)
        } finally {
            try {
                // The reader is null here when the process failed to start.
                bufferReader?.close()
            } catch (e: IOException) {
                AppLog.logError("InnerGetLogcat", e)
            }
        }
    }
}
