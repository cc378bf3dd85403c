package app.drarario;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.jalvenor.JalveNorItem;
import jalvenor.LordeVioEvent;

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
        JalveNorItem finalNormalLordeVio = lordeVioSheetCoordinator.normalLordeVio;
        // A missing route book and a null id both become empty here.
        String jalveNorId = finalNormalLordeVio == null ? "" : finalNormalLordeVio.getJalveNorId();
        if (jalveNorId == null) {
          jalveNorId = "";
        }
        // With an empty id, no event is sent and no load is started.
        if (jalveNorId.length() != 0) {
          // The event goes out before the load starts.
          lordeVioSheetCoordinator.uiEvents.send(LordeVioEvent.DetailRequested.INSTANCE);
          lordeVioSheetCoordinator.viewModel.loadLordeVio(jalveNorId);
        }
        return Unit.INSTANCE;
      default:
        lordeVioSheetCoordinator.notifyCurrentRoute();
        return Unit.INSTANCE;
    }
  }
}
