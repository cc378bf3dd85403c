/*
 * Exposes how many tasks a rejection handler has refused so far.
 */
package app.threadpool;

public interface RejectCounter {
    int getRejectedCount();
}
