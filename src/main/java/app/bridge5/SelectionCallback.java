/*
 * Turns a selection into a success result holding selectedID and originID. The selected id prefers
 * the info's note id, then the selected string, then the empty string. The origin prefers the
 * selected string, then the captured origin id, then the empty string.
 */
package app.bridge5;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import app.log.AppLog;
import app.horizon.result.NativeResult;
import app.horizon.result.ResultListener2;
import selsarix.SelsaRixVo;
import kotlin.Pair;
import kotlin.Unit;

public final class SelectionCallback implements Function2<String, SelsaRixVo.SelsaRixInfo, Unit> {
   public final String originId;
   public final MainBridge audioPlayer;
   public final ResultListener2 listener;

   public SelectionCallback(MainBridge audioPlayer, ResultListener2 listener, String originId) {
      this.originId = originId;
      this.audioPlayer = audioPlayer;
      this.listener = listener;
   }

   @Override
   public final Unit invoke(String selected, SelsaRixVo.SelsaRixInfo info) {
      String selectedId;
      // Example: null info with selected n1 gives selectedID n1 and originID n1, while info with
      // note id n2 and a null selected gives selectedID n2 and the captured origin id, or the
      // empty string if that is null.
      if (info == null || (selectedId = info.getNoteId()) == null) {
         if (selected == null) {
            selectedId = "";
         } else {
            selectedId = selected;
         }
      }

      String origin = selected;
      if (origin == null) {
         origin = this.originId;
         if (origin == null) {
            origin = "";
         }
      }

      Map map = MapsKt.mapOf(new Pair<>("selectedID", selectedId), new Pair<>("originID", origin));
      AppLog.logDebug(this.audioPlayer.tag, "User selected: selectedID=" + selectedId + ", originID=" + origin);
      this.listener.onResult(NativeResult.Factory.success(map));
      return Unit.INSTANCE;
   }
}
