/*
 * Implements LivePhotoPlayer with every call doing nothing, except setDataSource, which writes its
 * four arguments to the debug log. Because it keeps no state, isPlaying reports false whatever was
 * called before, and the calls can come in any order.
 */
package com.dorbevo.sigma.album.live.player;

import android.content.Context;
import android.view.SurfaceView;

import java.io.FileDescriptor;

import playback.LivePhotoPlayer;
import playback.VideoPlayerListener;

import logging.Logger;

public final class LivePhotoRedPlayerImpl implements LivePhotoPlayer {

    /**
     * The context is not stored.
     */
    public LivePhotoRedPlayerImpl(Context context) {
    }

    @Override
    public void setDataSource(Context context, String filePath, boolean useSoftDecoder, boolean isHdr) {
        Logger.debug("LivePhotoRedPlayerImpl", "setDataSource() called with: context = " + context + ", filePath = " + filePath + ", useSoftDecoder = " + useSoftDecoder + ", isHdr = " + isHdr);
    }

    @Override
    public void setDataSourceFd(FileDescriptor fileDescriptor, long offset, long length) {
    }

    @Override
    public void setDisplay(SurfaceView surfaceView) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void resume() {
    }

    @Override
    public void setPlayerListener(VideoPlayerListener playerListener) {
    }
}
