/*
 * Builds a one-row cursor that summarizes the favorites album as id -3, a display name, a cover
 * path, an item count and an extra-info value, in the projection field's column order.
 * queryFavoriteCursor reads favorites from MediaStore, tallies rows per bucket and sums the sizes
 * of buckets whose first row has an acceptable path. queryVendorFavoriteCursor switches on the
 * lowercased device manufacturer to read a vendor favorites provider instead. It calls
 * queryFavoriteCursor whenever no vendor branch applies. The fields are final and set once in the
 * constructor, so the two methods share only read-only configuration.
 */
package com.dorbevo.sigma.album.dataloader.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.hihonor.mcs.media.datacenter.DataCenterStore;
import com.dorbevo.sigma.camvault.R;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import albumquery.FeatureFlags;
import logging.Logger;

public final class FavoriteAlbumLoader {

    /**
     * Supplies the content resolver, package manager and string resources for every query.
     */
    public final Context context;
    public final Uri contentUri;
    /**
     * Column layout of every returned MatrixCursor; each addRow call below supplies six values in
     * this order: id, bucket id, name, cover path, count and extra info.
     */
    public final String[] projection;
    /**
     * Bound together with FeatureFlags.FAVORITE_SELECTION in queryFavoriteCursor; one vendor
     * branch declares its own local array that shadows this field.
     */
    public final String[] selectionArgs;

    public FavoriteAlbumLoader(Context context) {
        this.context = context;
        // The external volume URI of MediaStore.Files spans every media type, so narrowing to
        // favorites is left to the selection and the match argument.
        contentUri = MediaStore.Files.getContentUri("external");
        projection = new String[]{"_id", "bucket_id", "bucket_display_name", "_data", "count", "extra_info"};
        selectionArgs = new String[]{"1", "3"};
    }

