/*
 * Renders into a TextureView through a native output window that is created in the constructor
 * outside edit mode. The SurfaceTexture is wrapped in a Surface that this view owns and passes to
 * XavWindowProcess. Texture availability, size changes and destruction update the native window,
 * and view size changes are forwarded separately. Fill mode, background colour and drawing-area
 * queries work as in XavSurfaceView and use its constant holders, while colour space is limited to
 * DEFAULT and P3. A reentrant lock lets callers keep the handle open, and detach closes the window
 * and releases the Surface unless reuse is enabled.
 */
package com.lorvodex.library.videoedit;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class XavTextureView extends TextureView implements TextureView.SurfaceTextureListener{

    protected long m_internalObject = 0;
    /**
     * Held while release or detach closes the window, and by callers through lockInternalObject,
     * so the handle cannot be closed while in use elsewhere.
     */
    private final Lock m_internalObjectLock = new ReentrantLock();

    protected int m_fillMode = XavSurfaceView.FillMode.PRESERVE_ASPECT_FIT;

    private XavWindowProcess xavWindowProcess = null;

    protected String m_backgrondColor = "#000000";

    //是否启动绘制窗口复用
    private boolean  m_enableReuseView = false;

    /**
     * Wraps the current SurfaceTexture. It is created when the texture becomes available, kept
     * across size changes, and released on destruction or detach.
     */
    private Surface surface;

    public XavTextureView(Context context) {
        super(context);
        init();
    }

    public XavTextureView(Context context, AttributeSet as) {
        super(context, as);
        init();
    }

    public XavTextureView(Context context, AttributeSet as, int defStyle) {
        super(context, as, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public XavTextureView(Context context, AttributeSet as, int defStyle, int defStyleRes) {
        super(context, as, defStyle, defStyleRes);
        init();
    }

    public void setEnableReuseView(boolean enableReuseView){
        m_enableReuseView = enableReuseView;
    }

    private void init() {
        xavWindowProcess = new XavWindowProcess();
        this.setSurfaceTextureListener(this);

        if (!isInEditMode()){
            m_internalObject = xavWindowProcess.createOutputWindow(m_fillMode);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public long getInternalObject() {
        return m_internalObject;
    }

    /**
     * Invalid modes fall back to CROP, and an unchanged mode makes no native call.
     */
    public void setFillMode(int mode) {
        if (mode != XavSurfaceView.FillMode.PRESERVE_ASPECT_CROP &&
            mode != XavSurfaceView.FillMode.PRESERVE_ASPECT_FIT &&
            mode != XavSurfaceView.FillMode.STRETCH &&
            mode != XavSurfaceView.FillMode.PRESERVE_ASPECT_TOP_ALIGN) {
            mode = XavSurfaceView.FillMode.PRESERVE_ASPECT_CROP;
        }
        if (mode == m_fillMode) {
            return;
        }

        m_fillMode = mode;
        xavWindowProcess.setWindowFillMode(this.m_internalObject, m_fillMode);
    }

    public int getFillMode() {
        return m_fillMode;
    }

    /**
     * Uses the same parsing and 0–1 scaling as XavSurfaceView, so "#00FF00" sends 0.0, 1.0 and
     * 0.0. Null or empty input returns false, and an equal colour returns true without a native
     * call.
     */
    public boolean setBackgroundColor(String color) {
        if (color == null) {
            return false;
        }
        if (color.isEmpty()) {
            return false;
        }
        int oldColor = Color.parseColor(m_backgrondColor);
        int newColor = Color.parseColor(color);
        if (oldColor == newColor) {
            return true;
        }
        m_backgrondColor = color;
        int r = Color.red(newColor);
        int g = Color.green(newColor);
        int b = Color.blue(newColor);
        float r_scale = ((float)r)/255.0f;
        float g_scale = ((float)g)/255.0f;
        float b_scale = ((float)b)/255.0f;
        xavWindowProcess.setBackgroundColor(m_internalObject,r_scale,g_scale,b_scale);
        return true;
    }

    public String getBackgroundColor() {
        return m_backgrondColor;
    }

    public void lockInternalObject(){
        m_internalObjectLock.lock();
    }

    public void unlockInternalObject(){
        m_internalObjectLock.unlock();
    }

    /**
     * Closes and zeroes the handle under the lock; a second call or a later detach sees 0 and
     * skips closing.
     */
    public void release(){
        m_internalObjectLock.lock();
        if(m_internalObject != 0){
            xavWindowProcess.closeOutputWindow(m_internalObject);
            m_internalObject = 0;
        }
        m_internalObjectLock.unlock();
    }

    public void clearVideoFrame(){
        xavWindowProcess.clearVideoFrame(m_internalObject);
    }

    /**
     * Unlike XavSurfaceView, HDR_BT2020 and any other value map to WINDOW_DEFAULT, no headroom is
     * requested and nothing is stored; the mode goes straight to the native window.
     */
    public void setColorSpaceWindowMode(int mode) {
        int config = XavSurfaceView.ColorWindowConfig.WINDOW_DEFAULT;
        if (mode == XavSurfaceView.ColorWindowConfig.WINDOW_DEFAULT ||
                mode == XavSurfaceView.ColorWindowConfig.WINDOW_P3) {
            config = mode;
        }
        xavWindowProcess.setColorSpaceWindowMode(this.m_internalObject, config);
    }

    public Rect getActualDrawingArea(){
        if(m_internalObject == 0){
            return new Rect();
        }

        Rect rect = new Rect();
        xavWindowProcess.getActualDrawingArea(m_internalObject, rect);
        return  rect;
    }

    /*****
     implement TextureView.SurfaceTextureListener
     *****/
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new Surface is made only for a non-empty texture while a window exists, and any
        // earlier one is released first. notifySurfaceChanged runs in every case.
        if (!isInEditMode() && (width >= 1 && height >= 1) && m_internalObject != 0){
            if (this.surface != null) {
                this.surface.release();
            }
            this.surface = new Surface(surface);
        }

        xavWindowProcess.notifySurfaceChanged(this.m_internalObject, this.surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (!isInEditMode() && this.m_internalObject != 0){
            // Reuses the current Surface; only the dimensions change.
            xavWindowProcess.notifySurfaceChanged(this.m_internalObject, this.surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The Surface is released only after the native window has been told it is going away.
        if (!isInEditMode() && this.m_internalObject != 0 && this.surface != null){
            xavWindowProcess.notifySurfaceDestroyed(this.m_internalObject, this.surface);
            this.surface.release();
            this.surface = null;
        }

        // Returning true lets TextureView release the SurfaceTexture itself.
        return  true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onDetachedFromWindow() {
        // Without reuse, the window is closed in try/finally so the lock is freed even if the
        // close throws. The listener is then cleared so later texture events no longer reach this
        // view, and the Surface is released. With reuse, all of this is kept.
        if (!m_enableReuseView){
            m_internalObjectLock.lock();
            try {
                if (!isInEditMode() && this.m_internalObject != 0) {
                    xavWindowProcess.closeOutputWindow(this.m_internalObject);
                    this.m_internalObject = 0;
                }
            } finally {
                m_internalObjectLock.unlock();
            }

            this.setSurfaceTextureListener(null);
            if (this.surface != null) {
                this.surface.release();
                this.surface = null;
            }
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Forwards the new view size to the native window while one exists.
        if (!isInEditMode() && this.m_internalObject != 0) {
            xavWindowProcess.notifyWindowSizeChanged(m_internalObject, w, h);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
