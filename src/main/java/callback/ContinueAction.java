package callback;

/**
 * Goes on with a permission request that a description callback held back to ask the user first.
 */
public interface ContinueAction {
    void run();
}
