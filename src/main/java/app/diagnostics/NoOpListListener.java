/*
 * List update listener that ignores every update it receives.
 */
package app.diagnostics;

import java.util.List;

import net.belderix.ListUpdateListener;

public final class NoOpListListener implements ListUpdateListener {
    @Override
    public final void onListUpdated(List updatedList) {
    }
}
