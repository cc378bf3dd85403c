// Stands in for RetryStrategy of the Tencent Cloud core library (com.qcloud.cos:qcloud-foundation, not served): the retry
// back-off (ms) and the maximum number of attempts.
package com.tencent.qcloud.core.task;

public class RetryStrategy {
    public final int initBackoff;
    public final int maxBackoff;
    public final int maxAttempts;

    public RetryStrategy(int initBackoff, int maxBackoff, int maxAttempts) {
        this.initBackoff = initBackoff;
        this.maxBackoff = maxBackoff;
        this.maxAttempts = maxAttempts;
    }
}
