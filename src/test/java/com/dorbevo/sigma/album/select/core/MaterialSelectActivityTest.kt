/*
 * Drives the album picker under Robolectric against an in-memory media store. Every test starts
 * with openPicker, which registers MediaStoreProvider under the "media" authority, inserts one
 * JPEG row pointing at a cache file, grants media-read permissions and starts
 * MaterialSelectActivity with an avatar-style page config. It then idles the main looper until the
 * picker's fragment holds media. Tests check the loaded item, the container's top margin, the
 * thumbnail's tag, and which screen a tapped thumbnail or check area starts. laidOutView forces a
 * 1080x1920 layout so the grid's item views exist to be searched.
 */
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
import analytics.events.ClipAvatarTracker
import android.view.View
import android.view.ViewGroup
import com.dorbevo.sigma.album.api.clip.ClipActivity
import com.dorbevo.sigma.album.preview.view.MaterialPreviewActivity
import com.dorbevo.sigma.camvault.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.File

/**
 * The album picker as the avatar editor opens it: with media access granted, the media store's photos
 * load into the picker's grid.
 */
@RunWith(RobolectricTestRunner::class)
class MaterialSelectActivityTest {
    /** The device's media store: one "files" table that answers the picker's queries. */
    class MediaStoreProvider : ContentProvider() {
        /**
         * A null path gives an in-memory database owned by this provider instance. openPicker
         * writes its row straight into this public handle, not through insert.
         */
        val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, bucket_id TEXT, bucket_display_name TEXT, _data TEXT, " +
                "media_type INTEGER, _size INTEGER, mime_type TEXT, width INTEGER, height INTEGER, date_added INTEGER, " +
                "date_modified INTEGER, datetaken INTEGER, orientation INTEGER, duration INTEGER, is_favorite INTEGER, " +
                "_display_name TEXT, title TEXT)")
        }
        override fun onCreate() = true
        /**
         * The uri is ignored, so a query against any URI under this authority reads the same files
         * table. Projection, selection, arguments and sort pass through unchanged; grouping and
         * having are always null.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            db.query("files", projection, selection, args, null, null, sort)
        override fun getType(uri: Uri): String? = null
        /**
         * Writes are no-ops: insert returns null and delete and update report zero rows. Any
         * change attempted through the resolver leaves the table as the test set it.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * Returns the launched activity and the file whose path the single media row stores. It
     * returns once the fragment has media or after 60 s, so a load that never finishes is reported
     * by the callers' assertions rather than here.
     */
    private fun openPicker(): Pair<MaterialSelectActivity, File> {
        StartApp.createProviders()
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.initSdks(app)
        // A 64-byte zero-filled file makes the row's _data path point at a real file; the row's
        // _size of 64 matches it.
        val photo = File(app.cacheDir, "run.jpg").apply { writeBytes(ByteArray(64)) }
        val media = Robolectric.buildContentProvider(MediaStoreProvider::class.java)
            .create(ProviderInfo().apply { authority = "media" }).get()
        // One image row (media_type 1) with _id 1 and 8x8 dimensions. Its _id is what
        // aThumbnailLoadsFromThePhotosOwnRow expects at the end of the thumbnail URI.
        media.db.execSQL("INSERT INTO files (_id, bucket_id, bucket_display_name, _data, media_type, _size, mime_type, width, " +
            "height, date_added, date_modified) VALUES (1, 'b1', 'Camera', ?, 1, 64, 'image/jpeg', 8, 8, 1700000000, 1700000000)", arrayOf(photo.path))
        // Both read-media permissions are granted before the activity is created, so access is
        // already held when the picker starts.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
        // The avatar editor's config (ClickDelegate): one photo, cropped.
        val cfg = MaterialSelectPageCfg("publish_album", null, 15, true, 1, 100.0f, 100.0f, false, null, 1.0f, 1, 0,
            "photo", 0, "album", "album", "", Bundle(), null, "all", null, false)
        val intent = Intent(app, MaterialSelectActivity::class.java).putExtra("page_config", cfg)

        // setup() drives the activity through create, start, resume and visible, so the fragment
        // is attached before fragmentOf looks for it.
        val activity = Robolectric.buildActivity(MaterialSelectActivity::class.java, intent).setup().get()
        val fragment = fragmentOf(activity)
        // Loading completes asynchronously. The loop idles the main looper so posted results are
        // delivered, sleeps 20 ms between checks, and stops after 60 s.
        val deadline = System.currentTimeMillis() + 60_000
        while (fragment.allMedia.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        return activity to photo
    }

    /**
     * single() throws unless exactly one MaterialSelectFragment is attached, so a missing or
     * duplicated fragment fails the test here.
     */
    private fun fragmentOf(activity: MaterialSelectActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<MaterialSelectFragment>().single()

    @Test
    fun photosOfTheMediaStoreFillThePicker() {
        val (activity, photo) = openPicker()
        val fragment = fragmentOf(activity)
        assertEquals(1, fragment.allMedia.size)
        // The first entry must be an Item whose path equals the file path stored in the row's
        // _data column.
        assertEquals(photo.path, (fragment.allMedia[0] as Item).path)
    }

    /**
     * Reads the platform's status_bar_height dimension through the activity's resources; both
     * layout tests compare offsets against it.
     */
    private fun statusBarHeight(activity: android.app.Activity) =
        activity.resources.getDimensionPixelSize(activity.resources.getIdentifier("status_bar_height", "dimen", "android"))

    /** The picker's content starts below the status bar it is laid out under. */
    @Test
    fun thePickerSitsBelowTheStatusBar() {
        val (activity, _) = openPicker()
        val container = activity.findViewById<View>(R.id.material_select_container)
        assertEquals(statusBarHeight(activity), (container.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
    }

    /**
     * Depth-first search: returns view itself on an id match, otherwise the first match among its
     * children in order. Returns null for a non-group or when nothing matches.
     */
    private fun find(view: View, id: Int): View? = if (view.id == id) view else
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), id) } }

    /**
     * Each pass measures and lays out the whole decor at exactly 1080x1920 and idles the looper,
     * because grid item views appear only after layout. It repeats until a view with id exists, up
     * to 60 s, after which the !! throws.
     */
    private fun laidOutView(activity: MaterialSelectActivity, id: Int): View {
        val decor = activity.window.decorView
        var found: View? = null
        val deadline = System.currentTimeMillis() + 60_000
        while (found == null && System.currentTimeMillis() < deadline) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            decor.layout(0, 0, 1080, 1920)
            shadowOf(Looper.getMainLooper()).idle()
            found = find(decor, id)
        }
        return found!!
    }

    /** The photo's thumbnail loads from the media store row of that photo (its _id), not from its date added. */
    @Test
    fun aThumbnailLoadsFromThePhotosOwnRow() {
        val (activity, _) = openPicker()
        assertEquals("content://media/external/images/media/1", laidOutView(activity, R.id.thumbnailIv).tag)
    }

    /** Tapping the photo's thumbnail opens the preview on that photo. */
    @Test
    fun aTappedPhotoOpensInThePreview() {
        val (activity, photo) = openPicker()
        laidOutView(activity, R.id.thumbnailIv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The preview start is read from the picker activity's own started-activity queue.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MaterialPreviewActivity::class.java.name, intent.component?.className)
        // Starting the preview from the captured intent shows whether the intent alone carries the
        // tapped photo.
        val preview = Robolectric.buildActivity(MaterialPreviewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(photo.path, preview.currentItem?.path)
    }

    /** Checking the photo opens the crop screen (circle, for the avatar); its confirm hands the photo to the avatar
     * editor's listener (ClipAvatarTracker). */
    @Test
    fun aCheckedPhotoIsCroppedForTheAvatarEditor() {
        val (activity, photo) = openPicker()
        val results = mutableListOf<ClipAvatarTracker.ClipEvent>()
        // With the Unconfined dispatcher, launch runs the collector immediately until it suspends,
        // so it is already subscribed before the click below can emit.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { ClipAvatarTracker.events.collect { results.add(it) } }
        try {
            laidOutView(activity, R.id.selectableLayout).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val crop = shadowOf(activity).nextStartedActivity
            assertEquals(ClipActivity::class.java.name, crop.component?.className)
            // Comparing pairs checks the source path and the crop shape together; 0 is the
            // fallback used if the shape extra is absent.
            assertEquals(photo.path to 1, crop.getStringExtra("source") to crop.getIntExtra("key_crop_shape_type", 0))

            val clip = Robolectric.buildActivity(ClipActivity::class.java, crop).setup().get()
            clip.findViewById<View>(R.id.confirmSend).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(ClipAvatarTracker.ClipEvent("clip_avatar_ok", photo.path, false)), results)
        } finally {
            scope.cancel()
        }
    }

    /** The crop screen's toolbar is padded below the transparent status bar. */
    @Test
    fun theCropToolbarSitsBelowTheStatusBar() {
        val (activity, _) = openPicker()
        laidOutView(activity, R.id.selectableLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The crop screen is built from the intent the picker started, just as in the cropping
        // test.
        val clip = Robolectric.buildActivity(ClipActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(statusBarHeight(clip), clip.findViewById<View>(R.id.clToolBar).paddingTop)
    }
}
