/*
 * Observer told about each successful terminal host directive.
 */
package com.dorbevo.sigma.run.recovery.runtime;

public interface RunTransitionObserver {
    void onTransition(RunSuccessfulTerminalHostDirective runSuccessfulTerminalHostDirective);

}
