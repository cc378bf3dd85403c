/*
 * Holds the content-provider contract for the media data center: the authority, the URIs built
 * from it for the local device's live photos and favourites, and the column names that apply to
 * them. Each URI is built from the content scheme and the authority, then the device segment, then
 * the collection segment.
 */
package com.hihonor.mcs.media.datacenter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;

/**
 * DataCenterStore
 */

public class DataCenterStore {
    private static final String TAG = "DataCenterStore";

    /**
     * Every URI below starts from this authority, through AUTHORITY_URI.
     */
    public static final String DATA_CENTER_AUTHORITY = "com.hihonor.mediadatacenter.provider";

    /**
     * default authority uri
     */
    public static final Uri AUTHORITY_URI = Uri.parse(ContentResolver.SCHEME_CONTENT
            + "://" + DATA_CENTER_AUTHORITY);

    /**
     * default local device
     */
    public static final String LOCAL_DEVICE = "local";

    /**
     * Base columns for media/livephoto
     */
    public interface BaseColumns {
        /**
         * Column names shared by the media collections; LivePhotoColumns extends this set and adds
         * mime_type and description.
         */
        String ID = "_id";
        String MP_ID = "mp_id";
        String THUMB_RAW_KEY = "thumb_raw_key";
        String GENERATION_ADDED = "generation_added";
        String GENERATION_MODIFIED = "generation_modified";
        String SIZE = "_size";
        String DISPLAY_NAME = "_display_name";
        String TITLE = "title";
        String DATE_ADDED = "date_added";
        String DATE_MODIFIED = "date_modified";
        String DATA = "_data";
        String BUCKET_ID = "bucket_id";
        String BUCKET_DISPLAY_NAME = "bucket_display_name";
        String DURATION = "duration";
        String ORIENTATION = "orientation";
        String VOLUME_NAME = "volume_name";
        String DATE_TAKEN = "datetaken";
        String WIDTH = "width";
        String HEIGHT = "height";
        String RESOLUTION = "resolution";
    }

    /**
     * LivePhotos
     */
    public static final class LivePhotos {
        /**
         * livephotos uri for local device
         *
         * @return uris
         */
        public static Uri getLocalUri() {
            return AUTHORITY_URI.buildUpon().appendPath(LOCAL_DEVICE)
                    .appendPath("livephotos").build();
        }

        /**
         * livephotos uri for local device
         *
         * @param id long
         * @return Uri
         */
        public static Uri getLocalUri(long id) {
            // Appends the id as a final path segment, so id 42 gives .../local/livephotos/42.
            return ContentUris.withAppendedId(getLocalUri(), id);
        }

        /**
         * Columns for live photos
         */
        public interface LivePhotoColumns extends BaseColumns {
            String MIME_TYPE = "mime_type";
            String DESCRIPTION = "description";
        }
    }

    /**
     * Favourite
     */
    public static final class Favourite {
        /**
         * favourite uri for local device
         *
         * @return uris
         */
        public static Uri getLocalUri() {
            // Same layout as the live-photo collection but ending in /local/favourite; no per-id
            // variant is offered here.
            return AUTHORITY_URI.buildUpon().appendPath(LOCAL_DEVICE)
                    .appendPath("favourite").build();
        }
    }
}
