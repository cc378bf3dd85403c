/*
 * Wraps a ConnectionGate's connected flag as a Kotlin Function0 for code that polls it.
 */
package app.maptrack;

import kotlin.jvm.functions.Function0;

/**
 * Reads the gate's connected state under its lock.
 */
public final class ConnectionStateSupplier implements Function0<Boolean> {
   private final ConnectionGate gate;

   public ConnectionStateSupplier(ConnectionGate gate) {
      this.gate = gate;
   }

   @Override
   public final Boolean invoke() {
      // TrackUploadQueue.start writes the flag under this same lock.
      synchronized(gate.lock) {
         return gate.connected;
      }
   }
}
