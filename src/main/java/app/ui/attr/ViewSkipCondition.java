/*
 * Hook polled by ViewTokenHandler; returning true stops the remaining work.
 */
package app.ui.attr;

public interface ViewSkipCondition {
    boolean shouldStop();
}
