/*
 * Supplies the current time in milliseconds for track timeline sampling.
 */
package app.sigma;

public interface MonotonicClock {
    long nowMillis();
}
