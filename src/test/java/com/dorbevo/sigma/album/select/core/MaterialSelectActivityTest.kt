package com.dorbevo.sigma.album.select.core

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import app.bootstrap2.AppInitializer
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The album picker as the avatar editor opens it: with media access granted, the media store's photos
 * load into the picker's grid.
 */
@RunWith(RobolectricTestRunner::class)
class MaterialSelectActivityTest {
    /** The device's media store: one "files" table that answers the picker's queries. */
    class MediaStoreProvider : ContentProvider() {
        val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, bucket_id TEXT, bucket_display_name TEXT, _data TEXT, " +
                "media_type INTEGER, _size INTEGER, mime_type TEXT, width INTEGER, height INTEGER, date_added INTEGER, " +
                "date_modified INTEGER, datetaken INTEGER, orientation INTEGER, duration INTEGER, is_favorite INTEGER, " +
                "_display_name TEXT, title TEXT)")
        }
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            db.query("files", projection, selection, args, null, null, sort)
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun photosOfTheMediaStoreFillThePicker() {
        StartApp.createProviders()
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.initSdks(app)
        val photo = File(app.cacheDir, "run.jpg").apply { writeBytes(ByteArray(64)) }
        val media = Robolectric.buildContentProvider(MediaStoreProvider::class.java)
            .create(ProviderInfo().apply { authority = "media" }).get()
        media.db.execSQL("INSERT INTO files (_id, bucket_id, bucket_display_name, _data, media_type, _size, mime_type, width, " +
            "height, date_added, date_modified) VALUES (1, 'b1', 'Camera', ?, 1, 64, 'image/jpeg', 8, 8, 1, 1)", arrayOf(photo.path))
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
        // The avatar editor's config (ClickDelegate): one photo, cropped.
        val cfg = MaterialSelectPageCfg("publish_album", null, 15, true, 1, 100.0f, 100.0f, false, null, 1.0f, 1, 0,
            "photo", 0, "album", "album", "", Bundle(), null, "all", null, false)
        val intent = Intent(app, MaterialSelectActivity::class.java).putExtra("page_config", cfg)

        val activity = Robolectric.buildActivity(MaterialSelectActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MaterialSelectFragment>().single()
        val deadline = System.currentTimeMillis() + 10_000
        while (fragment.allMedia.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(1, fragment.allMedia.size)
        assertEquals(photo.path, (fragment.allMedia[0] as Item).path)
    }
}
