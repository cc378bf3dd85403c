/*
 * Implements LivePhotoScanner by finding nothing: getAllLivePhotos returns null rather than an
 * empty list, so callers must check for null.
 */
package com.dorbevo.sigma.album.live.scan;

import android.content.Context;

import java.util.List;

import la.LivePhoto;
import la.LivePhotoScanner;

public final class EmptyLivePhotoScanner implements LivePhotoScanner {

    @Override
    public List<LivePhoto> getAllLivePhotos() {
        return null;
    }

    public EmptyLivePhotoScanner(Context context) {
    }
}
