/*
 * Pairs a start time with a count that begins at one.
 */
package app.push;

public final class TimedCounter {
    public long startTime;
    public int count;

    public TimedCounter(long startTime) {
        this.startTime = startTime;
        count = 1;
    }
}
