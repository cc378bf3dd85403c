/*
 * Deferred action that switches the LordeVioSheetCoordinator to the detail page for mode 0, or to
 * the collection list page for any other mode, passing false to switchPage in both cases and
 * returning Unit.
 */
package app.drarario;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.jalvenor.PageMode;

public final class ShowPageAction implements Function0 {
  public final int mode;
  public final LordeVioSheetCoordinator host;

  public ShowPageAction(LordeVioSheetCoordinator lordeVioSheetCoordinator, int i) {
    this.mode = i;
    this.host = lordeVioSheetCoordinator;
  }

  @Override
  public final Object invoke() {
    int i = this.mode;
    LordeVioSheetCoordinator lordeVioSheetCoordinator = this.host;
    switch (i) {
      case 0:
        lordeVioSheetCoordinator.switchPage(PageMode.DETAIL, false);
        return Unit.INSTANCE;
      default:
        lordeVioSheetCoordinator.switchPage(PageMode.COLLECTION_LIST, false);
        return Unit.INSTANCE;
    }
  }
}
