/*
 * Renders into a SurfaceView through a native output window. Outside edit mode the window is
 * created in the constructor, and it is closed on detach or on release. Surface holder callbacks
 * and size changes are forwarded to XavWindowProcess together with the stored colour-space mode,
 * and the fill-mode, background-colour and colour-space setters update both the Java field and the
 * native window. A ReentrantLock guards the handle: release and detach close it under the lock,
 * and lockInternalObject and unlockInternalObject let callers hold that same lock. With view reuse
 * enabled, detach keeps the window and the holder callback for the next attach.
 */
package com.lorvodex.library.videoedit;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.loader.NativeLibraryLoader;

public class XavSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    static {
        NativeLibraryLoader.tryLoadLibrary("c++_shared");
        NativeLibraryLoader.tryLoadLibrary("InsightWrapper");
        NativeLibraryLoader.tryLoadLibrary("zeusEngine");
        NativeLibraryLoader.tryLoadLibrary("ares");
    }

    public static class FillMode {
        //keep video ratio,scale and crop
        public static final int PRESERVE_ASPECT_CROP = 0;
        //keep video ratio, scale and only show video,
        public static final int PRESERVE_ASPECT_FIT = 1;
        //strctch the video
        public static final int STRETCH = 2;
        public static final int PRESERVE_ASPECT_TOP_ALIGN = 3;
    }

    /**
     * Colour-space codes. This class accepts all three; XavPlayerView and XavTextureView accept
     * only the first two.
     */
    public static class ColorWindowConfig {
        public static final int WINDOW_DEFAULT = 0;
        public static final int WINDOW_P3 = 1;
        public static final int WINDOW_HDR_BT2020 = 2;
    }

    private static final String TAG = "XavSurfaceView";

    protected long m_internalObject = 0;
    /**
     * Taken by release and onDetachedFromWindow before closing the window, and by outside callers
     * through lockInternalObject, so the handle cannot be closed while one of them holds it.
     */
    private final Lock m_internalObjectLock = new ReentrantLock();

    protected int m_fillMode = FillMode.PRESERVE_ASPECT_FIT;

    protected String m_backgrondColor = "#000000";

    private XavWindowProcess xavWindowProcess = null;

    //是否启动绘制窗口复用
    private boolean  m_enableReuseView = false;

    /**
     * Last colour-space mode. It is passed with every surfaceChanged and checked there to request
     * HDR headroom again.
     */
    private int m_windowConfig = 0;

    public XavSurfaceView(Context context) {
        super(context);
        init();
    }

    public XavSurfaceView(Context context, AttributeSet as) {
        super(context, as);
        init();
    }

    public XavSurfaceView(Context context, AttributeSet as, int defStyle) {
        super(context, as, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public XavSurfaceView(Context context, AttributeSet as, int defStyle, int defStyleRes) {
        super(context, as, defStyle, defStyleRes);
        init();
    }

    /**
     * Stores the mode after init without validating it, so the window is created without it. The
     * native side first receives it through surfaceChanged.
     */
    public XavSurfaceView(Context context, int windowConfig) {
        super(context);
        init();
        m_windowConfig = windowConfig;
    }

    private void init() {
        xavWindowProcess = new XavWindowProcess();
        getHolder().addCallback(this);
        // Outside edit mode the window exists from construction, so setters can reach it before
        // attach. In the layout editor the handle stays 0.
        if (!isInEditMode()) {
            m_internalObject = xavWindowProcess.createOutputWindow(m_fillMode);
        }
    }

    /**
     * Calls SurfaceView.setDesiredHdrHeadroom by reflection. When the method is absent or the call
     * throws a checked reflection error, the error is logged and nothing else happens.
     */
    private void invokeSetDesiredHdrHeadroom(float value) {
        try {
            // 获取 SurfaceView 的 Class 对象
            Class<?> surfaceViewClass = SurfaceView.class;
            // 获取 setDesiredHdrHeadroom 方法的反射对象
            Method setDesiredHdrHeadroomMethod = surfaceViewClass.getDeclaredMethod("setDesiredHdrHeadroom", float.class);
            // 设置方法可访问性
            setDesiredHdrHeadroomMethod.setAccessible(true);
            // 调用方法（this 表示当前 XavSurfaceView 实例）
            setDesiredHdrHeadroomMethod.invoke(this, value);
        } catch (NoSuchMethodException e) {
            ComparisonHelper.log(TAG, "方法不存在：" + e.getMessage());
        } catch (IllegalAccessException | InvocationTargetException e) {
            ComparisonHelper.log(TAG, "反射调用失败："+e.getCause());
        }
    }

    public void setEnableReuseView(boolean enableReuseView){
        m_enableReuseView = enableReuseView;
    }

    /**
     * Values outside the three codes become WINDOW_DEFAULT. On API 35 and later, HDR_BT2020
     * requests headroom 4.926 and every other mode requests 1.0, so switching away from HDR resets
     * it. The mode is then stored for surfaceChanged and sent to the native window at once.
     */
    public void setColorSpaceWindowMode(int mode) {
        if (mode != ColorWindowConfig.WINDOW_DEFAULT &&
                mode != ColorWindowConfig.WINDOW_P3 &&
                mode != ColorWindowConfig.WINDOW_HDR_BT2020) {
            mode = ColorWindowConfig.WINDOW_DEFAULT;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if(mode ==  ColorWindowConfig.WINDOW_HDR_BT2020) {
                invokeSetDesiredHdrHeadroom(4.926f);
                ComparisonHelper.log(TAG, "setDesiredHdrHeadroom 4.926");
            } else {
                invokeSetDesiredHdrHeadroom(1.0f);
                ComparisonHelper.log(TAG, "setDesiredHdrHeadroom 1.0");
            }
        }
        m_windowConfig = mode;
        xavWindowProcess.setColorSpaceWindowMode(this.m_internalObject, mode);
    }

    public long getInternalObject() {
        return m_internalObject;
    }

    /**
     * Unknown values fall back to PRESERVE_ASPECT_CROP, not to the FIT default. For example, 7
     * becomes 0 and is skipped if the mode is already 0. An unchanged mode makes no native call.
     */
    public void setFillMode(int mode) {
        if (mode != FillMode.PRESERVE_ASPECT_CROP &&
                mode != FillMode.PRESERVE_ASPECT_FIT &&
                mode != FillMode.STRETCH &&
                mode != FillMode.PRESERVE_ASPECT_TOP_ALIGN) {
            mode = FillMode.PRESERVE_ASPECT_CROP;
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
     * Null or empty input returns false. Color.parseColor throws for unparseable strings. Equal
     * colours return true without a native call, so setting "white" while "#FFFFFF" is stored
     * changes nothing.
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
        // Channels are scaled from 0–255 to 0–1 and alpha is dropped; for example, "#FF8000" gives
        // 1.0, 128/255 ≈ 0.502 and 0.0.
        float r_scale = ((float)r)/255.0f;
        float g_scale = ((float)g)/255.0f;
        float b_scale = ((float)b)/255.0f;
        xavWindowProcess.setBackgroundColor(m_internalObject,r_scale,g_scale,b_scale);
        return true;
    }

    public String getBackgroundColor() {
        return m_backgrondColor;
    }

    /**
     * Pair with unlockInternalObject around any use of the handle from another thread. Because the
     * lock is reentrant, the holding thread may itself call release.
     */
    public void lockInternalObject(){
        m_internalObjectLock.lock();
    }

    public void unlockInternalObject(){
        m_internalObjectLock.unlock();
    }

    /**
     * Zeroes the handle under the lock, so a later release or detach finds 0 and does not close
     * the window twice.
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
     * Returns an empty Rect without a native call when no window exists; otherwise the native side
     * fills the Rect.
     */
    public Rect getActualDrawingArea(){
        if(m_internalObject == 0){
            return new Rect();
        }

        Rect rect = new Rect();
        xavWindowProcess.getActualDrawingArea(m_internalObject, rect);
        return  rect;
    }

    /*****
     implement SurfaceHolder.Callback
     *****/
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ComparisonHelper.log(TAG, "surfaceCreated");

    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ComparisonHelper.log(TAG, "surfaceChanged");
        // Ignores zero-sized surfaces and closed windows. On API 35 and later, headroom is
        // requested again only for HDR_BT2020 before the surface and mode are passed on.
        if (!isInEditMode() && (width >= 1 && height >= 1) && m_internalObject != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                if(m_windowConfig ==  ColorWindowConfig.WINDOW_HDR_BT2020) {
                    invokeSetDesiredHdrHeadroom(4.926f);
                    ComparisonHelper.log(TAG, "setDesiredHdrHeadroom 4.926 in surface changed");
                }
            }
            xavWindowProcess.notifySurfaceChanged(this.m_internalObject, holder.getSurface(), width, height, m_windowConfig);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        ComparisonHelper.log(TAG, "surfaceDestroyed");
        // The native window is told while the surface still exists; a closed window with handle 0
        // is skipped.
        if (!isInEditMode() && this.m_internalObject != 0) {
            xavWindowProcess.notifySurfaceDestroyed(this.m_internalObject, holder.getSurface());
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Forwards the view's own new size before the superclass handles it; surface sizes arrive
        // separately through surfaceChanged.
        if (!isInEditMode() && this.m_internalObject != 0) {
            xavWindowProcess.notifyWindowSizeChanged(m_internalObject, w, h);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDetachedFromWindow() {
        // Without reuse, the handle is zeroed under the lock even in edit mode and the holder
        // callback is removed. Only the constructor creates a window, so this instance cannot
        // render again afterwards. With reuse, all of this is kept for the next attach.
        if (!m_enableReuseView){
            m_internalObjectLock.lock();
            if (!isInEditMode() && this.m_internalObject != 0) {
                xavWindowProcess.closeOutputWindow(this.m_internalObject);
            }
            m_internalObject = 0;
            m_internalObjectLock.unlock();

            getHolder().removeCallback(this);
        }

        super.onDetachedFromWindow();
    }
}
