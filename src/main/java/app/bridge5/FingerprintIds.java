/*
 * Adapts a map of named string suppliers to the device fingerprint id interface. Each getter looks
 * up its own key (fid, localFingerprintId or remoteFingerprintId), invokes that supplier and
 * returns its value. A missing supplier or a null result both yield the empty string, so no getter
 * returns null.
 */
package app.bridge5;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;

public final class FingerprintIds implements device.FingerprintIds {
   public final HashMap<String, Function0<String>> suppliers;

   /**
    * The map is stored by reference, so suppliers added to it later are seen by the getters.
    */
   public FingerprintIds(final HashMap<String, Function0<String>> suppliers) {
      this.suppliers = suppliers;
   }

   @Override
   public final String getFid() {
      Function0<String> supplier = this.suppliers.get("fid");
      if (supplier != null) {
         // The supplier runs again on every call, because nothing is cached.
         String value = supplier.invoke();
         if (value != null) {
            return value;
         }
      }

      return "";
   }

   @Override
   public final String getLocalFingerprintId() {
      Function0<String> supplier = this.suppliers.get("localFingerprintId");
      if (supplier != null) {
         String value = supplier.invoke();
         if (value != null) {
            return value;
         }
      }

      return "";
   }

   @Override
   public final String getRemoteFingerprintId() {
      Function0<String> supplier = this.suppliers.get("remoteFingerprintId");
      if (supplier != null) {
         String value = supplier.invoke();
         if (value != null) {
            return value;
         }
      }

      return "";
   }
}
