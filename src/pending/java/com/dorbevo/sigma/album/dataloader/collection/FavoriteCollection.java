/*
 * Holds the Context given at construction, which cannot be reassigned, plus a FavoriteAlbumLoader
 * and an AlbumSource that stay null until set.
 */
package com.dorbevo.sigma.album.dataloader.collection;

import android.content.Context;

import com.dorbevo.sigma.album.dataloader.loader.FavoriteAlbumLoader;

import albumquery.AlbumSource;

public final class FavoriteCollection {

    public final Context context;
    public FavoriteAlbumLoader loader;
    public AlbumSource albumSource;

    public FavoriteCollection(Context context) {
        this.context = context;
    }

}
