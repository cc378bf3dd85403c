package velvenex;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The component methods that template events call, by component type and then by method name.
 * ComponentBinding.event invokes a found method with the event's listener; a type or name without
 * an entry goes to the event processors instead.
 */
public final class BottomSheetDelegate {

    public static final Map<String, Map<String, Method>> methods = new HashMap<>();

    private BottomSheetDelegate() {
    }
}
