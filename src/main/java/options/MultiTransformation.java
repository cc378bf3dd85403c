/*
 * Chains several transformations into one by feeding each step's output resource into the next
 * step. Intermediate results are recycled once they are no longer needed. The digest, equality and
 * hash all come from the ordered transformation list, so two chains match only when they hold
 * equal transformations in the same order.
 */
package options;

import android.content.Context;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

public final class MultiTransformation<T> implements Transformation2<T> {
    public final Collection<? extends Transformation2<T>> transformations;

    @SafeVarargs
    public MultiTransformation(Transformation2<T>... transformationArr) {
        // An empty array is rejected. Arrays.asList keeps the caller's order, which sets both the
        // order of application and the order of the digest.
        if (transformationArr.length != 0) {
            this.transformations = Arrays.asList(transformationArr);
            return;
        }
        throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
    }

    @Override // options.Transformation2
    public Resource transform(Context context, Resource resource, int i, int i2) {
        Resource resource2 = resource;
        for (Transformation2<T> transformation2 : this.transformations) {
            // Example with A then B: A's result feeds B, and it is recycled only if B returns a
            // different resource. The caller's original input is never recycled here.
            Resource transform = transformation2.transform(context, resource2, i, i2);
            // intermediate results that are neither the input nor the new output are no longer needed
            if (resource2 != null && !resource2.equals(resource) && !resource2.equals(transform)) {
                resource2.recycle();
            }
            resource2 = transform;
        }
        // If every step returns its input unchanged, this is the original resource.
        return resource2;
    }

    @Override // options.Key2
    public void updateDigest(MessageDigest messageDigest) {
        for (Transformation2<T> transformation2 : this.transformations) {
            transformation2.updateDigest(messageDigest);
        }
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj instanceof MultiTransformation) {
            return this.transformations.equals(((MultiTransformation) obj).transformations);
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.transformations.hashCode();
    }
}
