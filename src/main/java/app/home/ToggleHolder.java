package app.home;

/**
 * Mutable holder that pairs a controller with a nullable active flag.
 */
public final class ToggleHolder {
    public SelectableController controller;
    public Boolean active;
}
