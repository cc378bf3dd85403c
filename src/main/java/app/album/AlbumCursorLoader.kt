/*
 * Runs one media query for an album page and passes the resulting cursor, which may be null, to
 * callback.onLoadFinished together with the page number. Each loadAlbumCursor call first copies
 * its arguments into the public fields. It then picks a selection by album id: "-1" is every item
 * of mediaType, "-2" is videos only, "-3" is favourites, and any other id is matched against
 * bucket_id. Favourites on oppo, oneplus and realme, on honor from R, and on vivo with a new
 * enough gallery go to vendor providers and return early. Everything else falls through to one
 * MediaStore query, built from a Bundle on R and later or from a SQL sort string before that.
 */
package app.album

import android.content.ContentResolver
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.ContentResolverCompat
import androidx.core.net.toUri
import app.log.AppLog
import com.hihonor.mcs.media.datacenter.DataCenterStore
import com.dorbevo.sigma.album.dataloader.bean.AlbumBean
import com.dorbevo.sigma.album.dataloader.main.MediaLoader
import java.util.Locale
import media.AlbumQueryType
import media.AlbumRepository

/**
 * The mediaType constructor value drives every branch: 1 selects images, 2 selects videos, and 0
 * or any other value selects both kinds. It is fixed per instance, while the album and paging
 * change with each call.
 */
