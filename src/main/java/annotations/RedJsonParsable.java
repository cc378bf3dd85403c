package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a config bean class that RedJson may parse; SalvageHelper.parseJson checks for it at
 * runtime and falls back to Gson for classes without it. It carries no values.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RedJsonParsable {
}
