package app.maptrack;

/**
 * UploadResultHandler sets SUCCESS or RETRYABLE_FAILURE for each batch it reports.
 */
public enum UploadOutcome {
   SUCCESS,
   RETRYABLE_FAILURE,
   FINAL_BLOCKED;

   private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

   public static r80.a_2<UploadOutcome> getEntries() {
      return $ENTRIES;
   }
}
