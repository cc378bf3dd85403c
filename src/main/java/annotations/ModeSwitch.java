/*
 * Method-only annotation, retained at runtime, whose required mode element carries an integer
 * readable through reflection.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ModeSwitch {
    int mode();
}
