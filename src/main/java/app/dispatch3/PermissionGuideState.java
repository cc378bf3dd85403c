/*
 * Four guide states, each a subclass with one shared INSTANCE. Callers that always use those
 * instances can compare states by reference.
 */
package app.dispatch3;

public abstract class PermissionGuideState {
    public static final class IdleState extends PermissionGuideState {
        public static final IdleState INSTANCE = new IdleState();
    }

    public static final class ShownState extends PermissionGuideState {
        public static final ShownState INSTANCE = new ShownState();
    }

    public static final class DismissedState extends PermissionGuideState {
        public static final DismissedState INSTANCE = new DismissedState();
    }

    public static final class CompletedState extends PermissionGuideState {
        public static final CompletedState INSTANCE = new CompletedState();
    }
}
