/*
 * Thin wrappers that send messages to AppLog under COMMON_LOG, with a tag built from the project
 * id. For project id 7 the tag is "Batman_7_Log". logTagged inserts its own tag, so the tag "push"
 * gives "Batman_7_push_Log". The static block creates one instance when the class loads.
 */
package app.batman;

import app.log.AppLog;
import app.log.LogBusiness;
import app.info2.MetaDataHelper;

public final class BatmanLog {
   static {
      new BatmanLog();
   }

   public static final void logInfo(String message) {
      LogBusiness business = LogBusiness.COMMON_LOG;
      AppLog.logInfo(business, "Batman_" + MetaDataHelper.getProjectId() + "_Log", message);
   }

   public static final void logTagged(String tag, String message) {
      LogBusiness business = LogBusiness.COMMON_LOG;
      AppLog.logInfo(business, "Batman_" + MetaDataHelper.getProjectId() + "_" + tag + "_Log", message);
   }

   public static final void logDebug(String message) {
      LogBusiness business = LogBusiness.COMMON_LOG;
      // Uses the same tag as logInfo, but logs at debug level.
      AppLog.logDebug(business, "Batman_" + MetaDataHelper.getProjectId() + "_Log", message);
   }

   public static final void logError(Throwable throwable) {
      LogBusiness business = LogBusiness.COMMON_LOG;
      AppLog.logError(business, "Batman_" + MetaDataHelper.getProjectId() + "_Log", throwable);
   }
}
