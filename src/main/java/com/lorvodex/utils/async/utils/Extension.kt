/*
 * Small helpers shared by the async utilities: timing a block, opening a RandomAccessFile without
 * throwing, running a block under an exclusive file lock, closing a file after a block, and
 * dumping a string map. Failures become null results and, where doLog allows, are handed to loge.
 * loge and logi never write directly; they post to the LightKits background handler, so log lines
 * appear later, on that thread, in post order. cost and Map.log build on logi.
 */
package com.lorvodex.utils.async.utils

import app.log.AppLog
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock

/**
 * Only a normal return is timed; if body throws, nothing is logged. Elapsed nanoseconds are
 * divided by 1e6, so 2,500,000 ns prints as 2.50 millis.
 */
internal inline fun <T> Any.cost(
    info: String, doLog: Boolean,
    body: () -> T
): T {
    if (!doLog) return body.invoke()
    val t = System.nanoTime()

    return body.invoke().also {
        logi(
            "\t$info Cost: %.2f millis\n\n".format((System.nanoTime() - t) / 1e6f)
        )
    }
}

/**
 * Returns null instead of throwing for a bad mode, a denied path or a file that cannot be opened;
 * any other exception still propagates.
 */
internal inline fun Any.createRandomAccessFile(
    name: String, mode: String,
    doLog: Boolean
): RandomAccessFile? {
    try {
        return RandomAccessFile(name, mode)
    } catch (e: SecurityException){
        if (doLog){loge(throwable = e)}
    } catch (e: IllegalArgumentException){
        if (doLog){loge(throwable = e)}
    } catch (e: FileNotFoundException) {
        if (doLog){loge(throwable = e)}
    }
    return null

}

/**
 * FileOutputStream without append truncates the file, so the locked file is emptied first. The
 * exclusive lock blocks until granted. Any IOException, including one thrown by body, yields null;
 * cleanup releases the lock, then the channel, then the stream, each in its own try so one failure
 * does not skip the rest.
 */
internal inline fun <T> File.lock(body: () -> T): T? {
    var lock: FileLock? = null
    var channel: FileChannel? = null
    var output: FileOutputStream? = null
    try {
        output = FileOutputStream(this)
        //获取文件通道
        channel = output.channel
        //文件锁定
        lock = channel.lock()

        return body.invoke()

    } catch (fnf: FileNotFoundException) {
        loge("Failed to create file output stream for lock", fnf)
    } catch (ioe: IOException) {
        loge("Failed to acquire file lock", ioe)
    } catch (e: InterruptedException) {
        loge("File lock interrupted", e)
        // Restores the interrupt flag so callers can still see it.
        Thread.currentThread().interrupt()
    } finally {
        try {
            lock?.release()
        } catch (e: IOException) {
            loge("Failed to release file lock", e)
        }
        try {
            channel?.close()
        } catch (e: IOException) {
            loge("Failed to close file channel", e)
        }
        try {
            output?.close()
        } catch (e: IOException) {
            loge("Failed to close file output stream", e)
        }
    }

    return null
}

// doLog is accepted but not consulted; logging happens whenever there is something to log
internal fun Any.loge(
    info: String? = null,
    throwable: Throwable? = null,
    customTag: String = "AsyncLog-${this::class.java.simpleName}",
    doLog: Boolean = false
) {
    LightKits.handler.post {
        if (throwable != null) {
            // The throwable's message stands in for missing info, and an empty string is used if
            // both are null.
            AppLog.logError(
                customTag,
                info ?: throwable.message ?: "",
                throwable
            )
        } else {
            // Without a throwable, null or blank info logs nothing.
            if (!info.isNullOrBlank()) AppLog.logError(customTag, info)
        }
    }
}

fun Any.logi(
    info: String,
    customTag: String = "AsyncLog-${this::class.java.simpleName}"
) {
    LightKits.handler.post {
        AppLog.logInfo(customTag, info)
    }
}

/**
 * FileNotFoundException and IOException from body become null; the file is closed whether body
 * returned, failed or threw anything else.
 */
internal inline fun <T> RandomAccessFile.tryClose(doLog: Boolean, body: () -> T): T? =
    try {
        (body.invoke())
    } catch (fne: FileNotFoundException) {
        if (doLog) loge(throwable = fne)
        null
    } catch (ioe: IOException) {
        if (doLog) loge(throwable = ioe)
        null
    } finally {
        try {
            (this.close())
        } catch (e: IOException) {
            if (doLog) loge(throwable = e)
        }
    }

/**
 * Returns the same map. Tabs pad by key length: under 8 chars gets three, under 16 two, longer
 * keys one, so "id" gets three. The timing covers only posting the lines, not their output.
 */
internal inline fun Map<String,String>.log(tag: String, doLog: Boolean): Map<String,String> {
    return if (!doLog) this
    else {
        this.also {
           it.cost(tag, doLog){
                   if (doLog) {
                        logi("\t[$tag]:")

                       it.map{
                           if (it.key.length < 8) {
                               logi(
                                   "\t${it.key}\t\t\t: ${it.value}"
                               )

                           } else if (it.key.length < 16) {
                               logi("\t${it.key}\t\t: ${it.value}")

                           } else {
                               logi("\t${it.key}\t: ${it.value}")
                           }
                       }

                    }

                }
        }
    }
}
