/*
 * Two motion modes, STANDARD_MOTION and REDUCED_MOTION, with no behavior of their own.
 */
package motion;

public enum MotionStyle {
    STANDARD_MOTION,
    REDUCED_MOTION
}
