/*
 * Pairs a tag string with its creation time in epoch milliseconds.
 */
package router.thread;

public final class TimedTag {

    public final String tag;
    public long createdAt;

    public TimedTag(String str) {
        this.tag = str;
        this.createdAt = System.currentTimeMillis();
    }
}
