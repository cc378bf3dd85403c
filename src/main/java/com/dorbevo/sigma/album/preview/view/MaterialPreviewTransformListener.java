/*
 * A single callback that receives the preview activity, coordinate info, an adapter host and a
 * float ratio for a transform.
 */
package com.dorbevo.sigma.album.preview.view;

import host.AdapterHost;

public interface MaterialPreviewTransformListener {
    void transform(MaterialPreviewActivity activity,
                   CoordinateInfo coordinateInfo,
                   AdapterHost adapterHost,
                   float ratio);
}