    /**
     * Returns a single-row cursor even when the query returns null or no rows; in that case the
     * cover path is empty and the count is "0". The source cursor is walked twice: first to count
     * rows per bucket, then to judge each bucket by its first row.
     */
    public final Cursor queryFavoriteCursor() {
        FeatureFlags featureFlags = FeatureFlags.INSTANCE;
        String finalSelection = FeatureFlags.FAVORITE_SELECTION;
        String[] finalSelectionArgs = selectionArgs;

        String[] sortFields = new String[]{"date_modified"};
        // A sort direction of 1 is ContentResolver.QUERY_SORT_DIRECTION_DESCENDING, so the most
        // recently modified rows come first and the first acceptable path becomes the cover.
        int sortOrder = 1;

        Bundle queryArgs = new Bundle();
        // These keys are the string values of the ContentResolver selection and sort
        // query-argument constants, which the Bundle-based query overload reads.
        queryArgs.putString("android:query-arg-sql-selection", finalSelection);
        queryArgs.putStringArray("android:query-arg-sql-selection-args", finalSelectionArgs);
        queryArgs.putStringArray("android:query-arg-sort-columns", sortFields);
        queryArgs.putInt("android:query-arg-sort-direction", sortOrder);
        // The favorite match key is MediaStore.QUERY_ARG_MATCH_FAVORITE and 3 is
        // MediaStore.MATCH_ONLY, restricting results to items marked favorite.
        queryArgs.putInt("android:query-arg-match-favorite", 3);

        // The source projection comes from FeatureFlags rather than the output projection, and the
        // resolver may return null, which every later step checks.
        Cursor cursor = context.getContentResolver().query(
                contentUri,
                FeatureFlags.PROJECTION,
                queryArgs,
                null
        );

        MatrixCursor matrixCursor = new MatrixCursor(projection);

        // Pass 1: count rows per bucket_id
        Map<Long, Long> bucketCountMap = new LinkedHashMap<>();
        // Running total over every bucket accepted in pass 2; it stays 0 when no bucket qualifies.
        long count = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int bucketIdIndex = cursor.getColumnIndex("bucket_id");
                // A missing bucket_id column maps every row to bucket 0, so all rows fall into a
                // single tally.
                long bucketId = bucketIdIndex >= 0 ? cursor.getLong(bucketIdIndex) : 0;
                Long exist = bucketCountMap.get(bucketId);
                if (exist == null) {
                    bucketCountMap.put(bucketId, 1L);
                } else {
                    bucketCountMap.put(bucketId, exist + 1);
                }
            }
        }

        // Pass 2: compute unique buckets and first valid cover
        String firstImagePath = "";
        if (cursor != null) {
            Set<Long> bucketIdExist = new LinkedHashSet<>();
            long bucketId = 0;

            // Pass 1 left the cursor after its last row, so moveToFirst rewinds it; the first row
            // is handled here and the while loop below resumes from the second row.
            if (cursor.moveToFirst()) {
                int bucketIdIndex = cursor.getColumnIndex("bucket_id");
                bucketId = bucketIdIndex >= 0 ? cursor.getLong(bucketIdIndex) : 0;
                bucketIdExist.add(bucketId);

                // Worked example: buckets A, A, B, A give tallies A=3 and B=1; if A's first row
                // passes the path check and B's does not, count ends at 3.
                Long bucketCount = bucketCountMap.get(bucketId);
                long currentCount = bucketCount != null ? bucketCount : 0;

                int dataIndex = cursor.getColumnIndex("_data");
                String currentPath = dataIndex >= 0 ? cursor.getString(dataIndex) : "";

                // Only the first row seen for each bucket is tested, so one rejected path excludes
                // that bucket's whole tally even if later rows of the bucket have usable paths.
                if (!TextUtils.isEmpty(currentPath) && androidx.appcompat.widget.b_2.f(currentPath)) {
                    if (TextUtils.isEmpty(firstImagePath)) {
                        firstImagePath = currentPath;
                    }
                    count += currentCount;
                }
            }

            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("bucket_id");
                bucketId = index >= 0 ? cursor.getLong(index) : 0;
                // bucketIdExist holds buckets already judged, so later rows of the same bucket are
                // skipped.
                if (!bucketIdExist.contains(bucketId)) {
                    bucketIdExist.add(bucketId);

                    Long bucketCount = bucketCountMap.get(bucketId);
                    long currentCount = bucketCount != null ? bucketCount : 0;

                    int dataIndex = cursor.getColumnIndex("_data");
                    String currentPath = dataIndex >= 0 ? cursor.getString(dataIndex) : "";

                    if (!TextUtils.isEmpty(currentPath) && androidx.appcompat.widget.b_2.f(currentPath)) {
                        if (TextUtils.isEmpty(firstImagePath)) {
                            firstImagePath = currentPath;
                        }
                        count += currentCount;
                    }
                }
            }
        }

        // Closed only after both passes, since pass 2 rewinds this same cursor; the MatrixCursor
        // does not read from it.
        if (cursor != null) {
            cursor.close();
        }

        // Both id columns carry -3, the name comes from the string resource, and extra_info is
        // empty on this path.
        matrixCursor.addRow(new String[]{
                "-3",
                "-3",
                context.getResources().getString(R.string.album_name_favorite),
                firstImagePath,
                String.valueOf(count),
                ""
        });
        return matrixCursor;
    }

    /**
     * Returns a one-row favorites summary from a provider chosen by Build.MANUFACTURER; branches
     * that cannot use their provider, and any manufacturer not listed, return
     * queryFavoriteCursor's result instead.
     */
    public final Cursor queryVendorFavoriteCursor() {
        Cursor cursor;
        String albumId;
        String albumName;
        long count;
        String albumPath;
        MatrixCursor matrixCursor;
        // Locale.ROOT keeps the lowercasing independent of the device language, so the case labels
        // match the same way on every device.
        String manu = android.os.Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        switch (manu) {
            case "vivo":
                int galleryVerison;
                Context appContext = this.context;
                ApplicationInfo galleryInfo = null;
                try {
                    // GET_META_DATA is needed for metaData to be filled in; a missing package is
                    // logged and leaves galleryInfo null, which maps to version -1.
                    galleryInfo = appContext.getPackageManager().getApplicationInfo("com.vivo.gallery", PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.info("FavoriteAlbumLoader", "pdsVersion package name not found exception");
                }

                if (galleryInfo != null) {
                    // Bundle.getInt returns 0 when the key is absent, which falls below the
                    // threshold and sends the call to queryFavoriteCursor.
                    galleryVerison = galleryInfo.metaData.getInt("com.vivo.gallery.pds_support");
                    Logger.info("FavoriteAlbumLoader", "galleyVersion = " + galleryVerison);
                } else {
                    galleryVerison = -1;
                }

                // Only a version of 2004 or higher uses the provider; -1 from a missing package or
                // 0 from missing metadata falls back to MediaStore.
                if (galleryVerison >= 2004) {
                    Uri contentUri = Uri.parse("content://com.open.gallery.smart.provider/favorite");
                    // Resolved before the try so the catch block can still put the name in its
                    // row.
                    albumName = this.context.getResources().getString(R.string.album_name_favorite);
                    String coverPath = "";
                    count = 0L;

                    try {
                        // No projection or selection is sent; the sort string asks for newest
                        // first, so the first existing file becomes the cover.
                        cursor = this.context.getContentResolver().query(contentUri, null, null, null, "date_modified DESC");
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                int dataIndex = cursor.getColumnIndex("_data");
                                String imagePath = dataIndex >= 0 ? cursor.getString(dataIndex) : "";
                                // Each row whose file exists adds one, so the count here is of
                                // items, unlike queryFavoriteCursor, which adds whole bucket
                                // tallies.
                                if (!TextUtils.isEmpty(imagePath) && (new File(imagePath)).exists()) {
                                    if (TextUtils.isEmpty("")) {
                                        coverPath = imagePath;
                                    }

                                    ++count;
                                }
                            }

                            // Continues from the second row, since moveToFirst already consumed
                            // the first.
                            while (cursor.moveToNext()) {
                                int dataIndex = cursor.getColumnIndex("_data");
                                String path = dataIndex >= 0 ? cursor.getString(dataIndex) : "";
                                if (!TextUtils.isEmpty(path) && (new File(path)).exists()) {
                                    if (TextUtils.isEmpty(coverPath)) {
                                        coverPath = path;
                                    }

                                    ++count;
                                }
                            }
                        }

                        if (cursor != null) {
                            cursor.close();
                        }

                        matrixCursor = new MatrixCursor(projection);
                        matrixCursor.addRow(new String[]{"-3", "-3", albumName, coverPath, String.valueOf(count), ""});
                        cursor = matrixCursor;
                    } catch (Throwable e) {
                        Logger.error("FavoriteAlbumLoader", "throwable is " + e);
                        matrixCursor = new MatrixCursor(projection);
                        matrixCursor.addRow(new Object[]{"-3", "-3", albumName, "", count, ""});
                        return matrixCursor;
                    }
                } else {
                    cursor = queryFavoriteCursor();
                }
                break;
            // These three manufacturer values share one provider query with no version check and
            // no try block, so an exception from the query reaches the caller.
            case "oppo":
            case "realme":
            case "oneplus":
                Uri contentUri = Uri.parse("content://com.open.gallery.smart.provider");
                String[] albumProjection = new String[]{"albumID", "albumName", "albumCapacity", "categoryID", "categoryName", "coverID", "coverData", "albumTag"};
                // appendEncodedPath adds the segment as given, producing the provider authority
                // followed by /virtualAlbums.
                Uri uri = contentUri.buildUpon().appendEncodedPath("virtualAlbums").build();
                String[] selectionArgs = new String[]{"?albumTypes=4"};
                albumId = "";
                albumName = "";
                count = 0L;
                albumPath = "";

                // The selection "keyword" and its single argument are passed unchanged; how they
                // filter is decided by the provider.
                cursor = this.context.getContentResolver().query(uri, albumProjection, "keyword", selectionArgs, null);
                if (cursor != null) {
                    // Album id and name come from the last row; capacities of albums with a valid cover are summed
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex("albumID");
                        albumId = index >= 0 ? cursor.getString(index) : "";
                        int nameIndex = cursor.getColumnIndex("albumName");
                        albumName = nameIndex >= 0 ? cursor.getString(nameIndex) : "";
                        index = cursor.getColumnIndex("albumCapacity");
                        // Capacity is read as an int and widened when it is added to the long
                        // count.
                        int capacity = index >= 0 ? cursor.getInt(index) : 0;
                        index = cursor.getColumnIndex("coverData");
                        String coverPath = index >= 0 ? cursor.getString(index) : "";
                        if (!TextUtils.isEmpty(coverPath) && androidx.appcompat.widget.b_2.f(coverPath)) {
                            if (TextUtils.isEmpty(albumPath)) {
                                albumPath = coverPath;
                            }

                            count += capacity;
                        }
                    }

                    // Worked example: a row with capacity 5 and a passing cover, then a row with
                    // capacity 2 and an empty cover, give count 5, while albumId and albumName
                    // come from the second row.
                    while (cursor.moveToNext()) {
                        int index = cursor.getColumnIndex("albumID");
                        albumId = index >= 0 ? cursor.getString(index) : "";
                        int nameIndex = cursor.getColumnIndex("albumName");
                        albumName = nameIndex >= 0 ? cursor.getString(nameIndex) : "";
                        index = cursor.getColumnIndex("albumCapacity");
                        int capacity = index >= 0 ? cursor.getInt(index) : 0;
                        index = cursor.getColumnIndex("coverData");
                        String coverPath = index >= 0 ? cursor.getString(index) : "";
                        if (!TextUtils.isEmpty(coverPath) && androidx.appcompat.widget.b_2.f(coverPath)) {
                            if (TextUtils.isEmpty(albumPath)) {
                                albumPath = coverPath;
                            }

                            count += capacity;
                        }
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }

                matrixCursor = new MatrixCursor(projection);
                // Here the name comes from the provider rather than the string resource, and the
                // album id fills the extra_info column; all stay empty, with count 0, when the
                // cursor is null or has no rows.
                matrixCursor.addRow(new String[]{"-3", "-3", albumName, albumPath, String.valueOf(count), albumId});
                cursor = matrixCursor;
                break;
            case "honor":
                Logger.debug("favoriteAlbumLoader", "getFavoriteAlbumCursorOnHonor() called");
                // API 34 is Android 14; older releases skip the data center query and fall through
                // to queryFavoriteCursor.
                if (Build.VERSION.SDK_INT >= 34) {
                    albumName = this.context.getResources().getString(R.string.album_name_favorite);
                    Cursor tempFavorCursor = null;
                    albumPath = "";
                    count = 0L;

                    try {
                        Context context = this.context;
                        // The favourites URI comes from the DataCenterStore library; the sort
                        // order travels in the Bundle under the QUERY_ARG_SQL_SORT_ORDER key.
                        Uri localUri = DataCenterStore.Favourite.getLocalUri();
                        Bundle queryArgs = new Bundle();
                        queryArgs.putString("android:query-arg-sql-sort-order", "date_modified DESC");
                        tempFavorCursor = context.getContentResolver().query(localUri, null, queryArgs, null);
                        Logger.debug("favoriteAlbumLoader", "getFavoriteAlbumCursorOnHonor() called, tempFavorCursor is " + tempFavorCursor);
                        if (tempFavorCursor != null) {
                            if (tempFavorCursor.moveToFirst()) {
                                int dataIndex = tempFavorCursor.getColumnIndex("_data");
                                String imagePath = dataIndex >= 0 ? tempFavorCursor.getString(dataIndex) : "";
                                // As in the version-gated branch above, each existing file adds
                                // one and the first existing one becomes the cover.
                                if (!TextUtils.isEmpty(imagePath) && (new File(imagePath)).exists()) {
                                    if (TextUtils.isEmpty(albumPath)) {
                                        albumPath = imagePath;
                                    }

                                    ++count;
                                }
                            }

                            while (tempFavorCursor.moveToNext()) {
                                int dataIndex = tempFavorCursor.getColumnIndex("_data");
                                String path = dataIndex >= 0 ? tempFavorCursor.getString(dataIndex) : "";
                                if (!TextUtils.isEmpty(path) && (new File(path)).exists()) {
                                    if (TextUtils.isEmpty(albumPath)) {
                                        albumPath = path;
                                    }

                                    ++count;
                                }
                            }
                        }

                        if (tempFavorCursor != null) {
                            tempFavorCursor.close();
                        }

                        MatrixCursor matrix = new MatrixCursor(projection);
                        matrix.addRow(new String[]{"-3", "-3", albumName, albumPath, String.valueOf(count), ""});
                        // Returns directly instead of breaking, so the fallback call below runs
                        // only on API levels under 34.
                        return matrix;
                    } catch (Throwable e) {
                        // On failure the row keeps the resource name, an empty cover and the count
                        // reached before the exception.
                        Logger.error("FavoriteAlbumLoader", "throwable is " + e);
                        matrixCursor = new MatrixCursor(projection);
                        matrixCursor.addRow(new Object[]{"-3", "-3", albumName, "", count, ""});
                        return matrixCursor;
                    }
                }

                cursor = queryFavoriteCursor();
                break;
            default:
                // Any other manufacturer uses the MediaStore favorites query.
                cursor = queryFavoriteCursor();
        }

        // Reached by the break paths; the result is either a MatrixCursor built above or the one
        // from queryFavoriteCursor.
        return cursor;
    }
}
