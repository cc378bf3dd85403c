/*
 * Operations a run service exposes: applying adoption commands, foreground and pause queries,
 * setting foreground type, wake-lock flag and notification text.
 */
package com.dorbevo.sigma.run.notification;

public interface RunServiceHost {
    boolean applyCommand(RunServiceHostAdoptionRequest request);

    boolean canPromoteForeground();

    boolean isForegroundActive();

    boolean isPaused();

    void setForegroundType(int foregroundType);

    void setWakeLockHeld(boolean held);

    void updateNotificationText(String text);
}
