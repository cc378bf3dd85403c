package render;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

public final class ObjectAdapterFactory implements bn.r_2.a_2 {

    @Override
    public final bn.r_2<?> a(Type type, Set<? extends Annotation> annotations, bn.c0_2 moshi) {
        // Returning null lets other factories handle every type except Object.
        if (type != Object.class) {
            return null;
        }

        bn.r_2 delegate = moshi.d(this, Object.class, annotations);

        return new NumberOrObjectAdapter(delegate);
    }

}
