/*
 * Callback that receives a time stamp and a timing value as two longs.
 */
package app.firstscreen;

public interface TimingCallback {
    void onTiming(long timeStamp, long timing);
}
