/*
 * Describes one media file for selection and preview, holding its path, size, dimensions, dates,
 * URI and image, GIF or video kind, and passes it between components as a Parcelable. setPath goes
 * through an observable delegate whose afterChange recomputes isImage, isImageMime and isGif from
 * the path's MIME type. This covers the factory, copy and unparceling as well. Video duration
 * comes from cachedDuration when it is positive, and otherwise is read from the file through
 * MediaMetadataRetriever. Equality uses rawPath, path and fileSize, while hashCode uses the path
 * alone; these stay consistent because equal items always share a path.
 */
package com.dorbevo.sigma.album.api.data;

import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import kotlin.collections.EmptyList;

import app.task3.ColorSpaceType;
import media.MediaItem;

import com.lorvodex.utils.XYUtilsCenter;

import functions.IconFactory;

import delegates.ObservableProperty;

import java.io.File;
import java.util.List;

import logging.Logger;

import config.ConfigManager;

import kotlin.reflect.KProperty;

import objects.ObjectUtils;

import utils.MimeUtils;

import text.StringUtils;

import core.Lazy;
import core.Result;

import collections.EmptyList;

import unnamed.PropertyReferences;

public class Item implements Parcelable, MediaItem {
    /**
     * Holds the one property reference for "path", which getPath and setPath pass as the key to
     * pathDelegate. The static block fills it.
     */
    public static final KProperty<Object>[] pathProperties;

    public static final ItemFactory FACTORY = new ItemFactory();

    public boolean isImage;
    public boolean isImageMime;
    public boolean isVideo;
    public boolean isGif;

    public boolean showPreview = true;
    public boolean visible = true;
    public int width;
    public int height;
    public int orientation;

    public String thumbPath = "";

    public String originalPath = "";

    public Uri uri;

    public String rawPath;
    public long cachedDuration;
    public long id;
    public int mediaType;
    public long dateTaken;
    public long dateModified;
    public long fileSize;

    public List<Integer> tags;

    public String extra;

    public String displayName;

    /**
     * Source of the FileCompat returned by getFile. Both isFileExists and getDuration reach the
     * file through it.
     */
    public final Lazy<FileCompat> fileLazy;

    public static final class ItemFactory {
        /**
         * Sets the path first so the type flags are derived. It then uses a file URI only when the
         * file exists on disk, and Uri.EMPTY otherwise.
         */
        public final Item create(String path, int width, int height) {
            Item item = new Item();
            item.setPath(path);
            File file = new File(path);
            item.uri = file.exists() ? Uri.fromFile(file) : Uri.EMPTY;
            item.width = width;
            item.height = height;
            return item;
        }
    }

    public Item() {
        Uri uri = Uri.EMPTY;
        this.uri = uri;
        this.rawPath = "";
        this.tags = EmptyList.INSTANCE;
        this.extra = "";
        this.displayName = "";
        ColorSpaceType colorSpace = ColorSpaceType.SRGB;
        IconFactory fileFactory = new IconFactory(this, 4);
        this.fileLazy = new Lazy<>(fileFactory);
    }

    @Override // media.MediaItem
    public final int getMediaType() {
        // isImage is checked first, so an item flagged as both image and video reports 1. The
        // result comes from the flags, not from the mediaType field.
        if (isImage) {
            return 1;
        }
        return isVideo ? 2 : 0;
    }