class AlbumCursorLoader(val context: Context, val mediaType: Int) {
    /**
     * These four fields are overwritten at the start of every loadAlbumCursor call, so their
     * initial values only show until the first load.
     */
    var album: AlbumBean? = null
    var queryMode = AlbumQueryType.QUERY_ALL
    var pageNum = 0
    var perPageCount = 200
    /**
     * JvmField exposes the callback as a plain field to Java callers. It may stay null, in which
     * case a finished load is simply dropped.
     */
    @JvmField
    var callback: AlbumRepository? = null
    //常规查询的loader
    var loader: MediaLoader? = null
    /**
     * Every path ends in the callback call at the bottom. A later call overwrites the stored album
     * and paging state of an earlier one.
     */
    fun loadAlbumCursor(album: AlbumBean?, queryMode: AlbumQueryType, pageNum: Int, perPageCount: Int) {
        this.album = album
        this.queryMode = queryMode
        this.pageNum = pageNum
        this.perPageCount = perPageCount
        // The MediaLoader is created once and then reused. It supplies the content URI, the
        // projection, its own context and the image, video and mixed media_type argument arrays
        // used below.
        if (loader == null) {
            loader = MediaLoader(context)
        }
        // Stays null when no branch runs a query, for example an oppo favourites request with
        // pageNum above 0. The callback then receives null.
        var cursor: Cursor? = null
        // A null album is replaced by a fresh AlbumBean, so the albumId checks below never
        // dereference null.
        val currentAlbum = this.album ?: AlbumBean()
        // Vendor favourite queries return early and skip the generic MediaStore query below
        if (loader != null) run loadCursor@{
            cursor = null
            // Shadows the constructor context, so all queries below go through the loader's own
            // context.
            val context = loader!!.context
            var selection: String
            var selectArg: Array<String>
            if (currentAlbum.albumId == "-1") {
                when (mediaType) {
                    1 -> {
                        selection = "media_type=? AND _size>0"
                        selectArg = loader!!.imageType
                    }

                    2 -> {
                        selection = "media_type=? AND _size>0"
                        selectArg = loader!!.videoType
                    }

                    else -> {
                        selection = "(media_type=? OR media_type=?) AND _size>0"
                        selectArg = loader!!.mediaTypes
                    }
                }
            } else if (currentAlbum.albumId != "-2") {
                if (currentAlbum.albumId == "-3") {
                    // Locale.ROOT keeps the brand comparison independent of the device language,
                    // so a locale with special casing rules cannot change the lowered text.
                    val deviceBrand = Build.MANUFACTURER.lowercase(Locale.ROOT)
                    if ("oppo" == deviceBrand || "oneplus" == deviceBrand || "realme" == deviceBrand) {
                        // The favourite album id for the vendor provider comes from extraInfo, not
                        // from albumId.
                        val favID = currentAlbum.extraInfo
                        AppLog.logInfo("MediaLoader", "getOppoFavorAlbumDetailCursor() called with: albumId = " + favID + ", mediaType = " + this.mediaType + ", pageNum = " + this.pageNum + ", perPageCount = " + this.perPageCount)
                        // This provider is queried without any offset or limit, so only page 0
                        // gets a cursor. Later pages skip the query but still return early and
                        // deliver null.
                        if (this.pageNum == 0) {
                            val rootURI =
                                "content://com.open.gallery.smart.provider".toUri()
                            val projection =
                                arrayOf("_id", "_data", "mime_type", "dateTaken", "date_modified")
                            val favorSourceUri =
                                rootURI.buildUpon().appendEncodedPath("albumDetail").build()
                            //筛选条件拼接"keyword",
                            //type=0为全部mediaType 1图片 2视频
                            val selectionArgs: Array<String?>?
                            val keyword = "keyword"
                            // The mime filter rides inside the single selection argument, so an
                            // extraInfo of X with mediaType 2 becomes "X&mime_type=video". A
                            // mediaType of 0 or any other value passes the id alone.
                            selectionArgs = when (mediaType) {
                                0 -> {
                                    arrayOf(favID)
                                }

                                1 -> {
                                    arrayOf(
                                        "$favID&mime_type=image"
                                    )
                                }

                                2 -> {
                                    arrayOf(
                                        "$favID&mime_type=video"
                                    )
                                }

                                else -> {
                                    arrayOf(favID)
                                }
                            }
                            // The selection string is the literal word keyword, and the id text
                            // travels in selectionArgs.
                            cursor = context.contentResolver.query(
                                favorSourceUri,
                                projection,
                                keyword,
                                selectionArgs,
                                null
                            )
                        }
                        // Returning here skips the MediaStore query below, even when no cursor was
                        // made.
                        return@loadCursor
                    } else if ("honor" == deviceBrand && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        AppLog.logDebug("MediaLoader", "getHonorFavorAlbumDetailCursor() called with: mediaType = " + this.mediaType + ", pageNum = " + this.pageNum + ", perPageCount = " + this.perPageCount)
                        val uri: Uri = DataCenterStore.Favourite.getLocalUri()
                        // The media_type values follow MediaStore's convention of 1 for images and
                        // 3 for videos. A mediaType of 0 or an unknown value asks for both with an
                        // OR of two placeholders.
                        selection = when (mediaType) {
                            0 -> "(media_type=? OR media_type=?)"
                            1 -> "media_type=?"
                            2 -> "media_type=?"
                            else -> "media_type=?"
                        }
                        selectArg = when (mediaType) {
                            0 -> arrayOf(1.toString(), 3.toString())
                            1 -> arrayOf(1.toString())
                            2 -> arrayOf(3.toString())
                            else -> arrayOf(1.toString(), 3.toString())
                        }
                        val queryArgs = Bundle()
                        // The offset is pageNum times perPageCount, so page 2 at 200 per page
                        // skips 400 rows and returns at most 200, newest date_modified first.
                        queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, (this.pageNum * this.perPageCount))
                        queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, this.perPageCount)
                        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")
                        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                        queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectArg)
                        cursor = context.contentResolver.query(uri, null, queryArgs, null)
                        AppLog.logDebug("MediaLoader", "getHonorFavorAlbumDetailCursor called, tempFavorCursor is $cursor")
                        return@loadCursor
                    } else if ("vivo" == deviceBrand && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        var applicationInfo: ApplicationInfo? = null
                        val pdsVersion = "com.vivo.gallery"
                        try {
                            // The gallery package's meta-data decides whether the vivo favourite
                            // provider is used. A missing package is logged and treated as version
                            // -1.
                            applicationInfo = context.packageManager
                                .getApplicationInfo(
                                    pdsVersion,
                                    PackageManager.GET_META_DATA
                                )
                        } catch (e: PackageManager.NameNotFoundException) {
                            AppLog.logInfo(
                                "FavoriteAlbumLoader",
                                "pdsVersion package name not found exception"
                            )
                        }
                        val galleyVersion: Int
                        if (applicationInfo != null) {
                            galleyVersion = applicationInfo.metaData.getInt("com.vivo.gallery.pds_support")
                            AppLog.logInfo("FavoriteAlbumLoader", "galleyVersion = $galleyVersion")
                        } else {
                            galleyVersion = -1
                        }
                        // Below 2004, which includes the -1 for a missing package, the request
                        // takes a generic type selection. It then reaches the MediaStore query,
                        // where the favourite match is added, because this branch already requires
                        // R.
                        if (galleyVersion >= 2004) {
                            AppLog.logDebug("MediaLoader", "getViVoFavorAlbumDetailCursor() called with: mediaType = " + this.mediaType + ", pageNum = " + this.pageNum + ", perPageCount = " + this.perPageCount)
                            val rootUri = "content://com.open.gallery.smart.provider/favorite".toUri()
                            val queryArgs = Bundle()
                            queryArgs.putInt(
                                ContentResolver.QUERY_ARG_OFFSET,
                                this.pageNum * this.perPageCount
                            )
                            queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, this.perPageCount)
                            queryArgs.putString(
                                ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
                            )
                            when (mediaType) {
                                0 -> selectArg = arrayOf(1.toString(), 3.toString())
                                1 -> selectArg = arrayOf(1.toString())
                                2 -> selectArg = arrayOf(3.toString())
                                else -> selectArg = arrayOf(1.toString(), 3.toString())
                            }
                            // Only the selection arguments go into the Bundle, never a selection
                            // string. For mediaType 0 not even those are added, so the selectArg
                            // computed for 0 stays unused.
                            if (mediaType != 0) queryArgs.putStringArray(
                                ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                                selectArg
                            )
                            cursor =
                                context.contentResolver.query(rootUri, null, queryArgs, null)
                            return@loadCursor
                        } else {
                            selection = when (mediaType) {
                                1 -> {
                                    selectArg = loader!!.imageType
                                    "media_type=? AND _size>0"
                                }

                                2 -> {
                                    selectArg = loader!!.videoType
                                    "media_type=? AND _size>0"
                                }

                                else -> {
                                    selectArg = loader!!.mediaTypes
                                    "(media_type=? OR media_type=?) AND _size>0"
                                }
                            }
                        }
                    } else {
                        // Other brands keep the plain type filter. The favourite restriction comes
                        // only from QUERY_ARG_MATCH_FAVORITE, which is set only on the R and later
                        // path.
                        when (mediaType) {
                            1 -> {
                                selection = "media_type=? AND _size>0"
                                selectArg = loader!!.imageType
                            }

                            2 -> {
                                selection = "media_type=? AND _size>0"
                                selectArg = loader!!.videoType
                            }

                            else -> {
                                selection = "(media_type=? OR media_type=?) AND _size>0"
                                selectArg = loader!!.mediaTypes
                            }
                        }
                    }
                } else {
                    // Any other album id is taken as a bucket id and appended last, matching the
                    // bucket_id placeholder that follows the media_type ones.
                    when (mediaType) {
                        1 -> {
                            selection =
                                "media_type=? AND  bucket_id=? AND _size>0"
                            selectArg = arrayOf(1.toString(), currentAlbum.albumId)
                        }

                        2 -> {
                            selection =
                                "media_type=? AND  bucket_id=? AND _size>0"
                            selectArg = arrayOf(3.toString(), currentAlbum.albumId)
                        }

                        else -> {
                            selection =
                                "(media_type=? OR media_type=?) AND  bucket_id=? AND _size>0"
                            // mediaTypes plus the id must give three arguments for the three
                            // placeholders, which holds only when mediaTypes has exactly two
                            // entries.
                            selectArg = loader!!.mediaTypes + currentAlbum.albumId
                        }
                    }
                }
            } else {
                // The "-2" album is served as videos whatever mediaType is.
                selection = "media_type=? AND _size>0"
                selectArg = loader!!.videoType
            }
            // Used only on the pre-R path; the Bundle path sorts through QUERY_ARG_SORT_COLUMNS
            // instead.
            val sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
            // Greater than Q means R or later, where Bundle query arguments carry the selection,
            // sorting, paging and favourite match.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                val queryArgs = Bundle()
                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                queryArgs.putStringArray(
                    ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                    selectArg
                )
                // On this path "-3" keeps its type selection and gains MediaStore's favourite-only
                // match.
                if (currentAlbum.albumId == "-3") {
                    queryArgs.putInt(
                        MediaStore.QUERY_ARG_MATCH_FAVORITE,
                        MediaStore.MATCH_ONLY
                    )
                }
                // QUERY_ALL loads every matching row in one cursor, while other modes add a limit
                // and an offset of pageNum times perPageCount. Direction 1 is ContentResolver's
                // descending constant, so both cases put the most recently modified item first.
                if (queryMode == AlbumQueryType.QUERY_ALL) {
                    queryArgs.putStringArray(
                        ContentResolver.QUERY_ARG_SORT_COLUMNS,
                        arrayOf(MediaStore.Files.FileColumns.DATE_MODIFIED)
                    )
                    queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, 1)
                } else {
                    queryArgs.putStringArray(
                        ContentResolver.QUERY_ARG_SORT_COLUMNS,
                        arrayOf(MediaStore.Files.FileColumns.DATE_MODIFIED)
                    )
                    queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, 1)
                    queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, this.perPageCount)
                    queryArgs.putInt(
                        ContentResolver.QUERY_ARG_OFFSET,
                        (this.pageNum) * this.perPageCount
                    )
                }
                cursor = context.contentResolver.query(
                    loader!!.contentUri, loader!!.projection, queryArgs, null
                )
            } else {
                // Before R, paging is appended to the sort order text, so page 3 at 200 per page
                // gives "date_modified DESC LIMIT 200 OFFSET 600".
                var query: String? = sortOrder
                if (queryMode != AlbumQueryType.QUERY_ALL) {
                    query = sortOrder + " LIMIT " + perPageCount + " OFFSET " + pageNum * this.perPageCount
                }
                cursor = ContentResolverCompat.query(
                    context.contentResolver,
                    loader!!.contentUri,
                    loader!!.projection,
                    selection,
                    selectArg,
                    query,
                    null as android.os.CancellationSignal?
                )
            }
        }

        // Nothing here closes the cursor, so the callback receives it open, together with the
        // stored pageNum.
        if (callback != null) {
            callback!!.onLoadFinished(cursor, this.pageNum)
        }
    }
}
