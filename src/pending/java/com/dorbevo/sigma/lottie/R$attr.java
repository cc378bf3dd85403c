/*
 * Holds one attribute id, assigned in a static initializer rather than as a constant.
 */
package com.dorbevo.sigma.lottie;

public final class R$attr {
    public static final int lottieAnimationViewStyle;

    static {
        lottieAnimationViewStyle = 2130969544;
    }
}