    public final Item copy() {
        Item item = new Item();
        item.id = this.id;
        item.uri = this.uri;
        item.mediaType = this.mediaType;
        item.rawPath = this.rawPath;
        // Going through setPath re-derives isImage, isImageMime and isGif instead of copying them.
        // displayName, extra and visible are not copied and keep their constructor defaults. The
        // tags list is shared by reference.
        item.setPath(getPath());
        item.fileSize = this.fileSize;
        item.cachedDuration = this.cachedDuration;
        item.width = this.width;
        item.height = this.height;
        item.thumbPath = this.thumbPath;
        item.originalPath = this.originalPath;
        item.tags = this.tags;
        item.isVideo = this.isVideo;
        item.showPreview = this.showPreview;
        item.dateTaken = this.dateTaken;
        item.dateModified = this.dateModified;
        item.orientation = this.orientation;
        return item;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof Item)) {
            return false;
        }
        Item item = (Item) obj;
        return ObjectUtils.areEqual(this.rawPath, item.rawPath) && ObjectUtils.areEqual(getPath(), item.getPath()) && this.fileSize == item.fileSize;
    }

    public final long getDuration() {
        try {
            long duration = this.cachedDuration;
            // A positive cached value returns at once; zero or a negative value falls through to
            // the config check and then the retriever. A value read from the file is returned but
            // never stored back into cachedDuration, so each later call reads the file again.
            if (duration > 0) {
                return duration;
            }
            Application application = XYUtilsCenter.getApplication();
            Uri contentUri = getFile().getContentUri();
            // When the configured level is 3 or lower, the duration is reported as 0 without
            // opening the file. In that case isLongVideo is false for uncached videos.
            if (ConfigManager.getInstance(XYUtilsCenter.getApplication()).level.getValue() <= 3) {
                return 0L;
            }
            long startTime = System.currentTimeMillis();
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                try {
                    mediaMetadataRetriever.setDataSource(application, contentUri);
                    // Key 9 is the retriever's duration key, in milliseconds. Missing metadata
                    // gives 0, and a data-source or parse failure is printed and also gives 0.
                    String durationText = mediaMetadataRetriever.extractMetadata(9);
                    return durationText != null ? Long.parseLong(durationText) : 0L;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return 0L;
                }
            } finally {
                // Runs on every exit path, so the retriever is released and the elapsed time is
                // logged even when reading failed.
                mediaMetadataRetriever.release();
                Logger.debug("Capa_Item", "getVideoDurationAsync called, videoUri = " + contentUri + ", cost is " + (System.currentTimeMillis() - startTime));
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows checked exceptions (such as those from release()) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override // media.MediaItem
    public final long getDurationMs() {
        return getDuration();
    }

    public final FileCompat getFile() {
        return this.fileLazy.getValue();
    }

    @Override // media.MediaItem
    public final long getId() {
        return this.id;
    }

    public final String getPath() {
        return (String) this.pathDelegate.getValue(this, pathProperties[0]);
    }

    public final boolean isFileExists() {
        // An empty path counts as absent without touching the file wrapper.
        if (getPath().length() == 0) {
            return false;
        }
        return getFile().exists();
    }

    public final boolean isLongVideo() {
        // The threshold is 1000 ms: a duration of 999 gives false and 1000 gives true. A duration
        // read as 0, including the low-level case above, counts as short.
        return getDuration() >= 1000;
    }

    public final void setPath(String str) {
        this.pathDelegate.setValue(this, pathProperties[0], str);
    }

    @Override // java.lang.Object
    public final String toString() {
        return androidx.appcompat.widget.a_2.c("path: ", getPath());
    }

    @Override // media.MediaItem
    public final String getDisplayPath() {
        return this.displayName.length() == 0 ? getPath() : this.displayName;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The write order must match createFromParcel field for field. isImage, isImageMime and
        // isGif are not written because setPath recomputes them on read. isVideo, tags, extra,
        // displayName, showPreview and visible are not carried and come back at their defaults.
        parcel.writeLong(id);
        parcel.writeInt(mediaType);
        parcel.writeString(rawPath);
        parcel.writeLong(fileSize);
        parcel.writeLong(cachedDuration);
        parcel.writeString(getPath());
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeString(thumbPath);
        parcel.writeString(originalPath);
        parcel.writeString(uri.toString());
        parcel.writeLong(dateTaken);
        parcel.writeLong(dateModified);
        parcel.writeInt(orientation);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel parcel) {
            Item item = new Item();
            item.id = parcel.readLong();
            item.mediaType = parcel.readInt();
            String readString = parcel.readString();
            if (readString == null) {
                readString = "";
            }
            item.rawPath = readString;
            item.fileSize = parcel.readLong();
            item.cachedDuration = parcel.readLong();
            String readString2 = parcel.readString();
            if (readString2 == null) {
                readString2 = "";
            }
            // Uses setPath rather than a field write, so the type flags are rebuilt from the
            // received path.
            item.setPath(readString2);
            item.width = parcel.readInt();
            item.height = parcel.readInt();
            String readString3 = parcel.readString();
            if (readString3 == null) {
                readString3 = "";
            }
            item.thumbPath = readString3;
            String readString4 = parcel.readString();
            item.originalPath = readString4 != null ? readString4 : "";
            Object parsedUri;
            try {
                parsedUri = Uri.parse(parcel.readString());
            } catch (Throwable throwable) {
                // A parse failure is captured as a Result.Failure and then replaced by Uri.EMPTY,
                // so a URI string that fails to parse does not abort unparceling.
                parsedUri = new Result.Failure(throwable);
            }
            Uri uri = Uri.EMPTY;
            if (parsedUri instanceof Result.Failure) {
                parsedUri = uri;
            }
            item.uri = (Uri) parsedUri;
            item.dateTaken = parcel.readLong();
            item.dateModified = parcel.readLong();
            item.orientation = parcel.readInt();
            return item;
        }

        @Override
        public Item[] newArray(int i) {
            return new Item[i];
        }
    };

    static {
        KProperty<Object>[] kPropertyArr = new KProperty[1];
        // Reference to the mutable path property together with its getter signature. It serves as
        // the KProperty argument to the delegate.
        kPropertyArr[0] = PropertyReferences.mutableProperty1(Item.class, "path", "getPath()Ljava/lang/String;", 0);
        pathProperties = kPropertyArr;
    }

    public final ObservableProperty<String> pathDelegate = new ObservableProperty<String>("") {
        @Override
        public final void afterChange(KProperty<?> property, String oldValue, String newValue) {
            Item item = Item.this;
            MimeUtils mimeUtils = MimeUtils.INSTANCE;
            // isImage uses the MIME helper's own image check, isImageMime requires a MIME type
            // beginning with "image/", and isGif compares the type against "image/gif". A path
            // with no known MIME type leaves both MIME-based flags false.
            item.isImage = mimeUtils.isImage(newValue);
            String mimeType = mimeUtils.getMimeType(newValue);
            item.isImageMime = mimeType != null ? StringUtils.startsWith(mimeType, "image/", false) : false;
            String mimeType2 = mimeUtils.getMimeType(newValue);
            item.isGif = mimeType2 != null ? StringUtils.equals(mimeType2, "image/gif", true) : false;
        }
    };

    @Override // java.lang.Object
    public final int hashCode() {
        return getPath().hashCode() + 31;
    }
}
