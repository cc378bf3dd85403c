/*
 * Value that pairs a batch id and a section id with an UploadOutcome, and compares all three
 * fields.
 */
package app.maptrack;

import hash.HashCombiner;

public final class RecoveredTrackUploadResult {
   public final int batchId;
   public final int sectionId;
   public final UploadOutcome outcome;

   public RecoveredTrackUploadResult(int batchId, int sectionId, UploadOutcome outcome) {
      this.batchId = batchId;
      this.sectionId = sectionId;
      this.outcome = outcome;
   }

   @Override
   public final int hashCode() {
      int hash = Integer.hashCode(this.batchId);
      // The batch hash is multiplied by 31 and passed with sectionId to HashCombiner.combineHash,
      // and the outcome's hash is added last, so outcome must be non-null or hashing throws.
      hash = HashCombiner.combineHash(this.sectionId, hash * 31, 31);
      return hash + this.outcome.hashCode();
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RecoveredTrackUploadResult)) {
         return false;
      } else {
         RecoveredTrackUploadResult result = (RecoveredTrackUploadResult)other;
         if (this.batchId != result.batchId) {
            return false;
         } else if (this.sectionId != result.sectionId) {
            return false;
         } else {
            // Enum constants are singletons, so comparing by identity matches comparing by value.
            return this.outcome == result.outcome;
         }
      }
   }

   @Override
   public final String toString() {
      return "RecoveredTrackUploadResult(batchId=" + this.batchId + ", sectionId=" + this.sectionId + ", outcome=" + this.outcome + ')';
   }
}
