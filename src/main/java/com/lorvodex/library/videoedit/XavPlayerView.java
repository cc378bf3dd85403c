/*
 * Plays video inside a TextureView by creating a native output window when the view attaches,
 * binding a pooled player from XavPlayerManager to it, and passing the texture's Surface to
 * XavWindowProcess as it appears, resizes and goes away. The public playback calls forward to the
 * player and do nothing, or return 0 or false, while no player exists. init, the listener setters
 * and setColorSpaceWindowMode only store values, which take effect when the next player or window
 * is created. pause records the player position, and the view seeks back to it each time the
 * texture becomes available, so playback resumes after the surface is recreated.
 */
package com.lorvodex.library.videoedit;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.lorvodex.library.videoedit.callback.IXavPlaybackListener;
import com.lorvodex.library.videoedit.callback.IXavPreviewDetectionListener;

import app.loader.NativeLibraryLoader;

public class XavPlayerView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "XavPlayerView";
    public int mPosition = -1;
    private IXavPlaybackListener mListener;
    private IXavPreviewDetectionListener mPreviewDetectionListener;
    private XavWindowProcess xavWindowProcess = null;

    /**
     * Colour-space mode applied to the native window on each attach; only WINDOW_DEFAULT or
     * WINDOW_P3 is ever stored.
     */
    private int mWindowConfig = 0;

    /**
     * Native output window handle from createOutputWindow. It is 0 before attach and after detach,
     * and the size and destroy callbacks check it before touching the window.
     */
    protected long m_internalObject = 0;
    protected int m_fillMode = FillMode.PRESERVE_ASPECT_FIT;
    protected String m_backgrondColor = "#000000";

    private String m_filePath = "";
    private String m_backupUri = "";
    /**
     * Position captured by pause and reset to 0 by init; onSurfaceTextureAvailable seeks to it.
     */
    private long mRePlayPosition = 0;

    /**
     * Pooled player taken from XavPlayerManager on attach and handed back on detach; it is null
     * until the first attach.
     */
    private XavAVPlayer mXavPlayer = null;
    private Surface surface;

    /**
     * Fill-mode codes with the same values as XavSurfaceView.FillMode; m_fillMode is passed to
     * createOutputWindow on attach.
     */
    public static class FillMode {
        //keep video ratio,scale and crop
        public static final int PRESERVE_ASPECT_CROP = 0;
        //keep video ratio, scale and only show video,
        public static final int PRESERVE_ASPECT_FIT = 1;
        //strctch the video
        public static final int STRETCH = 2;
        public static final int PRESERVE_ASPECT_TOP_ALIGN = 3;
    }

    static {
        // Runs at class initialisation, so the native libraries are loaded before any constructor
        // creates a XavWindowProcess.
        NativeLibraryLoader.tryLoadLibrary("c++_shared");
        NativeLibraryLoader.tryLoadLibrary("InsightWrapper");
        NativeLibraryLoader.tryLoadLibrary("zeusEngine");
        NativeLibraryLoader.tryLoadLibrary("ares");
    }

    public XavPlayerView(Context context) {
        super(context);
        initView();
    }

    public XavPlayerView(Context context, AttributeSet as) {
        super(context, as);
        initView();
    }

    public XavPlayerView(Context context, AttributeSet as, int defStyle) {
        super(context, as, defStyle);
        initView();
    }

    /**
     * Ignores every background drawable, including one set from XML during construction, so
     * TextureView's own background handling never runs.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        //Do Nothing
    }

    /**
     * init video filePath
     *
     * @param filePath
     */
    public void init(String filePath, String url) {
        Log.d(TAG, "init path " + filePath);
        m_filePath = filePath;
        m_backupUri = url;
        mRePlayPosition = 0;
    }

    public void setListener(IXavPlaybackListener listener) {
        mListener = listener;
    }

    public void setPreviewDetectionListener(IXavPreviewDetectionListener previewDetectionListener) {
        mPreviewDetectionListener = previewDetectionListener;
    }

    /**
     * Any other value, including WINDOW_HDR_BT2020, becomes WINDOW_DEFAULT. The mode reaches the
     * native window only on the next attach.
     */
    public void setColorSpaceWindowMode(int mode) {
        if (mode == XavSurfaceView.ColorWindowConfig.WINDOW_DEFAULT
                || mode == XavSurfaceView.ColorWindowConfig.WINDOW_P3) {
            mWindowConfig = mode;
        } else {
            mWindowConfig = XavSurfaceView.ColorWindowConfig.WINDOW_DEFAULT;
        }
    }

    public void play() {
        if (mXavPlayer == null) {
            return;
        }

        mXavPlayer.play(0);
    }

    public void play(long offset) {
        if (mXavPlayer == null) {
            return;
        }
        mXavPlayer.play(offset, 0);
    }

    public void pause() {
        if (mXavPlayer == null) {
            return;
        }
        mXavPlayer.pause();
        // Saves the position after pausing so the next onSurfaceTextureAvailable can seek back to
        // it. onDetachedFromWindow calls pause first for this reason.
        mRePlayPosition = mXavPlayer.getCurrentPosition();
    }

    public void seek(long offset) {
        if (mXavPlayer == null) {
            return;
        }

        mXavPlayer.seek(offset);
    }

    public long getDuration() {
        if (mXavPlayer == null) {
            return 0;
        }
        return mXavPlayer.getDuration();
    }

    public boolean isPlaying() {
        if (mXavPlayer == null) {
            return false;
        }
        return mXavPlayer.isPlaying();
    }

    public void flushCacheFrame(String path) {
        if (mXavPlayer == null) {
            return;
        }
        mXavPlayer.flushCacheFrame(path);
    }

    /**
     * Registers this view as its own texture listener; the native window is not created until
     * attach.
     */
    private void initView() {
        xavWindowProcess = new XavWindowProcess();
        this.setSurfaceTextureListener(this);
    }

    /**
     * Takes a player from the manager, loads the stored path and backup URL, wires both listeners
     * and attaches this view as the display. Called on attach and again from
     * onSurfaceTextureUpdated, each time replacing mXavPlayer.
     */
    private void createPlayer() {
        mXavPlayer = XavPlayerManager.getInstance().tryCreatePlayer();
        mXavPlayer.loadResource(m_filePath, m_backupUri);
        mXavPlayer.setPlaybackListener(mListener);
        mXavPlayer.setPreviewDetectionListener(mPreviewDetectionListener);
        mXavPlayer.attachVideoDisplayWindow(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow");
        // The window is created before createPlayer, so getInternalObject already returns the new
        // handle when attachVideoDisplayWindow receives this view.
        m_internalObject = xavWindowProcess.createOutputWindow(m_fillMode);
        createPlayer();
        xavWindowProcess.setBackgroundAlpha(this.m_internalObject, 0.0f);
        xavWindowProcess.setColorSpaceWindowMode(this.m_internalObject, mWindowConfig);
    }

    @Override
    public void onDetachedFromWindow() {
        // Pausing first fills mRePlayPosition before the player is returned. A later re-attach
        // creates a new player, and the texture callback seeks that player to the saved position.
        pause();
        // Detaching the display and closing the window happen only when a window exists; the
        // player is reclaimed and returned to the manager in either case.
        if (!isInEditMode() && this.m_internalObject != 0) {
            Log.d(TAG, "onDetachedFromWindow");
            mXavPlayer.detachVideoDisplayWindow(this);
            Log.d(TAG, "closeOutputWindow");
            xavWindowProcess.closeOutputWindow(this.m_internalObject);
        }
        mXavPlayer.reclaimResources();
        XavPlayerManager.getInstance().tryReleasePlayer(mXavPlayer);
        // Zeroing the handle makes the later size and destroy callbacks skip the native window.
        m_internalObject = 0;
        super.onDetachedFromWindow();
    }

    /********
     implement TextureView.SurfaceTextureListener
     ********/
    /* Initialize the displayer when SurfaceTexture is available. */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A Surface is wrapped only for a non-empty texture while a window exists. Any previous
        // Surface is released first, so only one is held at a time.
        if (width >= 1 && height >= 1 && this.m_internalObject != 0) {
            if (surface != null) {
                surface.release();
            }
            surface = new Surface(surfaceTexture);
        }
        xavWindowProcess.notifySurfaceChanged(this.m_internalObject, surface, width, height);
        // Seeks to 0 after init, or to the last paused position after a re-attach.
        mXavPlayer.seek(mRePlayPosition);
        Log.d(TAG, "onSurfaceTextureAvailable");
        // Marks the texture non-opaque, so whatever is behind the view shows through transparent
        // pixels.
        setOpaque(false);
    }

    /* Clean up the displayer when SurfaceTexture is destroyed. */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (this.m_internalObject != 0 && surface != null) {
            xavWindowProcess.notifySurfaceDestroyed(this.m_internalObject, surface);
            Log.d(TAG, "onSurfaceTextureDestroyed");
        }
        // Released also after detach, which zeroes the window before the texture goes.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    /* Set the display width and height when the SurfaceTexture's size changed. */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (this.m_internalObject != 0) {
            // Passes the existing Surface with the new size; no new Surface is created here.
            xavWindowProcess.notifySurfaceChanged(this.m_internalObject, surface, width, height);
            Log.d(TAG, "onSurfaceTextureSizeChanged");
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Log.d(TAG, "onSurfaceTextureUpdated");
        // On each frame update, rebuilds the player through createPlayer when isValid returns
        // false, reusing the stored path, URL and listeners.
        if (mXavPlayer != null && !mXavPlayer.isValid()) {
            Log.d(TAG, "surface update and create player if xavplay is invalid");
            createPlayer();
        }
    }

    public long getInternalObject() {
        return m_internalObject;
    }
}
