/*
 * Hosts an XavPlayerView inflated from a layout and passes play, pause, seek and position calls on
 * to it. Each call is logged, and nothing happens when the player was not found. Each attach to a
 * window clears ready and installs a new PlayerListener that holds this view, plus a preview
 * detection listener. Losing window focus pauses playback. A PlayBackListener set from outside is
 * kept in a public field for other code to read.
 */
package com.dorbevo.sigma.album.preview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import detection.PreviewDetectionListener;

import com.dorbevo.sigma.camvault.R;
import com.lorvodex.library.videoedit.XavPlayerView;

import logging.Logger;

/**
 * 真正负责播放视频的 view
 */
public final class CapaLocalVideoPlayView extends FrameLayout {

    public FrameLayout container;

    public XavPlayerView player;
    
    public PlayBackListener playBackListener;
    
    public interface PlayBackListener {

        void onPlay();

        void onPause();

        void onEnd();

        void onSeek(long position);
    }

    /**
     * Cleared on every attach, and nothing in this class sets it to true.
     */
    public boolean ready;
    
    public CapaLocalVideoPlayView(Context context) {
        this(context, null, 0);
    }

    public CapaLocalVideoPlayView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CapaLocalVideoPlayView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // With this view passed as root, inflate attaches the layout's children here and returns
        // this view itself, so container is this FrameLayout.
        container = ((FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.capa_local_video_player, this));
        // The player is null if the layout has no view with this id, and every later method checks
        // for that.
        player = container == null ? null : ((XavPlayerView) container.findViewById(R.id.video_preview_surfaceview));
    }

    public final boolean isPlaying() {
        // Reports false instead of failing when there is no player.
        return (player != null ? player.isPlaying() : false);
    }

    public final long getVideoDuration() {
        // Gives 0 when there is no player.
        return player != null ? player.getDuration() : 0L;
    }

    public final void pause() {
        Logger.debug("CapaLocalVideoPlayView", "pause called");
        if(player != null) {
            player.pause();
        }
    }

    public final void playFromPosition(long position) {
        Logger.debug("CapaLocalVideoPlayView", "playFromPosition called, position is " + position);
        if(player != null) {
            player.play(position);
        }
    }

    public final void seek(long position) {
        Logger.debug("CapaLocalVideoPlayView", "seek called, position is " + position);
        if(player != null) {
            player.seek(position);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        Logger.debug("CapaLocalVideoPlayView", "onAttachedToWindow called");
        // Every attach starts not ready, and new listeners are installed each time, so a view that
        // is attached again gets fresh ones.
        ready = false;
        super.onAttachedToWindow();
        if(player != null) {
            // The listener is built around this view, so player events can reach this view's
            // fields.
            player.setListener(new PlayerListener(this));
        }
        if(player != null) {
            player.setPreviewDetectionListener(new PreviewDetectionListener());
        }
    }
    
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug("CapaLocalVideoPlayView", "onDetachedFromWindow called");
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Only the loss of focus is handled, and regaining focus does not resume playback.
        if(!hasWindowFocus) {
            Logger.debug("CapaLocalVideoPlayView", "onWindowFocusChanged hasWindowFocus is false");
            Logger.debug("CapaLocalVideoPlayView", "onWindowFocusChanged xavPlayer?.pause()");
            if(player != null) {
                player.pause();
            }
        }
    }

    public final void setPlayBackListener(PlayBackListener playBackListener) {
        Logger.debug("CapaLocalVideoPlayView", "setPlayBackListener called");
        this.playBackListener = playBackListener;
    }

    public final void setPosition(int position) {
        com.facebook.react.shell.a_2.b("init set pos ", position, "CapaLocalVideoPlayView");
        if(player != null) {
            // Writes the player's position field directly instead of calling seek.
            player.mPosition = position;
        }
    }

}
