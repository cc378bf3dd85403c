/*
 * Maps each retry strategy to a fixed integer code, 0, 3, 5 or 10, returned by getStrategy.
 */
package app.download3;

public enum DownloadRetryStrategy {
    IGNORE(0),
    NET_LIMIT(3),

    PAUSE(5),

    CANCEL(10);

    private final int strategy;

    DownloadRetryStrategy(int i) {
        this.strategy = i;
    }

    public final int getStrategy() {
        return this.strategy;
    }

}
