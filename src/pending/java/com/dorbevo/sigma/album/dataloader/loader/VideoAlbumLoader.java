/*
 * Builds a one-row cursor for the video album with id -2, a resource name, a cover path and a
 * count, from a MediaStore Files query filtered by FeatureFlags.VIDEO_SELECTION. The query uses
 * the Bundle overload with sort arguments above Android 10 and ContentResolverCompat with a SQL
 * sort string otherwise, both newest first. FeatureFlags.INSTANCE.isGroupedByBucket chooses how
 * the count is made. When it is set, each row's count column is summed over existing files;
 * otherwise rows are tallied per bucket and buckets whose first row passes the path check are
 * added. The source cursor is closed and replaced by the summary before returning.
 */
package com.dorbevo.sigma.album.dataloader.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContentResolverCompat;
import androidx.core.os.CancellationSignal;

import com.dorbevo.sigma.camvault.R;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import albumquery.FeatureFlags;

public final class VideoAlbumLoader {

    public final Context context;
    public final Uri contentUri;
    /**
     * Five output columns; unlike the favorites loader there is no extra_info column, so each
     * addRow below passes five values.
     */
    public final String[] projection;
    public final String[] selectionArgs;
    public final String sortOrder;

    public VideoAlbumLoader(Context context) {
        this.context = context;
        contentUri = MediaStore.Files.getContentUri("external");
        projection = new String[]{"_id", "bucket_id", "bucket_display_name", "_data", "count"};
        // Single argument bound with FeatureFlags.VIDEO_SELECTION on both query paths.
        selectionArgs = new String[]{"3"};
        // Used only by the ContentResolverCompat path; the newer path expresses the same order
        // through sort columns and a direction.
        sortOrder = "date_modified DESC";
    }

    public final Cursor queryVideoCursor() {
        FeatureFlags featureFlags = FeatureFlags.INSTANCE;
        String finalSelection = FeatureFlags.VIDEO_SELECTION;
        String[] finalSelectionArgs = this.selectionArgs;

        Cursor cursor = null;
        // Above Q means API 30 or later; direction 1 is QUERY_SORT_DIRECTION_DESCENDING, matching
        // the DESC string used on the older path.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
            String[] sortFields = new String[]{"date_modified"};
            int sortOrder = 1;

            Bundle queryArgs = new Bundle();
            queryArgs.putString("android:query-arg-sql-selection", finalSelection);
            queryArgs.putStringArray("android:query-arg-sql-selection-args", finalSelectionArgs);
            queryArgs.putStringArray("android:query-arg-sort-columns", sortFields);
            queryArgs.putInt("android:query-arg-sort-direction", sortOrder);
            cursor = this.context.getContentResolver().query(
                    contentUri,
                    FeatureFlags.PROJECTION,
                    queryArgs,
                    null
            );
        } else {
            // A null CancellationSignal makes the query uncancellable; the result may be null,
            // which both counting branches check.
            cursor = ContentResolverCompat.query(
                    this.context.getContentResolver(),
                    contentUri,
                    FeatureFlags.PROJECTION,
                    finalSelection,
                    finalSelectionArgs,
                    sortOrder,
                    (CancellationSignal) null
            );
        }

        MatrixCursor albumCursor = new MatrixCursor(this.projection);
        // When set, each row's count column is summed; otherwise rows are tallied per bucket_id as
        // in the favorites loader.
        if (featureFlags.isGroupedByBucket()) {
            String firstImagePath = "";
            // An int sum; a missing count column adds 0 per row.
            int countSum = 0;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int dataIndex = cursor.getColumnIndex("_data");
                    String filePath = dataIndex >= 0 ? cursor.getString(dataIndex) : "";
                    // Skip rows without a path
                    if (filePath == null || filePath.length() == 0) continue;
                    // isFile rejects directories as well as missing paths, so only existing
                    // regular files are counted or become the cover.
                    File file = new File(filePath);
                    if (!file.exists() || !file.isFile()) continue;

                    if (TextUtils.isEmpty(firstImagePath)) {
                        firstImagePath = filePath;
                    }
                    // Worked example: rows with count 4 and an existing file, count 2 and a
                    // missing file, then count 3 and an existing file give countSum 7, and the
                    // first file becomes the cover.
                    int countIndex = cursor.getColumnIndex("count");
                    int c = countIndex >= 0 ? cursor.getInt(countIndex) : 0;
                    countSum += c;
                }
            }
            albumCursor.addRow(new String[]{
                    "-2",
                    "-2",
                    this.context.getResources().getString(R.string.album_name_video),
                    firstImagePath,
                    String.valueOf(countSum)
            });
        } else {
            // Pass 1 counts rows per bucket; a missing bucket_id column puts every row in bucket
            // 0.
            Map<Long, Long> bucketCountMap = new LinkedHashMap<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int bucketIdIndex = cursor.getColumnIndex("bucket_id");
                    long bucketId = bucketIdIndex >= 0 ? cursor.getLong(bucketIdIndex) : 0L;
                    Long exist = bucketCountMap.get(bucketId);
                    if (exist == null) {
                        bucketCountMap.put(bucketId, 1L);
                    } else {
                        bucketCountMap.put(bucketId, exist + 1L);
                    }
                }
            }
            if (cursor != null) {
                // Rewind before the first row so the loop below also visits it
                cursor.moveToPosition(-1);
            }
            long count = 0;
            Set<Long> bucketIdExist = new LinkedHashSet<>();
            String firstImagePath = "";
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int bucketIdIndex = cursor.getColumnIndex("bucket_id");
                    long bucketId = bucketIdIndex >= 0 ? cursor.getLong(bucketIdIndex) : 0L;
                    // Only the first row of each bucket decides: with buckets A, B, A where A's
                    // first path passes and B's fails, count is 2.
                    if (!bucketIdExist.contains(bucketId)) {
                        bucketIdExist.add(bucketId);
                        Long bucketCount = bucketCountMap.get(bucketId);
                        long currentCount = bucketCount != null ? bucketCount : 0L;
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
            // Same layout as the grouped branch, with the accepted bucket totals as the count.
            albumCursor.addRow(new String[]{
                    "-2",
                    "-2",
                    this.context.getResources().getString(R.string.album_name_video),
                    firstImagePath,
                    String.valueOf(count)
            });
        }
        // Closed after the summary row is built, since both branches read from it; the returned
        // MatrixCursor holds its own values.
        if (cursor != null) {
            cursor.close();
        }
        cursor = albumCursor;
        return cursor;
    }
}
