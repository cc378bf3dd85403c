package com.dorbevo.sigma.album.preview.view

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.bootstrap2.AppInitializer
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.camvault.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The preview's video pages as the pager uses them: created, bound, recycled and bound again. */
@RunWith(RobolectricTestRunner::class)
class MaterialPreviewAdapterV2Test {
    /** A video page reused for another video follows that video's player: its end of playback rewinds the bar. */
    @Test
    fun aReusedVideoPageFollowsItsNewVideo() {
        StartApp.createProviders()
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.initSdks(app)
        val videos = listOf("a.mp4", "b.mp4").map { name -> Item().apply { path = File(app.cacheDir, name).path } }
        val adapter = MaterialPreviewAdapterV2(videos, null)
        // Made as onCreateViewHolder makes it, less the video engine's native start that is not here.
        val holder = adapter.VideoPreviewHolderV2(LayoutInflater.from(app).inflate(R.layout.capa_material_preview_video_item_v2, FrameLayout(app), false))
        adapter.onBindViewHolder(holder, 0)
        adapter.onViewRecycled(holder)
        adapter.onBindViewHolder(holder, 1)

        holder.videoProgress.progress = 500
        CapaPlaybackListener(holder.playView).notifyPlaybackEOF()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, holder.videoProgress.progress)
        assertNotNull(holder.playView.playerView)
    }

    /** Tapping a paused video's picture plays it, as its play button does: the play button goes. */
    @Test
    fun tappingAPausedVideoHidesItsPlayButton() {
        StartApp.createProviders()
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.initSdks(app)
        val adapter = MaterialPreviewAdapterV2(listOf(Item().apply { path = File(app.cacheDir, "a.mp4").path }), null)
        val holder = adapter.VideoPreviewHolderV2(LayoutInflater.from(app).inflate(R.layout.capa_material_preview_video_item_v2, FrameLayout(app), false))
        adapter.onBindViewHolder(holder, 0)

        holder.itemView.findViewById<View>(R.id.coverView).performClick()
        assertEquals(View.GONE, holder.videoPlayButton.visibility)
    }
}
