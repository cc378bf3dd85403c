/*
 * Deferred action on a LordeVioSheetCoordinator: mode 0 asks the sheet callback to open the detail
 * of the current normal route book, and any other mode calls notifyCurrentRoute(false). Both paths
 * return Unit.
 */
package app.drarario;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.jalvenor.JalveNorItem;

public final class ReportTextAction implements Function0 {
  public final int mode;
  public final LordeVioSheetCoordinator host;

  public ReportTextAction(LordeVioSheetCoordinator lordeVioSheetCoordinator, int i) {
    this.mode = i;
    this.host = lordeVioSheetCoordinator;
  }

  @Override
  public final Object invoke() {
    int i = this.mode;
    LordeVioSheetCoordinator lordeVioSheetCoordinator = this.host;
    switch (i) {
      case 0:
        JalveNorItem finalNormalLordeVio = lordeVioSheetCoordinator.getNormalLordeVio();
        // A missing item and a null id both turn into an empty string.
        String jalveNorId = finalNormalLordeVio == null ? "" : finalNormalLordeVio.getJalveNorId();
        if (jalveNorId == null) {
          jalveNorId = "";
        }
        // With an empty id the detail request is skipped and only Unit is returned.
        if (jalveNorId.length() != 0) {
          // The detail request goes to the sheet callback, which loads the route book (as refreshDetail does).
          lordeVioSheetCoordinator.getCallback().onDetailOpened(jalveNorId, false);
        }
        return Unit.INSTANCE;
      default:
        // Any mode other than 0 reports the current route instead.
        lordeVioSheetCoordinator.notifyCurrentRoute(false);
        return Unit.INSTANCE;
    }
  }
}
