/*
 * Loads the device's album lists, and the media inside one album, from cursors and pushes the
 * results to RxJava emitters. The collection loaders report back through the two onLoadFinished
 * overloads. Each overload disposes the subscription left by the previous cursor of the same
 * category, parses the new cursor on SchedulerProvider.SCHEDULER, and subscribes consumers that
 * store or emit the result. The album list is held in albums and emitted to scanCallback by
 * notifyScanEnd; per-album media reach mediaCallback through MediaLoadAction only while album is
 * set. addMediaBean turns one cursor row into a MediaBean and keeps it only if its file exists or
 * its content URI opens.
 */
package album.repo;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;

import media.AlbumQueryType;
import media.AlbumRepository;
import album.query.PermissionHelper;
import album.query.SchedulerProvider;

import app.action.DelegatingLambda;
import app.adapter.HashingTask;
import app.album.AlbumCollection;
import app.album.AlbumCursorLoader;
import app.callback.CursorCallback;
import app.callback.LoadCallback;
import app.callback.ResultCallback;
import app.error.CursorFailure;
import app.log.AppLog;
import app.dispatch2.ActionDispatcher;

import io.reactivex.Observable;

import com.dorbevo.sigma.album.dataloader.bean.AlbumBean;
import com.dorbevo.sigma.album.dataloader.bean.MediaBean;
import com.dorbevo.sigma.album.dataloader.collection.FavoriteCollection;
import com.dorbevo.sigma.album.dataloader.collection.VideoAlbumCollection;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class AlbumRepo implements AlbumRepository {
    public final Context context;
    public final AlbumCollection albumCollection;
    public final AlbumQueryConfig options;
    /**
     * Deferred VideoAlbumCollection. The constructor forces it only when hasVideos is true, so
     * without video support it is not created there.
     */
    public final kotlin.Lazy collectionLazy;
    /**
     * The album whose media are being loaded. While it is null, MediaLoadAction drops each parsed
     * media list instead of emitting it.
     */
    public AlbumBean album;
    /**
     * notifyScanEnd hands this same list instance to scanCallback, not a copy.
     */
    public final List<AlbumBean> albums;
    public boolean ready;
    /**
     * Each emitter is checked for null before use, so results that arrive while it is unset are
     * dropped.
     */
    public volatile io.reactivex.ObservableEmitter mediaCallback;
    public volatile io.reactivex.ObservableEmitter scanCallback;
    public boolean videoScanEnd;
    public boolean imageScanEnd;
    public final AlbumCursorLoader imageCollection;
    /**
     * hashCode of the last media cursor accepted. It is -1 until the first one, so a first cursor
     * is skipped only if its own hash happens to be -1.
     */
    public int lastCursorHash;
    /**
     * True only for type 0 with isSupportVideo set; any other type never gets the video
     * collection.
     */
    public final boolean hasVideos;
    /**
     * True only when isSupportFavorite is set and the device runs API level 30 (Android R) or
     * later.
     */
    public final boolean supportsFavorite;
    /**
     * Each load category keeps its own disposable, so a new cursor cancels only the in-flight work
     * of its own category.
     */
    public volatile io.reactivex.disposables.Disposable favoriteDisposable;
    public io.reactivex.disposables.Disposable albumLoadDisposable;
    public volatile io.reactivex.disposables.Disposable albumDisposable;
    public FavoriteCollection favoriteCollection;
    public volatile io.reactivex.disposables.Disposable mediaLoadDisposable;

    /**
     * Registers this repository as the callback of the album and image collections, and of the
     * video collection when hasVideos is true.
     */
    public AlbumRepo(Context context, AlbumQueryConfig album) {
        this.context = context;
        this.options = album;
        int type = album.type;
        this.albumCollection = new AlbumCollection(context, type);
        this.collectionLazy = kotlin.LazyKt.lazy(new DelegatingLambda(this, 4));
        this.albums = new LinkedList<>();
        this.imageCollection = new AlbumCursorLoader(context, type);
        this.lastCursorHash = -1;
        AlbumQueryType queryType = AlbumQueryType.QUERY_ALL;
        this.hasVideos = type == 0 && album.isSupportVideo;
        boolean supportsFavorite = false;
        if (album.isSupportFavorite) {
            String[] permissions = PermissionHelper.PERMISSIONS;
            supportsFavorite = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        }
        this.supportsFavorite = supportsFavorite;
        this.albumCollection.callback = this;
        // Reading getValue here creates the video collection, so it reports to this object from
        // construction on.
        if (this.hasVideos) {
            ((VideoAlbumCollection) this.collectionLazy.getValue()).callback = this;
        }
        this.imageCollection.callback = this;
    }

    /**
     * Album-list callback. isVideo is tested before isFavorite, so a cursor flagged as both takes
     * the video path. Each branch first disposes its own previous subscription, then parses the
     * cursor on SchedulerProvider.SCHEDULER and subscribes. The video and favorite paths share
     * AlbumCursorParser and AlbumListHandler, told apart by the flags 1 and 0.
     */
    @Override
    public final void onLoadFinished(Cursor cursor, boolean isVideo, boolean isFavorite) {
        AppLog.logDebug("XhsAlbumRepo", "onAlbumLoad, " + isVideo + ", " + isFavorite);
        if (isVideo) {
            io.reactivex.disposables.Disposable disposable = this.albumDisposable;
            if (disposable != null) {
                disposable.dispose();
            }
            // subscribeOn moves the parse and the subscriber callbacks below off the calling
            // thread onto SchedulerProvider.SCHEDULER.
            Observable source = Observable.just(cursor).subscribeOn(SchedulerProvider.SCHEDULER);
            AlbumCursorParser parser = new AlbumCursorParser(1, cursor, this);
            FunctionMapper mapper = new FunctionMapper(1, parser);
            Observable mapped = source.map(mapper);
            AlbumListHandler handler = new AlbumListHandler(this, 1);
            Observable observable = mapped.doOnSubscribe(new FunctionConsumer(1, handler));
            ResultCallback callback = new ResultCallback(3);
            ActionConsumer onNext = new ActionConsumer(callback, 2);
            CursorErrorHandler errorHandler = new CursorErrorHandler(1, cursor, this);
            // The disposable is stored so the next video cursor can cancel this run. Unlike the
            // general path, this path also passes a completion action that holds the cursor.
            this.albumDisposable = observable.subscribe(onNext, new ErrorConsumer(2, errorHandler), new CursorCompleteAction(1, cursor, this));
        } else if (isFavorite) {
            AppLog.logDebug("XhsAlbumRepo", "favoriteAlbumLoadFinish");
            io.reactivex.disposables.Disposable disposable3 = this.favoriteDisposable;
            if (disposable3 != null) {
                disposable3.dispose();
            }
            Observable source = Observable.just(cursor).subscribeOn(SchedulerProvider.SCHEDULER);
            AlbumCursorParser parser = new AlbumCursorParser(0, cursor, this);
            FunctionMapper mapper = new FunctionMapper(0, parser);
            Observable mapped = source.map(mapper);
            AlbumListHandler handler = new AlbumListHandler(this, 0);
            Observable observable = mapped.doOnSubscribe(new FunctionConsumer(0, handler));
            ResultCallback callback = new ResultCallback(2);
            ActionConsumer onNext = new ActionConsumer(callback, 1);
            CursorErrorHandler errorHandler = new CursorErrorHandler(0, cursor, this);
            this.favoriteDisposable = observable.subscribe(onNext, new ErrorConsumer(1, errorHandler), new CursorCompleteAction(0, cursor, this));
        } else {
            io.reactivex.disposables.Disposable disposable4 = this.albumLoadDisposable;
            // Null when no earlier general load exists; otherwise it tells whether that load had
            // already ended or been cancelled, and is only logged.
            Boolean valueOf = disposable4 != null ? Boolean.valueOf(disposable4.isDisposed()) : null;
            AppLog.logDebug("XhsAlbumRepo", "albumLoadFinish " + disposable4 + " " + valueOf);
            io.reactivex.disposables.Disposable disposable5 = this.albumLoadDisposable;
            if (disposable5 != null) {
                disposable5.dispose();
            }
            Observable source = Observable.just(cursor).subscribeOn(SchedulerProvider.SCHEDULER);
            ActionDispatcher function = new ActionDispatcher(this, 5);
            FunctionMapper mapper = new FunctionMapper(0, function);
            Observable mapped = source.map(mapper);
            CursorAction action = new CursorAction(this, cursor);
            Observable observable = mapped.doOnSubscribe(new FunctionConsumer(0, action));
            LoadCallback callback = new LoadCallback(7);
            ActionConsumer onNext = new ActionConsumer(callback, 1);
            CursorFailure failure = new CursorFailure(1, this, cursor);
            // This subscription passes only next and error handlers, so completion triggers
            // nothing here.
            this.albumLoadDisposable = observable.subscribe(onNext, new FunctionConsumer(1, failure));
        }
    }

    @Override
    public final void onLoadFinished(Cursor cursor, int soltId) {
        AppLog.logDebug("XhsAlbumRepo", "onAlbumMediaLoad " + soltId);
        if (cursor != null) {
            // A cursor whose hashCode matches the last accepted one is not parsed again, and the
            // pending subscription is kept.
            if (this.lastCursorHash == cursor.hashCode()) {
                AppLog.logDebug("XhsAlbumRepo", "onAlbumMediaLoad hashcode is same");
                return;
            }
            // Recorded before parsing starts, so a cursor delivered again is still skipped even if
            // its first parse failed.
            this.lastCursorHash = cursor.hashCode();
            io.reactivex.disposables.Disposable disposable = this.mediaLoadDisposable;
            if (disposable != null) {
                disposable.dispose();
            }
            Observable source = Observable.just(cursor).subscribeOn(SchedulerProvider.SCHEDULER);
            CursorAction action = new CursorAction(cursor, this);
            FunctionMapper mapper = new FunctionMapper(0, action);
            Observable mapped = source.map(mapper);
            MediaLoadAction loadAction = new MediaLoadAction(soltId, cursor, this);
            // Kind 0 forwards the parsed list to MediaLoadAction, which emits it and then closes
            // the cursor.
            ActionConsumer onNext = new ActionConsumer(loadAction, 0);
            CursorCallback cursorCallback = new CursorCallback(cursor, 9);
            FunctionConsumer onError = new FunctionConsumer(0, cursorCallback);
            HashingTask onComplete = new HashingTask();
            // Replaces the disposable disposed above, so a newer cursor cancels the older media
            // parse.
            this.mediaLoadDisposable = mapped.subscribe(onNext, onError, onComplete);
        }
    }

    /**
     * Appends a MediaBean for the cursor's current row to mediaList, so the cursor must already
     * sit on a row. Each column is looked up by name; a missing column (index below 0) falls back
     * to 0 or the empty string.
     */
    public final void addMediaBean(Cursor cursor, ArrayList<MediaBean> mediaList) {
        Parcelable.Creator<MediaBean> creator = MediaBean.CREATOR;
        int idIndex = cursor.getColumnIndex("_id");
        long id = idIndex >= 0 ? cursor.getLong(idIndex) : 0L;
        int mimeIndex = cursor.getColumnIndex("mime_type");
        // String columns are read only when the cell is typed FIELD_TYPE_STRING and is non-null; a
        // NULL or numeric cell gives the empty string.
        String mimeType = mimeIndex >= 0 && Cursor.FIELD_TYPE_STRING == cursor.getType(mimeIndex) && cursor.getString(mimeIndex) != null
                ? cursor.getString(mimeIndex) : "";
        int dataIndex = cursor.getColumnIndex("_data");
        String path = dataIndex >= 0 && Cursor.FIELD_TYPE_STRING == cursor.getType(dataIndex) && cursor.getString(dataIndex) != null
                ? cursor.getString(dataIndex) : "";
        int sizeIndex = cursor.getColumnIndex("_size");
        long size = sizeIndex >= 0 ? cursor.getLong(sizeIndex) : 0L;
        int durationIndex = cursor.getColumnIndex("duration");
        long duration = durationIndex >= 0 ? cursor.getLong(durationIndex) : 0L;
        int widthIndex = cursor.getColumnIndex("width");
        // Width and height need an integer-typed cell; a NULL or non-integer cell gives 0 rather
        // than a coerced value.
        int width = widthIndex >= 0 && Cursor.FIELD_TYPE_INTEGER == cursor.getType(widthIndex) ? cursor.getInt(widthIndex) : 0;
        int heightIndex = cursor.getColumnIndex("height");
        int height = heightIndex >= 0 && Cursor.FIELD_TYPE_INTEGER == cursor.getType(heightIndex) ? cursor.getInt(heightIndex) : 0;
        int dateAddedIndex = cursor.getColumnIndex("date_added");
        long dateAdded = dateAddedIndex >= 0 ? cursor.getLong(dateAddedIndex) : 0L;
        int dateModifiedIndex = cursor.getColumnIndex("date_modified");
        long dateModified = dateModifiedIndex >= 0 ? cursor.getLong(dateModifiedIndex) : 0L;
        String[] permissions = PermissionHelper.PERMISSIONS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int favoriteIndex = cursor.getColumnIndex("is_favorite");
            if (favoriteIndex >= 0) {
                cursor.getInt(favoriteIndex);
            }
        }
        int dateTakenIndex = cursor.getColumnIndex("datetaken");
        long dateTaken = dateTakenIndex >= 0 ? cursor.getLong(dateTakenIndex) : 0L;
        int orientationIndex = cursor.getColumnIndex("orientation");
        int orientation = orientationIndex >= 0 ? cursor.getInt(orientationIndex) : 0;
        // MIME type and orientation are set after construction because the constructor call takes
        // neither of them.
        MediaBean mediaBean = new MediaBean(id, "", path, dateAdded, dateModified, width, height, size, duration, dateTaken, 0);
        mediaBean.mimeType = mimeType;
        mediaBean.orientation = orientation;
        // A path that exists on disk is enough to keep the row. Otherwise the row is kept only if
        // its MediaStore content URI opens.
        if (new File(mediaBean.path).exists()) {
            mediaList.add(mediaBean);
        } else {
            Uri contentUri = null;
            // Without a positive id no URI is built, so the row is dropped and the warning shows a
            // null uri and a null reason. For example, id 42 with mime video/mp4 gives the
            // external video URI with 42 appended, while image/jpeg or an empty MIME type gives
            // the external images URI.
            if (mediaBean.id > 0L) {
                contentUri = kotlin.text.StringsKt.startsWith(mediaBean.mimeType, "video/", false)
                        ? ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), mediaBean.id)
                        : ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), mediaBean.id);
            }
            boolean readable = false;
            String str = null;
            if (contentUri != null) {
                InputStream inputStream = null;
                try {
                    // A stream that opens shows the item is readable. It is opened only to test
                    // access and is closed in finally.
                    inputStream = this.context.getContentResolver().openInputStream(contentUri);
                    if (inputStream != null) {
                        mediaList.add(mediaBean);
                        readable = true;
                    } else {
                        str = "openInputStream failed";
                    }
                } catch (Exception e) {
                    AppLog.logError("XhsAlbumRepo", e);
                    // String.valueOf turns a missing exception message into the text null, so the
                    // reason is never a null reference here.
                    str = String.valueOf(e.getMessage());
                } finally {
                    if (inputStream != null) {
                        try {
                            // A close failure is only logged and does not change whether the bean
                            // was added.
                            inputStream.close();
                        } catch (Throwable th) {
                            AppLog.logError("XhsAlbumRepo", th);
                        }
                    }
                }
            }
            if (!readable) {
                AppLog.logWarn("XhsAlbumRepo", "Image doesn't exist and the path is:" + mediaBean.path + ", uri: " + contentUri + ",reason: " + str);
            }
        }
    }

    /**
     * Calls notifyScanEnd only when both imageScanEnd and videoScanEnd are false; if either is
     * true, nothing is emitted.
     */
    public final void checkScanEnd() {
        AppLog.logDebug("XhsAlbumRepo", "judgeScanAlbumEnd, " + this.imageScanEnd + ", " + this.videoScanEnd);
        if (!this.imageScanEnd && !this.videoScanEnd) {
            notifyScanEnd();
        }
    }

    /**
     * Emits the albums list to scanCallback; with no emitter set, it only logs the size.
     */
    public final void notifyScanEnd() {
        AppLog.logDebug("XhsAlbumRepo", "scanAlbumEnd size = " + ((LinkedList) this.albums).size());
        io.reactivex.ObservableEmitter albumResultCallback = this.scanCallback;
        if (albumResultCallback != null) {
            albumResultCallback.onNext(this.albums);
        }
    }
}
