/*
 * Builds the cursor that lists one album's media, choosing among the shared external files table,
 * a gallery content provider used on some manufacturers' devices, and a favourites store, all
 * sorted by newest modification first. The constructor fixes the content URI, a projection that
 * includes the favourite column only when the feature flag allows it, and the media-type argument
 * arrays that the queries reuse. getAlbumDetailCursor first maps the album id and media type to a
 * selection and its arguments. The vendor favourite branches return their own cursor early. Every
 * other path meets at the end, where the API level decides whether paging goes through a query
 * Bundle or through LIMIT and OFFSET text in the sort order.
 */
package com.dorbevo.sigma.album.dataloader.main;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.ContentResolverCompat;

import com.hihonor.mcs.media.datacenter.DataCenterStore;
import com.dorbevo.sigma.album.dataloader.bean.AlbumBean;

import java.util.Arrays;
import java.util.Locale;

import logging.Logger;

import util.ObjectUtils;

import mediaquery.FeatureFlags;
import media.AlbumQueryType;

public final class MediaLoader {
    private static final String TAG = "MediaLoader";
    /**
     * Sentinel album ids compared against albumBean.albumId; any other value is treated as a
     * MediaStore bucket id.
     */
    private static final String QUERY_ALBUM_ALL = "-1";
    private static final String QUERY_ALBUM_VIDEO = "-2";
    private static final String QUERY_ALBUM_FAVORITE = "-3";
    /**
     * Media-type codes passed in by callers. They are this class's own numbering, not MediaStore
     * media_type values, which the selections take from mediaTypeArgs, imageTypeArgs and
     * videoTypeArgs instead.
     */
    private static final int MEDIA_TYPE_ALL = 0;
    private static final int MEDIA_TYPE_PHOTO = 1;
    private static final int MEDIA_TYPE_VIDEO = 2;
    private static final int MEDIA_TYPE_MOVING_PHOTO = 3;
    /**
     * Matches images or videos with a non-zero size, binding the two values of mediaTypeArgs in
     * order.
     */
    private static final String BASE_MEDIA_WHERE = "(media_type=? OR media_type=?) AND _size>0";
    /**
     * Sort used on the path for API 29 and below; paged queries append LIMIT and OFFSET to it.
     */
    private static final String ORDER_BY = "date_modified DESC";

    public final Context context;
    public final Uri contentUri;
    public final String[] projection;
    public final String[] mediaTypeArgs;
    public final String[] videoTypeArgs;
    public final String[] imageTypeArgs;

