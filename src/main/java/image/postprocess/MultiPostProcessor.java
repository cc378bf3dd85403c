/*
 * Chains a list of Fresco postprocessors into one. Each processor runs on the previous one's
 * output bitmap, the name joins all their names, and the cache key combines all their keys. The
 * list is copied at construction, so later changes to the caller's list do not affect the chain.
 */
package image.postprocess;

import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.List;

import com.facebook.imagepipeline.request.Postprocessor;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.MultiCacheKey;

import com.facebook.common.references.CloseableReference;

import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;

public final class MultiPostProcessor implements Postprocessor {
    public final List<Postprocessor> postProcessors;

    public MultiPostProcessor(List list) {
        this.postProcessors = new LinkedList(list);
    }

    @Override
    public final String getName() {
        StringBuilder sb = new StringBuilder();
        for (Postprocessor next : this.postProcessors) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(next.getName());
        }
        // Processors named A and B give "MultiPostProcessor (A,B)"; an empty list gives
        // "MultiPostProcessor ()".
        sb.insert(0, "MultiPostProcessor (");
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final CacheKey getPostprocessorCacheKey() {
        LinkedList<CacheKey> linkedList = new LinkedList<>();
        for (Postprocessor postprocessor : this.postProcessors) {
            // push adds at the front, so keys end up in reverse processor order: processors A then
            // B give keys [B, A].
            linkedList.push(postprocessor.getPostprocessorCacheKey());
        }
        return new MultiCacheKey((List) linkedList);
    }

    @Override
    public final CloseableReference<Bitmap> process(Bitmap bitmap, PlatformBitmapFactory processOptions) {
        CloseableReference<Bitmap> closeableReference = null;
        try {
            CloseableReference<Bitmap> previousReference = null;
            for (Postprocessor imagePostprocessor : this.postProcessors) {
                // Each postprocessor works on the output of the previous one
                closeableReference = imagePostprocessor.process(previousReference != null ? previousReference.get() : bitmap, processOptions);
                // Each intermediate reference is closed once the next result exists, so only the
                // latest bitmap stays open.
                CloseableReference.closeSafely(previousReference);
                previousReference = closeableReference;
            }
            // The caller gets its own clone while the finally block closes the loop's reference.
            // An empty list leaves closeableReference null, so this call throws
            // NullPointerException.
            return closeableReference.clone();
        } finally {
            CloseableReference.closeSafely(closeableReference);
        }
    }
}
