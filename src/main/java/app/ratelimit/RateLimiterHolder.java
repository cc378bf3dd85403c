/*
 * Holds one CountLimiter for the whole process, created when this class is first loaded.
 */
package app.ratelimit;

public final class RateLimiterHolder {
    public static final CountLimiter limiter = new CountLimiter();
}
