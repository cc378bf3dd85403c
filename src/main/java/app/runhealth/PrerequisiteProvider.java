/*
 * Supplies the current location permission and service state as one snapshot.
 */
package app.runhealth;

public interface PrerequisiteProvider {
    LocationPrerequisiteState getPrerequisiteState();
}
