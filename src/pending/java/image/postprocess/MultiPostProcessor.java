package image.postprocess;

import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.List;

import postprocessor.ImagePostprocessor;

import cachekey.CacheKey;
import cachekey.MultiCacheKey;

import reference.CloseableReference;

import bitmaps.ProcessOptions;

/**
 * Runs several postprocessors in list order, each on the previous one's output.
 */
public final class MultiPostProcessor implements ImagePostprocessor {
    public final List<ImagePostprocessor> postProcessors;

    /**
     * Copies the list, so later changes to the caller's list do not affect this chain.
     */
    public MultiPostProcessor(List list) {
        this.postProcessors = new LinkedList((List) list);
    }

    @Override
    public final String getName() {
        StringBuilder sb = new StringBuilder();
        for (ImagePostprocessor next : this.postProcessors) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(next.getName());
        }
        sb.insert(0, "MultiPostProcessor (");
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final CacheKey getPostprocessorCacheKey() {
        LinkedList<CacheKey> linkedList = new LinkedList<>();
        for (ImagePostprocessor postprocessor : this.postProcessors) {
            // push adds at the front, so the key list is in reverse order of the postprocessors.
            linkedList.push(postprocessor.getPostprocessorCacheKey());
        }
        return new MultiCacheKey((List) linkedList);
    }

    @Override
    public final CloseableReference<Bitmap> process(Bitmap bitmap, ProcessOptions processOptions) {
        // The list must hold at least one postprocessor, or there is no reference to clone at the
        // end.
        CloseableReference<Bitmap> closeableReference = null;
        try {
            CloseableReference<Bitmap> previousReference = null;
            for (ImagePostprocessor imagePostprocessor : this.postProcessors) {
                // Each postprocessor works on the output of the previous one
                closeableReference = imagePostprocessor.process(previousReference != null ? previousReference.get() : bitmap, processOptions);
                CloseableReference.close(previousReference);
                previousReference = closeableReference.cloneRef();
            }
            // The caller gets its own clone to close; the finally releases this method's last
            // process() result.
            return closeableReference.cloneRef();
        } finally {
            CloseableReference.close(closeableReference);
        }
    }
}
