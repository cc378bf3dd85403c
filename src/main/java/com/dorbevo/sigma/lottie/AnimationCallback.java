/*
 * Empty interface: it declares no methods, so implementing it requires nothing.
 */
package com.dorbevo.sigma.lottie;

public interface AnimationCallback {
}
