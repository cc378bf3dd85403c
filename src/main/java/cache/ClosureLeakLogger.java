/*
 * Logs a warning for each shared reference that is finalized while still open. The warning names
 * the logger and the reference by identity hash in hex, along with the class of the held value. A
 * stack trace is added when one was captured. Whether a stack is requested at all follows the
 * tracker's isSet state.
 */
package cache;

import com.facebook.common.logging.FLog;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.references.SharedReference;
import com.facebook.imagepipeline.debug.CloseableReferenceLeakTracker;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Objects;

public final class ClosureLeakLogger implements CloseableReference.LeakHandler {

    public final CloseableReferenceLeakTracker tracker;

    public ClosureLeakLogger(CloseableReferenceLeakTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Throws NullPointerException when the logger was built with a null tracker, before
     * requiresStacktrace would need it.
     */
    public final void verifyTracker() {
        Objects.requireNonNull(tracker);
    }

    @Override
    public void reportLeak(SharedReference<Object> sharedReference, Throwable throwable) {
        // Identity hashes are used so the logged ids cannot depend on any overridden hashCode.
        int loggerHash = System.identityHashCode(this);
        int referenceHash = System.identityHashCode(sharedReference);
        Object value = sharedReference.get();
        Object[] args = new Object[4];
        args[0] = Integer.valueOf(loggerHash);
        args[1] = Integer.valueOf(referenceHash);
        args[2] = value.getClass().getName();
        // A null throwable leaves the Stack section empty; otherwise the full printed trace,
        // causes included, is logged.
        if (throwable == null) {
            args[3] = "";
        } else {
            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            args[3] = stringWriter.toString();
        }
        // %x prints the two hashes in hex, so a hash of 305419896 appears as 12345678.
        FLog.w("Fresco", "Finalized without closing: %x %x (type = %s).\nStack:\n%s", args);
    }

    /** A stack is captured only when a leak tracker listener is set. */
    @Override
    public boolean requiresStacktrace() {
        return tracker.isSet();
    }
}
