/*
 * Contract for running a no-argument action, implemented by the dispatchers in this package.
 */
package app.run2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface Dispatcher2 {
    void dispatch(Function0<Unit> action);
}
