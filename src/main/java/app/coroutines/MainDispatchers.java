package app.coroutines;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The dispatchers the app's coroutines run on: the main thread's, and the one for blocking disk
 * and network work.
 */
public final class MainDispatchers {
    public static final CoroutineDispatcher dispatcher = Dispatchers.getMain();
    public static final CoroutineDispatcher background = Dispatchers.getIO();

    private MainDispatchers() {
    }
}
