package app.registry;

import evvinia.o_2;
import evvinia.w;
import i80.b_2;

public final class ObjectRegistry {
    /**
     * The single static registry that both post and observe use, so every stream returned by
     * observe sees posted instances.
     */
    public static final Registry<Object> registry = new Registry<>(new b_2<>());

    // Keeps only the posted instances of the given type and casts them to it.
    public static w observe(Class type) {
        o_2 filtered = new o_2<>(registry, new v70.a_2.b_2<>(type));
        return new w<>(filtered, new v70.a_2.a_3<>(type));
    }

    public static void post(Object instance) {
        registry.post(instance);
    }
}