    public MediaLoader(Context context) {
        this.context = context;
        contentUri = MediaStore.Files.getContentUri("external");
        // With the favourite flag on, IS_FAVORITE sits after HEIGHT, so every later column moves
        // one index; read columns by name rather than by position.
        projection = FeatureFlags.INSTANCE.isFavoriteSupported() ? new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DURATION,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.IS_FAVORITE,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATE_TAKEN,
                MediaStore.Files.FileColumns.ORIENTATION
        } : new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DURATION,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATE_TAKEN,
                MediaStore.Files.FileColumns.ORIENTATION
        };
        // MediaStore media_type constants as strings, because selection arguments are bound as
        // text; image comes first to match the first placeholder.
        mediaTypeArgs = new String[]{
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + "",
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ""
        };
        imageTypeArgs = new String[]{MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + ""};
        videoTypeArgs = new String[]{MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ""};
    }

    /**
     * Returns a cursor the caller must close, or null from the first vendor favourite path for any
     * page after page zero; the query itself may also return null. pageNum is zero-based: page 2
     * with 50 per page starts at offset 100 and covers rows 100 to 149. The vendor favourite paths
     * do not look at queryType.
     */
    public final Cursor getAlbumDetailCursor(AlbumBean albumBean, int mediaType, AlbumQueryType queryType, int pageNum, int perPageCount) {
        String where;
        String[] selectionArgs;
        if (ObjectUtils.equals(QUERY_ALBUM_ALL, albumBean.albumId)) { //如果查询全部媒体
            switch (mediaType) {
                case MEDIA_TYPE_PHOTO:
                    selectionArgs = imageTypeArgs;
                    where = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND _size>0";
                    break;
                case MEDIA_TYPE_VIDEO:
                    selectionArgs = videoTypeArgs;
                    where = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND _size>0";
                    break;
                // MOVING_PHOTO and unknown codes fall to the default, so they get both images and
                // videos.
                case MEDIA_TYPE_ALL:
                default:
                    selectionArgs = mediaTypeArgs;
                    where = BASE_MEDIA_WHERE;
                    break;
            }
        } else if (!ObjectUtils.equals(QUERY_ALBUM_VIDEO, albumBean.albumId)) {
            if (ObjectUtils.equals(QUERY_ALBUM_FAVORITE, albumBean.albumId)) {
                // The root locale keeps the lowercased manufacturer string independent of the
                // device language, so the string cases below match.
                String brand = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
                boolean isOppoBrand = switch (brand) {
                    case "oppo", "oneplus", "realme" -> true;
                    default -> false;
                };
                // For these manufacturers the favourite album is read from a gallery content
                // provider, using albumBean.extraInfo as its id rather than albumId.
                if (isOppoBrand) {
                    String albumId = albumBean.extraInfo;
                    Logger.w(TAG, "getOppoFavorAlbumDetailCursor() called with: albumId = " + albumId + ", mediaType = " + mediaType + ", pageNum = " + pageNum + ", perPageCount = " + perPageCount);
                    // That provider is queried without a limit or offset, so page zero already
                    // carries the whole album, and later pages return null.
                    if (pageNum != 0) {
                        return null;
                    }
                    Uri uri = Uri.parse("content://com.open.gallery.smart.provider");
                    // This local projection shadows the field and lists the provider's own column
                    // names.
                    String[] projection = new String[]{"_id", "_data", "mime_type", "dateTaken", "date_modified"};
                    Uri detailedUri = uri.buildUpon().appendEncodedPath("albumDetail").build();
                    String[] args;
                    String selection = "keyword";
                    // The media filter is appended to the keyword argument
                    switch (mediaType) {
                        // With extraInfo "abc" and MEDIA_TYPE_PHOTO the single argument is
                        // "abc&mime_type=image"; the all-media case passes the id alone.
                        case MEDIA_TYPE_PHOTO:
                            args = new String[]{albumId + "&mime_type=image"};
                            break;
                        case MEDIA_TYPE_VIDEO:
                            args = new String[]{albumId + "&mime_type=video"};
                            break;
                        case MEDIA_TYPE_MOVING_PHOTO:
                            args = new String[]{albumId + "&isOlive=true"};
                            break;
                        case MEDIA_TYPE_ALL:
                        default:
                            args = new String[]{albumId};
                            break;
                    }

                    return context.getContentResolver()
                            .query(detailedUri, projection, selection, args, null);
                } else if (ObjectUtils.equals(Build.MANUFACTURER.toLowerCase(Locale.ROOT), "honor") && Build.VERSION.SDK_INT >= 30) {
                    // Reached only on API 30 or later with the matching manufacturer; queries the
                    // DataCenterStore favourite URI with offset, limit, sort and selection in a
                    // Bundle.
                    Logger.d(TAG, "getHonorFavorAlbumDetailCursor() called with: mediaType = " + mediaType + ", pageNum = " + pageNum + ", perPageCount = " + perPageCount);
                    final String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";
                    Uri uri = DataCenterStore.Favourite.getLocalUri();
                    String whereClause;
                    String[] favorArgs;

                    // The all-media clause has two placeholders to take both values of
                    // mediaTypeArgs, while a single type uses one placeholder with one argument.
                    if (mediaType == MEDIA_TYPE_ALL) {
                        whereClause = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
                                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)";
                    } else {
                        whereClause = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
                    }

                    switch (mediaType) {
                        case MEDIA_TYPE_PHOTO:
                            favorArgs = imageTypeArgs;
                            break;
                        case MEDIA_TYPE_VIDEO:
                            favorArgs = videoTypeArgs;
                            break;
                        case MEDIA_TYPE_MOVING_PHOTO:
                        case MEDIA_TYPE_ALL:
                        default:
                            favorArgs = mediaTypeArgs;
                            break;
                    }

                    Bundle queryArgs = new Bundle();
                    // The offset is pageNum times perPageCount, so page 1 with 30 per page skips
                    // 30 rows.
                    queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, pageNum * perPageCount);
                    queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, perPageCount);
                    queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
                    queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, whereClause);
                    queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, favorArgs);
                    // A null projection asks for every column the favourite store offers, so its
                    // columns may differ from this class's projection.
                    Cursor tempFavorCursor = context.getContentResolver().query(uri, null, queryArgs, null);
                    Logger.d(TAG, "getHonorFavorAlbumDetailCursor called, tempFavorCursor is " + tempFavorCursor);
                    return tempFavorCursor;
                } else if (ObjectUtils.equals(Build.MANUFACTURER.toLowerCase(Locale.ROOT), "vivo") && Build.VERSION.SDK_INT >= 30) {
                    // The version defaults to -1, so a missing gallery package skips the provider
                    // and falls through to the generic favourite query below.
                    ApplicationInfo info = null;
                    int galleyVersion = -1;
                    try {
                        info = context.getPackageManager().getApplicationInfo(
                                "com.vivo.gallery", PackageManager.GET_META_DATA);
                    } catch (PackageManager.NameNotFoundException e) {
                        Logger.w("FavoriteAlbumLoader", "pdsVersion package name not found exception");
                    }
                    if (info != null) {
                        // Bundle.getInt gives 0 for an absent key, which is also below the
                        // threshold.
                        galleyVersion = info.metaData.getInt("com.vivo.gallery.pds_support");
                        Logger.w("FavoriteAlbumLoader", "galleyVersion = " + galleyVersion);
                    }
                    // Only gallery metadata of 2004 or above uses the favourite provider; a value
                    // of 2003 falls through to the generic query.
                    if (galleyVersion >= 2004) {
                        Logger.d(TAG, "getViVoFavorAlbumDetailCursor() called with: mediaType = " + mediaType + ", pageNum = " + pageNum + ", perPageCount = " + perPageCount);
                        final Uri uri;

                        uri = Uri.parse("content://com.open.gallery.smart.provider/favorite");
                        Bundle queryArgs;
                        String[] favorArgs;
                        queryArgs = new Bundle();
                        queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, pageNum * perPageCount);
                        queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, perPageCount);
                        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");

                        switch (mediaType) {
                            case MEDIA_TYPE_PHOTO:
                                favorArgs = imageTypeArgs;
                                break;
                            case MEDIA_TYPE_VIDEO:
                                favorArgs = videoTypeArgs;
                                break;
                            case MEDIA_TYPE_MOVING_PHOTO:
                            case MEDIA_TYPE_ALL:
                            default:
                                favorArgs = mediaTypeArgs;
                                break;
                        }

                        // Selection args go into the bundle only for a type other than
                        // MEDIA_TYPE_ALL; the all-media request sends just paging and sort.
                        if (mediaType != MEDIA_TYPE_ALL) {
                            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, favorArgs);
                        }
                        return context.getContentResolver().query(uri, null, queryArgs, null);
                    }
                }
                // Reached for the favourite id when no vendor path returned. It builds the
                // ordinary type filter, and the favourite restriction is added later, only on the
                // Bundle path above Q.
                switch (mediaType) {
                    case MEDIA_TYPE_PHOTO:
                        selectionArgs = imageTypeArgs;
                        where = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND _size>0";
                        break;
                    case MEDIA_TYPE_VIDEO:
                        selectionArgs = videoTypeArgs;
                        where = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND _size>0";
                        break;
                    case MEDIA_TYPE_ALL:
                    default:
                        selectionArgs = mediaTypeArgs;
                        where = BASE_MEDIA_WHERE;
                        break;
                }
            } else {//如果查询指定相册的媒体
                switch (mediaType) {
                    case MEDIA_TYPE_PHOTO:
                        // The type value comes first and the bucket id second, matching the
                        // placeholder order in the clause.
                        selectionArgs = new String[]{
                                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                                albumBean.albumId
                        };
                        where = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND  "
                                + MediaStore.Files.FileColumns.BUCKET_ID + "=? AND _size>0";
                        break;
                    case MEDIA_TYPE_VIDEO:
                        selectionArgs = new String[]{
                                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                                albumBean.albumId
                        };
                        where = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND  "
                                + MediaStore.Files.FileColumns.BUCKET_ID + "=? AND _size>0";
                        break;
                    case MEDIA_TYPE_ALL:
                    default:
                        // Copies the two type values into a three-slot array and puts the bucket
                        // id last, as in [image, video, albumId], matching the two media_type
                        // placeholders and then bucket_id.
                        selectionArgs = Arrays.copyOf(mediaTypeArgs, mediaTypeArgs.length + 1);
                        selectionArgs[mediaTypeArgs.length] = albumBean.albumId;
                        where = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
                                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND  "
                                + MediaStore.Files.FileColumns.BUCKET_ID + "=? AND _size>0";
                        break;
                }
            }
        } else {//如果查询全部视频
            // Ignores mediaType, so the all-videos album yields only videos even when photos or
            // all media are requested.
            selectionArgs = videoTypeArgs;
            where = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND _size>0";
        }

        // Above Q, that is API 30 and up, the selection, favourite match and paging go in a
        // Bundle; API 29 and below fall back to SQL text.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Bundle arg = new Bundle();
            arg.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, where);
            arg.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
            // MATCH_ONLY restricts the MediaStore query to items marked as favourite, and it is
            // applied here only for the favourite id.
            if (ObjectUtils.equals(QUERY_ALBUM_FAVORITE, albumBean.albumId)) {
                arg.putInt(MediaStore.QUERY_ARG_MATCH_FAVORITE, MediaStore.MATCH_ONLY);
            }

            if (queryType == AlbumQueryType.QUERY_ALL) { //查询所有数据
                arg.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.Files.FileColumns.DATE_MODIFIED});
                arg.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
            } else { //分页查询
                arg.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.Files.FileColumns.DATE_MODIFIED});
                arg.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
                // Both branches sort by newest modification first; only the paged one adds a limit
                // and an offset.
                arg.putInt(ContentResolver.QUERY_ARG_LIMIT, perPageCount);
                arg.putInt(ContentResolver.QUERY_ARG_OFFSET, pageNum * perPageCount); //开始 index
            }
            return context.getContentResolver().query(contentUri, projection, arg, null);
        } else {
            final String order;
            if (queryType == AlbumQueryType.QUERY_ALL) { //查询所有数据
                order = ORDER_BY;
            } else {//分页查询
                // Below API 30 the paging is appended to the sort text, so page 2 with 50 per page
                // gives "date_modified DESC LIMIT 50 OFFSET 100".
                order = ORDER_BY + " LIMIT " + perPageCount + " OFFSET " + (pageNum * perPageCount);
            }
            // The final null argument means no cancellation signal.
            return  ContentResolverCompat.query(context.getContentResolver(), contentUri, projection, where, selectionArgs, order, null);
        }

    }
}
