/*
 * Builds request IDs from 16 bytes: the current time in milliseconds, then a process-wide counter,
 * both big-endian. These are Base64-encoded without line breaks into a 24-character string.
 */
package app.network4;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.text.Charsets;

/**
 * 由当前时间和自增计数生成唯一请求ID
 */
public final class RequestIdGenerator {

    public static final AtomicLong counter = new AtomicLong(0);

    public static String nextRequestId() {
        var buffer = ByteBuffer.allocate(16).putLong(System.currentTimeMillis());
        // getAndIncrement keeps IDs distinct within one millisecond; the first call uses 0.
        buffer.putLong(counter.getAndIncrement());
        var arr = Base64.encode(buffer.array(), Base64.NO_WRAP);
        return new String(arr, Charsets.UTF_8);
    }

}
