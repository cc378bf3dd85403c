/*
 * Callback interface receiving each fail-closed capture directive as one event.
 */
package com.dorbevo.sigma.run.recovery.runtime;

public interface CaptureFailClosedListener {
    void onEvent(RunCaptureFailClosedDirective event);
}
