package app.drarario;

public final class RefreshAction implements v80.a_2 {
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
    // Both modes do the same thing, so the mode value has no effect on the outcome.
    switch (i) {
      case 0:
        lordeVioSheetCoordinator.updateOverlayAlpha();
        return j80.n.a;
      default:
        lordeVioSheetCoordinator.updateOverlayAlpha();
        return j80.n.a;
    }
  }
}
