/*
 * Contract for handlers that report whether they accept an anomaly for an identity and then act on
 * it.
 */
package app.runhealth;

public interface ActionHandler {
    boolean canHandle(RunCollectionAnomaly runCollectionAnomaly, RunHealthIdentity runHealthIdentity);

    void dispatch(RunCollectionAnomaly runCollectionAnomaly, RunHealthIdentity runHealthIdentity);
}
