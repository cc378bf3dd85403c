/*
 * Transforms a resource given a context and two ints, and also serves as a digest key.
 */
package options;

import android.content.Context;
import com.bumptech.glide.load.engine.Resource;

public interface Transformation2<T> extends Key2 {
    Resource transform(Context context, Resource resource, int i, int i2);
}
