/*
 * A switch with activate, deactivate and an isActive query; activate returns a boolean.
 */
package com.dorbevo.sigma.run.notification;

public interface PlaybackToggle {
    boolean activate();

    boolean isActive();
    void deactivate();
}
