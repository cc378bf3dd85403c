/*
 * Immutable plan for handling a service start: the StartMode to return plus three flags for
 * promoting location foreground, dispatching, and stopping after completion. Equality, hashing and
 * text cover all four fields.
 */
package com.dorbevo.sigma.run.notification;

public final class RunServiceStartPlan {
    public final boolean dispatch;
    public final boolean promoteLocationForeground;
    public final StartMode returnMode;
    public final boolean stopAfterCompletion;

    /**
     * Argument order differs from field declaration order: returnMode comes first and dispatch
     * third.
     */
    public RunServiceStartPlan(StartMode returnMode, boolean promoteLocationForeground, boolean dispatch, boolean stopAfterCompletion) {
        this.returnMode = returnMode;
        this.promoteLocationForeground = promoteLocationForeground;
        this.dispatch = dispatch;
        this.stopAfterCompletion = stopAfterCompletion;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof RunServiceStartPlan)) {
                return false;
            }
            RunServiceStartPlan runServiceStartPlan = (RunServiceStartPlan) obj;
            if (this.returnMode != runServiceStartPlan.returnMode) {
                return false;
            }
            if (this.promoteLocationForeground != runServiceStartPlan.promoteLocationForeground) {
                return false;
            }
            if (this.dispatch != runServiceStartPlan.dispatch) {
                return false;
            }
            if (this.stopAfterCompletion != runServiceStartPlan.stopAfterCompletion) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // returnMode must be non-null since its hashCode is called directly; the flags fold in as
        // h = h * 31 + Boolean.hashCode(flag), where true gives 1231 and false gives 1237.
        return Boolean.hashCode(this.stopAfterCompletion) + (Boolean.hashCode(this.dispatch) + (Boolean.hashCode(this.promoteLocationForeground) + this.returnMode.hashCode() * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        // Prints fields in constructor order, e.g. RunServiceStartPlan(returnMode=...,
        // promoteLocationForeground=false, dispatch=true, stopAfterCompletion=false).
        return "RunServiceStartPlan(returnMode=" + this.returnMode + ", promoteLocationForeground=" + this.promoteLocationForeground + ", dispatch=" + this.dispatch + ", stopAfterCompletion=" + this.stopAfterCompletion + ")";
    }
}
