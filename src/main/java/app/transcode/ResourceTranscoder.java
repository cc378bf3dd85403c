/*
 * Contract for turning a Resource of Z into a Resource of R under the given options.
 */
package app.transcode;

import com.bumptech.glide.load.engine.Resource;

import options.Options2;

public interface ResourceTranscoder<Z, R> {
    Resource<R> transcode(final Resource<Z> resource, final Options2 options);
}
