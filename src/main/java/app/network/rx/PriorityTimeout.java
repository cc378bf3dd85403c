/*
 * Watchdog armed around one Retrofit call. If its deadline passes before exit() is called,
 * timedOut reads the shared pool's running task count. It cancels the call and flags the trace as
 * cancelled by priority only when that count has reached the normal maximum pool size.
 */
package app.network.rx;

import app.cronet.ConfigOptions;

import app.threadpool3.ThreadPoolManager;

import net.lorrivex.HttpTraceJson;

import okio.AsyncTimeout;

//call 请求超时 取消call
public final class PriorityTimeout extends AsyncTimeout {
    public final retrofit2.Call<?> call;
    public final HttpTraceJson trace;
    public final ConfigOptions config;

    public PriorityTimeout(ConfigOptions config, HttpTraceJson trace, retrofit2.Call<?> call) {
        this.config = config;
        this.trace = trace;
        this.call = call;
    }

    @Override
    public void timedOut() {
        int active = ThreadPoolManager.skynetPool.runningCount.get();
        // Example: with a normal maximum of 4, 3 running tasks let the call keep waiting, while 4
        // or more cancel it.
        if (active >= this.config.getNormalMaxPoolSize()) {
            trace.setCancelByPriority(true);
            call.cancel();
        }
    }
}
