// Stand-in for Honor's motion-photo core (com.motion.core), which no registry serves: it tells
// whether live photos may be read and written in the motion-photo format. That core is not on this
// device, so the format stays off.
package com.motion.core;

public final class LivePhotoCore {
    private LivePhotoCore() {
    }

    public static boolean useMotionPhoto() {
        return false;
    }
}
