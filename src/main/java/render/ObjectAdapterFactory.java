/*
 * Moshi factory that installs NumberOrObjectAdapter for the exact Object type only. It wraps
 * whichever adapter Moshi would pick next; for any other type it returns null so Moshi keeps
 * searching.
 */
package render;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

public final class ObjectAdapterFactory implements com.squareup.moshi.JsonAdapter.Factory {

    @Override
    public final com.squareup.moshi.JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, com.squareup.moshi.Moshi moshi) {
        if (type != Object.class) {
            return null;
        }

        com.squareup.moshi.JsonAdapter delegate = moshi.nextAdapter(this, Object.class, annotations);

        return new NumberOrObjectAdapter(delegate);
    }

}
