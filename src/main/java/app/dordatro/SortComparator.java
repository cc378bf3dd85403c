package app.dordatro;

import io.sentry.common.info.ThreadSimple;

import app.netconfig.ElapsedTimestamp;

import java.util.Comparator;

/**
 * Mode 0 orders ElapsedTimestamp entries by ascending timestamp. Other modes delegate to
 * ThreadSimple.compareById.
 */
public final class SortComparator implements Comparator {
   public final int mode;

   @Override
   public final int compare(Object first, Object second) {
      switch (mode) {
         case 0: {
            ElapsedTimestamp firstEntry = (ElapsedTimestamp) first;
            ElapsedTimestamp secondEntry = (ElapsedTimestamp) second;
            // The long timestamps are compared directly, so gaps of any size keep their sign.
            return Long.compare(firstEntry.getTimeStamp(), secondEntry.getTimeStamp());
         }
         default:
            return ThreadSimple.compareById((ThreadSimple) first, (ThreadSimple) second);
      }
   }

   public SortComparator(int mode) {
      this.mode = mode;
   }
}
