package app.sharekey;

/**
 * Flow with a lease and flow without one; both come back wrapped for network errors.
 */
public interface ShareKeyDataSource {
    kb0.p createFlow(ActiveLease lease);

    kb0.p createDefaultFlow();
}
