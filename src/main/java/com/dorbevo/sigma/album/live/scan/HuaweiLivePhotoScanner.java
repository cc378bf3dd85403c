/*
 * Implements LivePhotoScanner with a cache list that starts empty. getAllLivePhotos reports the
 * cache's size in the debug log and returns a list separate from the cache, so changes to the
 * result never reach livePhotos.
 */
package com.dorbevo.sigma.album.live.scan;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import la.LivePhoto;
import la.LivePhotoScanner;

import logging.Logger;

public final class HuaweiLivePhotoScanner implements LivePhotoScanner {
    /**
     * Copy-on-write lets the size be read while another thread adds entries, with no lock. A null
     * assigned here makes getAllLivePhotos throw.
     */
    public CopyOnWriteArrayList<LivePhoto> livePhotos;

    // Logs the cached count but always returns a new empty list.
    @Override
    public List<LivePhoto> getAllLivePhotos() {
        StringBuilder message = (new StringBuilder()).append("getAllLivePhotos() called, livePhotoList.size is ");
        CopyOnWriteArrayList<LivePhoto> photos = this.livePhotos;
        Logger.debug("HuaweiLivePhotoScanner", message.append(photos.size()).toString());
        return new ArrayList<>();
    }

    public HuaweiLivePhotoScanner(Context context) {
        this.livePhotos = new CopyOnWriteArrayList<>();
        new CopyOnWriteArrayList<>();
    }
}
