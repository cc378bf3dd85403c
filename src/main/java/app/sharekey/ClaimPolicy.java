/*
 * Contract for display checks and state claims on an occurrence, timed by elapsed milliseconds.
 */
package app.sharekey;

public interface ClaimPolicy {
    boolean isDisplayable(ShareKeyOccurrence session, long nowElapsedMs);

    boolean tryClaim(ShareKeyOccurrence session, ClaimState nextState, long nowElapsedMs);
}
