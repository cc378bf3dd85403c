/*
 * Outcome recorded for each batch: success, retryable failure or final block; getEntries lists
 * them.
 */
package app.maptrack;

public enum UploadOutcome {
   SUCCESS,
   RETRYABLE_FAILURE,
   FINAL_BLOCKED;

   private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

   public static kotlin.enums.EnumEntries<UploadOutcome> getEntries() {
      return $ENTRIES;
   }
}
