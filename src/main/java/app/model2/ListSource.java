/*
 * Declares a source that exposes its items as a raw List.
 */
package app.model2;

import java.util.List;

public interface ListSource {
    List getItems();
}
