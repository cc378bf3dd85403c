/*
 * Holds one drawable id, assigned when the class is initialized rather than inlined.
 */
package com.dorbevo.sigma.lottie;

public final class R$drawable {
    public static final int sig_thinking_final;

    static {
        sig_thinking_final = 2131232699;
    }
}
