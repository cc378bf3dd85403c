/*
 * Declares a no-argument callback plus a shared instance that does nothing when run.
 */
package app.log;

public interface Action2 {

    final class Holder {

        public static final Action2 noOp = new Action2() {
            @Override
            public final void run() {
            }
        };
    }

    void run();
}
