/*
 * Common supertype for model elements that can report their annotations as a list.
 */
package reflect.model;

import java.lang.annotation.Annotation;
import java.util.List;

public interface Annotated {

    /**
     * 获取元素注解
     *
     * @return 元素注解列表
     */
    List<Annotation> getAnnotations();

}
