/*
 * Lazily provides one process-wide RunRuntimeRegistry: returns the installed client if there is
 * one, returns null if no factory is set, and otherwise builds the client from the factory under a
 * lock and registers it in SharedTrackPool before storing it.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import app.track2.SessionProvider;
import kotlin.jvm.functions.Function0;

public final class RunTrackClientProvider {
    public static final RunTrackClientProvider INSTANCE = new RunTrackClientProvider();
    /**
     * Volatile, so a client written under the lock is visible to the unlocked fast-path read.
     */
    public static volatile RunRuntimeRegistry client;
    public static volatile Function0<RunRuntimeRegistry> clientFactory;

    public final RunRuntimeRegistry getClient() {
        RunRuntimeRegistry runRuntimeRegistry = client;
        if (runRuntimeRegistry != null) {
            return runRuntimeRegistry;
        }
        Function0<RunRuntimeRegistry> function02 = clientFactory;
        // Without a factory, callers get null rather than an exception.
        if (function02 == null) {
            return null;
        }
        RunRuntimeRegistry runRuntimeRegistry2 = client;
        if (runRuntimeRegistry2 == null) {
            synchronized (this) {
                // Read again under the lock, since another thread may have built the client after
                // the first check.
                runRuntimeRegistry2 = client;
                if (runRuntimeRegistry2 == null) {
                    RunRuntimeRegistry created = function02.invoke();
                    // Only one shared track client may be installed; reinstalling the same one is allowed
                    synchronized (com.airbnb.epoxy.SharedTrackPool.lock) {
                        SessionProvider installed = com.airbnb.epoxy.SharedTrackPool.provider;
                        if (installed != null && installed != created) {
                            // When this throws, client stays null, so the next call runs the
                            // factory again.
                            throw new IllegalStateException("A shared track client provider is already installed");
                        }
                        com.airbnb.epoxy.SharedTrackPool.provider = created;
                    }
                    // Stored after the pool is set, so a thread that sees a non-null client also
                    // finds it registered in the pool.
                    client = created;
                    runRuntimeRegistry2 = created;
                }
            }
        }
        return runRuntimeRegistry2;
    }
}
