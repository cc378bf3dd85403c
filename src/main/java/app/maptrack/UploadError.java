/*
 * Errors reported to queue listeners: no network, or a failed upload; getEntries lists both.
 */
package app.maptrack;

public enum UploadError {
   NETWORK_UNAVAILABLE,
   UPLOAD_FAILED;

   private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

   public static kotlin.enums.EnumEntries<UploadError> getEntries() {
      return $ENTRIES;
   }
}
