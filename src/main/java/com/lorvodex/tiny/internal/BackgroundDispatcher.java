/*
 * Routes calls to ReflectiveInvoker by integer id, either directly on the caller's thread or
 * wrapped in a FutureTask posted to one shared background Handler. The Handler and its
 * HandlerThread are created lazily, once, by ensureHandler, which postToHandler calls before
 * posting. The other public methods are thin wrappers that pass a fixed id and box their
 * arguments. Wrappers returning Boolean treat a null result as false, and getName and tryInvoke
 * turn any Throwable into null or false.
 */
package com.lorvodex.tiny.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Base64;

import sdk.Callback2;
import sdk.DispatchConfig;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class BackgroundDispatcher {
    /**
     * Shared by every postToHandler call and set at most once under LOCK; volatile so the unlocked
     * first null check in ensureHandler sees a fully built Handler.
     */
    public static volatile Handler handler;
    /**
     * Monitor for the double-checked creation of handler; nothing else in this class locks on it.
     */
    public static final Object LOCK = new Object();
    public static volatile boolean enabled;
    public static volatile android.content.Context context;
    public static volatile int mode;

    /** Start-up's dispatch mode for the security SDK (StartupTask 3 sets 0). */
    public static void setMode(int value) {
        mode = value;
    }

    /** Keeps the context start-up gives the security SDK (a plain stand-in: nothing starts here). */
    public static void init(android.content.Context ctx) {
        context = ctx;
    }

    /**
     * The FutureTask runs invokeLocked on the handler thread, not on the caller's. The caller gets
     * the Future at once, and calling get() on it rethrows any exception from the call wrapped in
     * ExecutionException. The cast to T is unchecked.
     */
    public static <T> Future<T> postToHandler(int resId, Object... params) {
        FutureTask future = new FutureTask(() -> {
            return invokeLocked(resId, params);
        });

        // Must come before handler.post, because handler stays null until the first creation.
        ensureHandler();

        handler.post(future);
        return future;
    }

    public static <T> T invokeWithId(int resId, Object... args) {
        return (T) ReflectiveInvoker.call(resId, args);
    }

    public static void ensureHandler() {
        // Double-checked locking: the outer check avoids locking once the handler exists, and the
        // inner check stops two threads that both passed the outer check from each starting a
        // thread.
        if (handler == null) {
            synchronized (LOCK) {
                if (handler == null) {
                    // Builds the thread name by decoding bytes with CipherHolder.cipher and
                    // adjusting positions 0 to 6 with XOR, add and 8-bit rotations, so the decoded
                    // array needs at least 7 bytes. It then appends pid % 2549, a value from 0 to
                    // 2548; pid 5100 gives a suffix of 2.
                    byte[] data = "".getBytes(StandardCharsets.ISO_8859_1);
                    byte[] key = "".getBytes(StandardCharsets.ISO_8859_1);
                    byte[] decoded = CipherHolder.cipher.decode(data, key);
                    int at5 = decoded[5] & 0xff;
                    decoded[5] = (byte) (at5 >>> 2 | at5 << 6);
                    decoded[2] ^= 0x55;
                    decoded[1] += 118;
                    int at0 = decoded[0] & 0xff;
                    decoded[0] = (byte) (at0 >>> 5 | at0 << 3);
                    decoded[3] ^= 0x6a;
                    decoded[4] -= 104;
                    decoded[6] ^= 0xffffff8a;
                    Charset charset = StandardCharsets.UTF_8;
                    String handlerName = new String(decoded, charset) + android.os.Process.myPid() % 2549;
                    HandlerThread inner = new HandlerThread(handlerName);
                    inner.start();
                    // getLooper blocks until the started thread has prepared its Looper, so the
                    // Handler is bound to that background thread.
                    Looper looper = inner.getLooper();
                    handler = new Handler(looper);
                }
            }
        }
    }

    public static Object invokeLocked(int resId, Object[] params) throws Exception {
        return ReflectiveInvoker.call(resId, params);
    }

    public static <T> T invoke(Object... args) {
        return invokeWithId(1906379139, args);
    }

    public static byte[] decodeBytes(byte[] in) {
        return (byte[]) ReflectiveInvoker.call(611720351, new Object[]{});
    }

    public static byte[] loadBytes(byte[] in) {
        return (byte[]) ReflectiveInvoker.call(-859850557, new Object[]{});
    }

    /**
     * Any Throwable from the checked call, including the unchecked cast, yields null instead of
     * propagating.
     */
    public static String getName() {
        try {
            return invokeThrowing(-371755339);
        } catch (Throwable error) {
            return null;
        }
    }

    public static <T> T invokeThrowing(int resId, Object... args) throws Throwable {
        return (T) ReflectiveInvoker.callChecked(resId, args);
    }

    /**
     * Returns true only if the call completes without throwing; whatever it returns is discarded.
     */
    public static boolean tryInvoke(Callback2.CallbackTask runnable) {
        try {
            invokeThrowing(-2119130629, runnable);
            return true;
        } catch (Throwable error) {
            return false;
        }
    }

    /**
     * A null result counts as false, so callers never unbox null.
     */
    public static boolean isEnabled() {
        Boolean result = (Boolean) invokeWithId(1336638892);
        return result != null && result.booleanValue();
    }

    public static void flush() {
        ReflectiveInvoker.call(692479423, new Object[0]);
    }

    public static void setDelay(long delayMs) {
        ReflectiveInvoker.call(-935362454, Long.valueOf(delayMs));
    }

    /**
     * encodedKey is Base64-decoded with flags 0 (Base64.DEFAULT) before the call. A null key
     * throws NullPointerException, and malformed Base64 makes Base64.decode throw
     * IllegalArgumentException, both before any invocation.
     */
    public static boolean checkFlag(boolean defaultValue, String encodedKey) {
        Boolean result = (Boolean) invokeWithId(-705968451, defaultValue, Base64.decode(encodedKey.getBytes(StandardCharsets.UTF_8), 0));
        return result != null && result.booleanValue();
    }

    public static void setFlag(boolean enabled) {
        invokeWithId(1939044025, Boolean.valueOf(enabled));
    }

    public static void dispatch(Object runnable) {
        invokeWithId(2107259678, runnable);
    }

    /**
     * Config fields are passed by position, interleaved with fixed literals. The position of each
     * value is the whole contract with the call behind this id, so reordering or dropping one
     * shifts every later argument.
     */
    public static void configure(DispatchConfig config) {
        invokeWithId(1032322473, config.target, config.label, 0, config.mode, false, false, config.options,
                config.extras, false, config.scope, config.limit, false, true, 0.0f, false, 0.0f, config.listener);
    }

    /**
     * resId is boxed and placed first, ahead of the class name, method name and the two argument
     * arrays.
     */
    public static Object invokeNamed(int resId, String className, String methodName, boolean[] primitiveArgs, Object[] boxedArgs) {
        return invokeWithId(725300977, Integer.valueOf(resId), className, methodName,
                primitiveArgs, boxedArgs);
    }
}
