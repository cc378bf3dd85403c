/*
 * Builds one instance when the class loads and hands it out from getInstance, so every caller
 * shares the same ExternalSettlementWaiter and UploadMonitor.
 */
package trackcore;

import settlement.ExternalSettlementWaiter;

/**
 * The UBT tracker's shared context, one per process.
 */
public final class TrackerContext {
    private static final TrackerContext INSTANCE = new TrackerContext();

    public final ExternalSettlementWaiter externalWaiter = new ExternalSettlementWaiter();

    public final UploadMonitor uploadMonitor = new UploadMonitor();

    private TrackerContext() {
    }

    public static TrackerContext getInstance() {
        return INSTANCE;
    }
}
