/*
 * Enum of three constants, with no fields or behaviour attached to them.
 */
package com.dorbevo.sigma.lottie;

public enum AnimationEnableMode {
    AUTOMATIC,
    ENABLED,
    DISABLED
}
