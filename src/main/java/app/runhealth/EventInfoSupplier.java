/*
 * Source of run-health event metadata; EventInfoFactory is one implementation.
 */
package app.runhealth;

public interface EventInfoSupplier {
    RunHealthApmMetadata getEventInfo();
}
