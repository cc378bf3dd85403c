/*
 * A type parameter, as returned by KCallable.getTypeParameters, exposing its upper-bound types as
 * a list.
 */
package reflect.model;

import java.util.List;

public interface ClickedAction extends Marker2 {
    List<LabelRowKt> getUpperBounds();
}
