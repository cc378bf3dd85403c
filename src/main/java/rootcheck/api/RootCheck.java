package rootcheck.api;

/**
 * One way of telling whether the device is rooted.
 */
public interface RootCheck {
    boolean isRooted();
}
