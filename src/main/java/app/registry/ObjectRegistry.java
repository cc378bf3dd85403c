package app.registry;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public final class ObjectRegistry {
    /**
     * The single static registry that both post and observe use, so every stream returned by
     * observe sees posted instances.
     */
    public static final Subject<Object> registry = PublishSubject.create().toSerialized();

    // Keeps only the posted instances of the given type and casts them to it.
    public static <T> Observable<T> observe(Class<T> type) {
        return registry.ofType(type);
    }

    public static void post(Object instance) {
        registry.onNext(instance);
    }
}
