package net.belderix;

import java.util.List;

/**
 * Told of each updated list (app.diagnostics.NoOpListListener is the listener that ignores them).
 */
public interface ListUpdateListener {
    void onListUpdated(List updatedList);
}
