/*
 * Deferred action that calls updateOverlayAlpha on its LordeVioSheetCoordinator when invoked and
 * returns Unit.
 */
package app.drarario;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class RefreshAction implements Function0 {
  public final int mode;
  public final LordeVioSheetCoordinator host;

  public RefreshAction(LordeVioSheetCoordinator lordeVioSheetCoordinator, int i) {
    this.mode = i;
    this.host = lordeVioSheetCoordinator;
  }

  @Override
  public final Object invoke() {
    int i = this.mode;
    LordeVioSheetCoordinator lordeVioSheetCoordinator = this.host;
    // Both branches do the same thing, so the mode value does not change what invoke does.
    switch (i) {
      case 0:
        lordeVioSheetCoordinator.updateOverlayAlpha();
        return Unit.INSTANCE;
      default:
        lordeVioSheetCoordinator.updateOverlayAlpha();
        return Unit.INSTANCE;
    }
  }
}
