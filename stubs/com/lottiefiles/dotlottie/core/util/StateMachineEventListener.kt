// Stands in for dotLottie's (not served) state machine event listener.
package com.lottiefiles.dotlottie.core.util

/**
 * Receives state-machine events; each method has an empty default body.
 */
interface StateMachineEventListener {
    fun onStart() {}
    fun onStop() {}
    fun onStateEntered(enteringState: String) {}
    fun onStateExit(leavingState: String) {}
    fun onTransition(previousState: String, newState: String) {}
    fun onBooleanInputValueChange(inputName: String, oldValue: Boolean, newValue: Boolean) {}
    fun onNumericInputValueChange(inputName: String, oldValue: Float, newValue: Float) {}
    fun onStringInputValueChange(inputName: String, oldValue: String, newValue: String) {}
    fun onInputFired(inputName: String) {}
    fun onCustomEvent(message: String) {}
    fun onError(message: String) {}
}
