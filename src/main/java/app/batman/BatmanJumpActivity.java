/*
 * Abstract activity that turns its launch intent into a jump request. It reads string extras,
 * using an empty string for any that is missing, and builds a BatmanJumpData with the push type
 * from parsePushType. It passes that data to the controller held in PushManager.serviceFactory and
 * then sends jump feedback. Subclasses override parsePushType, which returns UNKNOW in this base
 * class. The activity finishes itself when paused, and both creation and finish turn off the
 * transition animation.
 */
package app.batman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.push2.BatmanController;

import com.lorvodex.batman.bean.BatmanJumpData;
import com.lorvodex.batman.bean.PushType;

public abstract class BatmanJumpActivity extends Activity {

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Called before super.onCreate so that no enter animation plays for this pass-through
      // screen.
      this.overridePendingTransition(0, 0);

      super.onCreate(savedInstanceState);
      BatmanLog.logInfo("into  : " + this.getClass().getName());
      Intent paramIntent = this.getIntent();
      if (paramIntent != null) {
         String libraryName = paramIntent.getStringExtra("label");
         if (libraryName == null) {
            libraryName = "";
         }

         // The "payload" extra takes precedence; "link" is read only when "payload" is absent, and
         // an empty string is used when both are missing.
         String link = paramIntent.getStringExtra("payload");
         if (link == null) {
            link = paramIntent.getStringExtra("link");
            if (link == null) {
               link = "";
            }
         }

         // This value is read from the "c" extra.
         String payload = paramIntent.getStringExtra("c");
         if (payload == null) {
            payload = "";
         }

         String cid = paramIntent.getStringExtra("cid");
         if (cid == null) {
            cid = "";
         }

         String propId = paramIntent.getStringExtra("prop_id");
         if (propId == null) {
            propId = "";
         }

         PushType pushType = this.parsePushType(paramIntent);
         BatmanJumpData nav = new BatmanJumpData(libraryName, link, payload, cid, propId, pushType);
         BatmanLog.logInfo("beforeJumpToTargetPage : " + nav);
         BatmanController controller = PushManager.serviceFactory;
         controller.jump(nav);
         PushFeedbackReporter.sendJumpFeedback(nav, this.parsePushType(paramIntent), (String)null);
      } else {
         // With no intent, the controller is still called, with null, and the feedback carries the
         // reason text in place of jump data.
         BatmanController controller = PushManager.serviceFactory;
         controller.jump((BatmanJumpData)null);
         PushFeedbackReporter.sendJumpFeedback((BatmanJumpData)null, PushType.UNKNOW, "intent is null");
      }

   }

   public PushType parsePushType(Intent intent) {
      return PushType.UNKNOW;
   }

   @Override
   public void onPause() {
      super.onPause();
      // Finishing on pause means the activity never stays behind once it loses the foreground.
      this.finish();
   }

   @Override
   public void finish() {
      super.finish();
      this.overridePendingTransition(0, 0);

   }
}
