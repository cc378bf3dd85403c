/*
 * Holds a fixed Context from construction along with a VideoAlbumLoader and an AlbumSource, both
 * public, mutable and null until assigned.
 */
package com.dorbevo.sigma.album.dataloader.collection;

import android.content.Context;

import com.dorbevo.sigma.album.dataloader.loader.VideoAlbumLoader;

import albumquery.AlbumSource;

public final class VideoAlbumCollection {

    public final Context context;
    public VideoAlbumLoader loader;
    public AlbumSource albumSource;

    public VideoAlbumCollection(Context context) {
        this.context = context;
    }

}
