package settlement;

/**
 * The tracker's hook for events that an outside party settles (hybrid and test uploads). The
 * tracker only checks that its context holds one; nothing is settled outside this app, so it
 * carries no state.
 */
public final class ExternalSettlementWaiter {
}
