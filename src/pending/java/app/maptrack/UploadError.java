package app.maptrack;

/**
 * NETWORK_UNAVAILABLE comes from connectivity checks. UPLOAD_FAILED comes from a failed batch.
 */
public enum UploadError {
   NETWORK_UNAVAILABLE,
   UPLOAD_FAILED;

   private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

   public static r80.a_2<UploadError> getEntries() {
      return $ENTRIES;
   }
}
