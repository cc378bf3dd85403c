/*
 * Serves two roles through one untyped delegate: as an Encoder it copies an InputStream into a
 * file using a buffer borrowed from an ArrayPool, and as a ThreadHandoffProducerQueue it passes
 * each runnable straight to an Executor. encode needs an ArrayPool delegate and
 * addToQueueOrExecute an Executor; any other delegate type fails that cast with
 * ClassCastException.
 */
package app.image.loader;

import android.util.Log;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.facebook.imagepipeline.producers.ThreadHandoffProducerQueue;

import executor.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.concurrent.Executor;

import options.Encoder;
import options.Options2;

public final class StreamEncoder implements Encoder, ThreadHandoffProducerQueue {
    // 视构造方式不同，可能是数组池、执行器或映射
    public Object delegate;

    public StreamEncoder(Object delegate) {
        this.delegate = delegate;
    }

    public StreamEncoder() {
        delegate = new LinkedHashMap<>();
    }

    public StreamEncoder(TaskExecutor executor) {
        this.delegate = executor;
    }

    @Override
    public boolean encode(Object data, File file, Options2 options) {
        InputStream is = (InputStream) data;
        // Borrows a 64 KiB (65536-byte) array; the finally block returns it to the pool on
        // success, on IOException and on any other exception.
        byte[] buf = ((ArrayPool) delegate).get(64*1024, byte[].class);
        boolean success = false;
        OutputStream fos = null;
        try{
            // Opening creates or truncates the file, so a failed copy can leave it partly written;
            // the input stream is never closed here.
            fos = new FileOutputStream(file);
            int length= -1;
            while((length = is.read(buf)) != -1){
                fos.write(buf, 0, length);
            }
            fos.close();
            // Set only after every byte is written and the first close succeeds, so any
            // IOException yields false after a debug log.
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        }
        finally {
            //finally 中在做一次关闭是确保流的关闭，虽然这里多关闭了一次代码重复了一次
            if (fos!=null){
                try {
                    fos.close();
                } catch (IOException ignore) {
                }
            }
            ((ArrayPool) delegate).put(buf);
        }
        return success;
    }

    @Override
    public final void addToQueueOrExecute(Runnable runnable) {
        ((Executor) delegate).execute(runnable);
    }

    @Override
    public final void remove(Runnable entry) {
        // 无需处理
    }

    // Runnables go straight to the executor, so there is never a queue to start, stop or hold.
    @Override
    public final void startQueueing() {
    }

    @Override
    public final void stopQueuing() {
    }

    @Override
    public final boolean isQueueing() {
        return false;
    }
}
