/*
 * A class element exposing its source and container strings, and redeclaring hashCode.
 */
package reflect.model;

public interface KClass<T> extends RendererContext, Annotated, Marker2 {

    String getSource();

    String getContainer();

    /**
     * 类哈希
     *
     * @return 哈希
     */
    @Override
    int hashCode();

}
