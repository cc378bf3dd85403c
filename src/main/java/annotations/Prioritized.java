/*
 * Runtime-retained annotation whose required priority element holds a Priority value.
 */
package annotations;

import com.lorvodex.skynet.annotations.Priority;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Prioritized {
    Priority priority();
}
