package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a service method whose reply is not wrapped in the data envelope; read at runtime by the
 * converter factory. It carries no values.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Plain {
}
