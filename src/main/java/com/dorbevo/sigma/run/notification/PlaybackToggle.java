package com.dorbevo.sigma.run.notification;

public interface PlaybackToggle {
    boolean isActive();
    void deactivate();
}
