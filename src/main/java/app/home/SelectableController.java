/*
 * Controller contract: setActive switches its active state and destroy releases it.
 */
package app.home;

public interface SelectableController {
    void destroy();

    void setActive(boolean active);
}
