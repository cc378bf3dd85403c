/*
 * Drives a CameraX camera, with back or front lens, for a preview view and still capture, then
 * post-processes each shot and hands it to the gallery. startCamera obtains the
 * ProcessCameraProvider, asynchronously when none is held, and bindCamera binds a Preview and an
 * ImageCapture to the lifecycle; zoom and focus requests then go through the bound Camera.
 * takePhotoWithWatermark writes a JPEG, and on the single camera executor the companion functions
 * rotate it, crop it to the guide frame, stamp the overlay and save it, falling back to the raw
 * file on failure. Results reach callers through the nullable callback fields, posted to the main
 * thread, and release() tears the session down.
 */
package com.dorbevo.sigma.run.camera

import android.annotation.SuppressLint
import android.Manifest
import android.content.Context
import android.os.Build
import android.net.Uri
import android.view.Surface
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.ZoomState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.log.AppLog
import app.media2.ExifRotator
import app.media2.WatermarkHelper
import android.graphics.BitmapFactory
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.hjq.permissions.permission.base.IPermission
import com.dorbevo.sigma.run.widget.camera.InfoOverlayView
import app.photo.cache.CameraInitRunnable
import app.photo.cache.DeviceOrientationListener
import app.photo.cache.ZoomApplyTask
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import app.permission.PermissionHelper

/**
 * CameraX 管理类
 * 负责相机初始化、预览、拍照、裁剪
 *
 * @param isSingleton 为 true 时 release() 只执行一次，并清空所有回调
 */
class CameraXManager(@JvmField val isSingleton: Boolean) {

    /**
     * Held between startCamera and release; bindCamera and setZoomRatio do nothing while it is
     * null.
     */
    var cameraProvider: ProcessCameraProvider? = null
    /**
     * Result of the last successful bindToLifecycle; zoom, focus and isCameraReady all read it,
     * and release() nulls it.
     */
    var camera: Camera? = null
    @JvmField var preview: Preview? = null
    @JvmField var imageCapture: ImageCapture? = null
    @JvmField var orientationListener: DeviceOrientationListener? = null
    /**
     * Passed to ImageCapture.Builder when bindCamera runs, so a new value here affects only the
     * next bind.
     */
    @JvmField var targetRotation: Int = Surface.ROTATION_0
    /**
     * Running count of photos handed to uriCallback, raw or watermarked; each delivery passes the
     * value after its own increment, so the first photo reports 1.
     */
    private var rawSaveCount = 0
    /**
     * Time of the last accepted setZoomRatio call, in System.currentTimeMillis() units, compared
     * against zoomDebounceMs.
     */
    @JvmField var lastZoomTime = 0L
    private val zoomDebounceMs = 200L
    
    /** 照片保存成功回调 */
    var uriCallback: ((Uri, Int) -> Unit)? = null
    
    /** 照片保存结果回调（成功/失败，附带错误信息） */
    var saveCallback: ((Boolean, Uri?, String?) -> Unit)? = null
    
    /**
     * Cleared by release() on a singleton-mode manager.
     */
    var stateCallback: ((Boolean) -> Unit)? = null
    
    var zoomCallback: ((Float) -> Unit)? = null
    
    var torchCallback: ((Boolean) -> Unit)? = null

    /** Told after a lens switch; true when the front lens is now selected. */
    @JvmField var onCameraSwitched: ((Boolean) -> Unit)? = null
    
    /** 错误回调 */
    var errorCallback: ((String) -> Unit)? = null
    
    /** 裁剪比例数组 [left, top, right, bottom] */
    @JvmField var cropRatios: FloatArray? = null
    
    /** PreviewView 尺寸 (宽, 高) */
    @JvmField var previewSize: Pair<Int, Int>? = null

    /** PreviewView that the current preview is bound to; cleared by release(). */
    private var previewViewRef: PreviewView? = null
    
    /**
     * Single-thread pool, so zoom listeners, the zoom restore and watermark work run one at a time
     * in submission order; release() shuts it down and getCameraExecutor() builds a new one on
     * next use.
     */
    var executor: ExecutorService = Executors.newSingleThreadExecutor()
    
    /** 摄像头方向 */
    @JvmField var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    
    /** 当前缩放比例 */
    @JvmField var currentZoom: Float = 1f

    /**
     * Volatile so a release() on one thread is seen by capture callbacks on another; only set when
     * isSingleton is true, where it stops later release() calls and new captures.
     */
    @Volatile
    @JvmField
    internal var released = false
    
    private val logTag = "CameraXManager"

    /**
     * 获取相机线程池，已关闭时重新创建
     */
    fun getCameraExecutor(): ExecutorService {
        // Checked on every call so work submitted after release() finds a live pool instead of a
        // RejectedExecutionException.
        if (executor.isShutdown || executor.isTerminated) {
            ComparisonHelper.warn(logTag, "CameraExecutor已关闭，重新创建...")
            executor = Executors.newSingleThreadExecutor()
        }
        return executor
    }

    /** True once use cases are bound to a camera (bindCamera sets it; release clears it). */
    fun isCameraReady(): Boolean = camera != null

    /**
     * 释放资源
     */
    fun release() {
        // Singleton mode makes release idempotent: the first call sets released and drops these
        // callbacks, and later calls return here. Without isSingleton every call runs the teardown
        // below and the callbacks stay set.
        if (isSingleton) {
            if (released) return
            released = true
            uriCallback = null
            saveCallback = null
            stateCallback = null
            zoomCallback = null
            torchCallback = null
            errorCallback = null
        }
        orientationListener?.disable()
        orientationListener = null
        // Unbinding detaches Preview and ImageCapture from the lifecycle before the references are
        // dropped; since cameraProvider is nulled below, a later startCamera must fetch the
        // provider again.
        cameraProvider?.unbindAll()
        executor.shutdown()
        cameraProvider = null
        camera = null
        preview = null
        imageCapture = null
        previewViewRef = null
        AppLog.logDebug(logTag, "CameraX resources released")
    }

    /**
     * 保存相册通用方法
     */
    fun saveToGallery(context: Context, file: File) {
        AppLog.logDebug(logTag, "保存相册: $file")
        // Images are read through READ_MEDIA_IMAGES from Android 13 on, written with
        // WRITE_EXTERNAL_STORAGE before it.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.WRITE_EXTERNAL_STORAGE
        // Both outcomes reach StoragePermissionCallback with a true flag, which that class
        // requires before acting.
        val callback = StoragePermissionCallback(context, this, file)
        PermissionHelper.requestPermissions(context, arrayOf(permission), { callback.onGranted(true) }, { callback.onDenied(true) })
    }

    /**
     * 设置缩放比例
     */
    @SuppressLint("RestrictedApi")
    fun setZoomRatio(zoom: Float) {
        // 使用 StackTraceElement 进行调用源追踪
        val caller = Thread.currentThread().stackTrace.getOrNull(3)
        // Index 3 of the current thread's stack trace is taken as the caller frame; its method
        // name drives the debounce exemption below and becomes unknown when the trace is shorter.
        val callerMethod = caller?.methodName ?: "unknown"
        AppLog.logDebug(logTag, "🔍 setZoomRatio 调用: ${zoom}x (调用源: $callerMethod)")
        
        // Before bindCamera or after release() the request is dropped without touching
        // lastZoomTime.
        if (cameraProvider == null || camera == null) {
            AppLog.logWarn(logTag, "相机不可用，跳过缩放设置")
            return
        }
        
        // 防抖检查 - 但允许来自手势缩放的调用立即通过
        val now = System.currentTimeMillis()
        val timeSinceLastZoom = now - lastZoomTime
        
        // Calls closer than 200 ms to the last accepted one are dropped unless the caller's method
        // name contains gesture or scale in any case. Example: lastZoomTime 1000 and now 1150 give
        // 150 ms, so a call from a method without those words returns here.
        if (timeSinceLastZoom < zoomDebounceMs) {
            AppLog.logDebug(logTag, "缩放请求过于频繁 (${timeSinceLastZoom}ms < ${zoomDebounceMs}ms)，跳过防抖")
            // 如果是手势缩放中的连续调用，允许立即更新（提升响应性）
            if (!callerMethod.contains("gesture", ignoreCase = true) && !callerMethod.contains("scale", ignoreCase = true)) {
                return
            }
            AppLog.logDebug(logTag, "✋ 手势缩放检测，允许高频更新")
        }
        // Only accepted calls move the timestamp, so a burst of dropped calls does not keep
        // extending the quiet window.
        lastZoomTime = now
        
        try {
            val cameraInstance = camera
            if (cameraInstance == null) {
                AppLog.logWarn(logTag, "当前相机实例为空")
                return
            }
            
            val cameraInfo: CameraInfo = cameraInstance.cameraInfo
            val cameraControl = cameraInstance.cameraControl
            
            // 确保缩放在支持的范围内
            val zoomState: ZoomState? = cameraInfo.zoomState.value
            // When the camera has not published a ZoomState yet, fallback bounds of 0.5x and 10x
            // are used for clamping and 1x is assumed as the current ratio.
            val minZoom: Float = zoomState?.minZoomRatio ?: 0.5f  // 默认最小值
            val maxZoom: Float = zoomState?.maxZoomRatio ?: 10f   // 默认最大值
            
            AppLog.logDebug(logTag, "缩放范围检查:")
            AppLog.logDebug(logTag, "  - 请求缩放: ${zoom}x")
            AppLog.logDebug(logTag, "  - 当前缩放: ${zoomState?.zoomRatio ?: 1f}x")
            AppLog.logDebug(logTag, "  - 支持范围: ${minZoom}x - ${maxZoom}x")
            
            // Clamping example: with a range of 1x to 8x, a request of 12x becomes 8x and 0.3x
            // becomes 1x.
            val clampedZoom = when {
                zoom < minZoom -> {
                    AppLog.logDebug(logTag, "请求的缩放值 ${zoom}x 小于最小值，映射到 ${minZoom}x")
                    minZoom
                }
                zoom > maxZoom -> {
                    AppLog.logDebug(logTag, "请求的缩放值 ${zoom}x 大于最大值，映射到 ${maxZoom}x")
                    maxZoom
                }
                else -> {
                    AppLog.logDebug(logTag, "缩放值 ${zoom}x 在支持范围内")
                    zoom
                }
            }
            
            // 检查是否需要实际更新缩放
            val currentZoomValue = zoomState?.zoomRatio ?: 1f
            // Differences under 0.01 are skipped so repeated updates do not resubmit the same
            // ratio; current 2.000x with clamped 2.005x returns here.
            if (kotlin.math.abs(currentZoomValue - clampedZoom) < 0.01f) {
                AppLog.logDebug(logTag, "缩放值无变化 (${currentZoomValue}x -> ${clampedZoom}x)，跳过设置")
                return
            }
            
            AppLog.logDebug(logTag, "执行缩放: ${currentZoomValue}x -> ${clampedZoom}x")
            
            // The future completes once the camera applies the ratio; ZoomApplyTask then runs on
            // the camera executor with the requested and previous ratios.
            val future = cameraControl.setZoomRatio(clampedZoom)
            future.addListener(
                ZoomApplyTask(future, cameraInfo, clampedZoom, this, currentZoomValue),
                getCameraExecutor()
            )
            
            AppLog.logDebug(logTag, "📤 缩放请求已提交，等待相机响应...")
            
        } catch (e: Exception) {
            AppLog.logError(logTag, "设置缩放比例失败: ${zoom}x", e)
        }
    }

    /**
     * Pinch zoom: applies the zoom ratio the gesture arrived at; setZoomRatio clamps it to the
     * camera's range and skips it when it is already set.
     */
    fun handleZoomGesture(zoomRatio: Float) {
        setZoomRatio(zoomRatio)
    }

    /**
     * Tap to focus: focuses and meters at the tapped point of the preview (view coordinates). Does
     * nothing before the camera is bound or the preview size is known.
     */
    fun handleTapToFocus(x: Float, y: Float) {
        // Camera, previewSize and previewViewRef must all be set, otherwise the tap is ignored;
        // bindCamera sets previewViewRef but not previewSize.
        val cameraInstance = camera ?: return
        val (width, height) = previewSize ?: return
        // The PreviewView's own metering point factory maps view coordinates to the camera, so x
        // and y need no manual scaling.
        val point = (previewViewRef ?: return).meteringPointFactory.createPoint(x, y)
        cameraInstance.cameraControl.startFocusAndMetering(FocusMeteringAction.Builder(point).build())
    }

    /**
     * 更新缩放范围
     */
    @SuppressLint("RestrictedApi")
    private fun updateZoomRange() {
        val cameraInstance = camera
        if (cameraInstance == null) return
        
        val cameraInfo: CameraInfo = cameraInstance.cameraInfo
        val zoomState: ZoomState? = cameraInfo.zoomState.value
        
        // The restore is only scheduled once the camera has published a ZoomState; otherwise the
        // zoom stays at the camera default.
        if (zoomState != null) {
            val min = zoomState.minZoomRatio
            val max = zoomState.maxZoomRatio
            AppLog.logDebug(logTag, "Zoom range: $min - $max")
            // Posted to the camera executor rather than run inline, so currentZoom is applied
            // after bindCamera returns, under setZoomRatio's usual clamping and debounce rules.
            getCameraExecutor().execute {
                // 恢复当前缩放比例
                setZoomRatio(currentZoom)
            }
        }
    }

    /**
     * 绑定相机
     */
    @SuppressLint("RestrictedApi")
    fun bindCamera(
        lifecycleOwner: LifecycleOwner,
        previewView: PreviewView
    ) {
        // Requires cameraProvider; startCamera supplies the asynchronous path while it is still
        // null.
        val provider = cameraProvider ?: return
        
        // 配置 Preview
        val previewUseCase = Preview.Builder()
            .build()
        // The PreviewView is also kept for handleTapToFocus, which builds metering points from it.
        previewUseCase.setSurfaceProvider(previewView.surfaceProvider)
        preview = previewUseCase
        previewViewRef = previewView
        
        // 配置 ImageCapture
        val imageCaptureUseCase = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetRotation(targetRotation)
            .build()
        imageCapture = imageCaptureUseCase
        
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()
        
        try {
            // Unbinding first leaves only these two use cases bound, so a repeated bind does not
            // stack old ones. If bindToLifecycle throws, for example when no camera matches
            // lensFacing, camera keeps its prior value and the message goes to errorCallback.
            provider.unbindAll()
            camera = provider.bindToLifecycle(
                lifecycleOwner,
                cameraSelector,
                previewUseCase,
                imageCaptureUseCase
            )
            
            // 更新缩放范围
            updateZoomRange()
            AppLog.logDebug(logTag, "Camera started successfully")
        } catch (e: Exception) {
            AppLog.logError(logTag, "Camera binding failed", e)
            errorCallback?.invoke("相机启动失败: ${e.message}")
        }
    }

    /**
     * Starts the camera for the owner. With a provider already at hand it binds at once;
     * otherwise the provider is requested and bound on the main thread when ready. A null owner
     * starts nothing.
     */
    fun startCamera(lifecycleOwner: LifecycleOwner?, previewView: PreviewView) {
        val owner = lifecycleOwner ?: return
        if (cameraProvider != null) {
            bindCamera(owner, previewView)
            return
        }
        val context = previewView.context
        // getInstance returns a future; nothing is bound until it completes and the listener runs
        // on the main executor.
        val future = ProcessCameraProvider.getInstance(context)
        future.addListener(
            CameraInitRunnable(this, future, owner, previewView, 0),
            ContextCompat.getMainExecutor(context)
        )
    }

    /**
     * 拍照并添加水印（使用异步回调）
     */
    fun takePhotoWithWatermark(
        context: Context,
        overlayView: InfoOverlayView
    ) {
        // A released singleton-mode manager takes no more photos; without a bound ImageCapture the
        // next line returns silently.
        if (isSingleton && released) return
        
        val capture = imageCapture ?: return
        
        AppLog.logDebug(logTag, "开始带水印拍照...")
        
        // 创建临时文件
        val viewId = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault()).format(System.currentTimeMillis())

        // The name comes from a timestamp with milliseconds, so shots in the same second get
        // distinct files in the app-specific external files directory.
        val photoFile = File(context.getExternalFilesDir(null), viewId + ".jpg")
        val outputFileOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()
        
        // 拍照（使用异步回调）
        capture.takePicture(
            outputFileOptions,
            ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // released is checked again because release() may run while the capture is in
                    // flight.
                    if (isSingleton && released) return
                    AppLog.logDebug(logTag, "📷 原始照片已保存，开始添加水印...")
                    // Decoding, cropping and encoding a full-size bitmap is moved off the
                    // main-thread callback onto the single camera executor.
                    getCameraExecutor().execute {
                        addWatermarkToPhoto(photoFile, context, overlayView, this@CameraXManager)
                    }
                }
                override fun onError(exception: ImageCaptureException) {
                    AppLog.logError(logTag, "Photo capture failed", exception)
                    // Capture errors go only to errorCallback; no file is produced and
                    // saveToGallery is not reached.
                    errorCallback?.invoke("拍照失败: ${exception.message}")
                }
            }
        )
    }

    companion object {
        @Volatile
        private var instance: CameraXManager? = null

        /**
         * 获取单例实例
         * @return CameraXManager 单例实例
         */
        fun getInstance(): CameraXManager {
            // Double-checked locking on the volatile field: the lock is taken only while no
            // instance exists. The shared manager is built with isSingleton false, so its
            // release() runs fully on every call and keeps its callbacks.
            return instance ?: synchronized(this) {
                instance ?: CameraXManager(isSingleton = false).also { instance = it }
            }
        }

        @JvmStatic
        fun handleCaptureResult(manager: CameraXManager, originalFile: File, path: String, context: Context) {
            // Fallback after watermarking fails: an existing original is delivered as the photo
            // and sent to the gallery, a missing one becomes an error. Callbacks are posted to the
            // main executor because this runs on the camera executor.
            if (originalFile.exists()) {
                val uri = Uri.fromFile(originalFile)
                // The count is read into a local before posting so the callback gets this photo's
                // number even if another save increments it first.
                manager.rawSaveCount++
                val count = manager.rawSaveCount
                AppLog.logWarn(manager.logTag, "使用原始照片（无水印）: $uri")
                val mainExecutor = ContextCompat.getMainExecutor(context)
                mainExecutor.execute {
                    manager.uriCallback?.invoke(uri, count)
                }
                manager.saveToGallery(context, originalFile)
            } else {
                AppLog.logError(manager.logTag, "拍照完全失败: $path")
                val mainExecutor = ContextCompat.getMainExecutor(context)
                mainExecutor.execute {
                    manager.errorCallback?.invoke("拍照失败: 无法保存照片 - $path")
                }
            }
        }

        /**
         * Turns the shot upright, crops it to the guide frame when one is set, stamps the info
         * overlay on it and saves it beside the original; the saved photo then goes to the uri
         * callback and the gallery. Any failure falls back to the original photo.
         */
        @JvmStatic
        fun addWatermarkToPhoto(photoFile: File, context: Context, overlayView: InfoOverlayView, manager: CameraXManager) {
            val path = photoFile.absolutePath
            try {
                // A file BitmapFactory cannot decode goes straight to the raw-photo fallback.
                val decoded = BitmapFactory.decodeFile(path) ?: return handleCaptureResult(manager, photoFile, path, context)
                val upright = ExifRotator.rotateBitmapByExif(decoded, path)
                val ratios = manager.cropRatios
                // Cropping runs after the rotation, so cropRatios are applied to the upright
                // bitmap; a null cropRatios keeps the whole image.
                val framed = if (ratios != null) cropBitmap(manager, upright, ratios) else upright
                val marked = WatermarkHelper.addWatermark(framed, overlayView, context)
                // Saved next to the source with a suffix, so shot.jpg becomes shot_watermark.jpg;
                // the original stays on disk.
                val target = File(photoFile.parentFile, photoFile.nameWithoutExtension + "_watermark.jpg")
                // saveBitmap reports failure as false rather than throwing, so that case needs its
                // own fallback.
                if (!saveBitmap(manager, marked, target, path)) {
                    return handleCaptureResult(manager, photoFile, path, context)
                }
                val uri = Uri.fromFile(target)
                manager.rawSaveCount++
                val count = manager.rawSaveCount
                ContextCompat.getMainExecutor(context).execute {
                    manager.uriCallback?.invoke(uri, count)
                }
                manager.saveToGallery(context, target)
            } catch (e: Exception) {
                // Any exception from decoding, rotation, cropping or stamping also falls back to
                // the original file.
                AppLog.logError(manager.logTag, "添加水印失败: ${e.message}", e)
                handleCaptureResult(manager, photoFile, path, context)
            }
        }

        /**
         * 保存 Bitmap 到文件
         */
        @JvmStatic
        fun saveBitmap(manager: CameraXManager, bitmap: android.graphics.Bitmap, targetFile: File, sourceFilePath: String?): Boolean {
            return try {
                // JPEG at quality 90; use closes the stream even when compress throws.
                FileOutputStream(targetFile).use { out ->
                    bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out)
                }
                // Encoding a Bitmap writes no EXIF, so the source file's tags are copied onto the
                // new file afterwards; a null source path skips this.
                if (sourceFilePath != null) {
                    ExifRotator.copyExifAttributes(sourceFilePath, targetFile.absolutePath)
                }
                AppLog.logDebug("ImageOrientationUtil", "图片保存成功: ${targetFile.absolutePath}")
                true
            } catch (e: Exception) { AppLog.logError("ImageOrientationUtil", "保存图片失败: ${e.message}", e); false }
        }

        /**
         * 裁剪照片 - 支持横屏/竖屏
         */
        @SuppressLint("DefaultLocale")
        @JvmStatic
        fun cropBitmap(manager: CameraXManager, originalBitmap: android.graphics.Bitmap, ratios: FloatArray): android.graphics.Bitmap {
            // 参数验证
            if (ratios.size != 4) {
                // Ratios must be exactly four fractions, left, top, right and bottom; any other
                // length returns the photo uncropped.
                AppLog.logWarn(manager.logTag, "裁剪比例参数错误，返回原图")
                return originalBitmap
            }
                
                val photoWidth = originalBitmap.width
                val photoHeight = originalBitmap.height
                val photoRatio = photoWidth.toFloat() / photoHeight.toFloat()
                
                AppLog.logDebug(manager.logTag, "📷 照片尺寸: ${photoWidth}x${photoHeight}, 宽高比: ${"%.3f".format(photoRatio)}")
                AppLog.logDebug(manager.logTag, "📐 框线比例(相对PreviewView): left=${"%.3f".format(ratios[0])}, top=${"%.3f".format(ratios[1])}, right=${"%.3f".format(ratios[2])}, bottom=${"%.3f".format(ratios[3])}")
                
                val previewSize = manager.previewSize
                // 如果没有 PreviewView 尺寸信息，使用简单裁剪
                if (previewSize == null) {
                    AppLog.logWarn(manager.logTag, "⚠️ PreviewView 尺寸未设置，使用简单裁剪")
                    
                    // Without a preview size the ratios are applied straight to the photo.
                    // Example: a 3000x4000 photo with 0.1, 0.2, 0.9, 0.6 gives left 300, top 800,
                    // right 2700, bottom 2400, a 2400x1600 crop.
                    val left = (ratios[0] * photoWidth).toInt().coerceIn(0, photoWidth)
                    val top = (ratios[1] * photoHeight).toInt().coerceIn(0, photoHeight)
                    val right = (ratios[2] * photoWidth).toInt().coerceIn(0, photoWidth)
                    val bottom = (ratios[3] * photoHeight).toInt().coerceIn(0, photoHeight)
                    
                    // Sizes are kept at 1 or more because createBitmap rejects zero or negative
                    // sizes; a region that then reaches past the edge throws there and the
                    // original is returned.
                    val cropWidth = maxOf(1, right - left)
                    val cropHeight = maxOf(1, bottom - top)
                    
                    AppLog.logDebug(manager.logTag, "✂️ 简单裁剪: 区域=($left,$top,$right,$bottom), 尺寸=${cropWidth}x${cropHeight}")
                    
                    return try {
                        android.graphics.Bitmap.createBitmap(originalBitmap, left, top, cropWidth, cropHeight)
                    } catch (e: Exception) {
                        AppLog.logError(manager.logTag, "裁剪照片失败", e)
                        originalBitmap
                    }
                }
                
                // 获取 PreviewView 尺寸
                val previewWidth = previewSize.first.toFloat()
                val previewHeight = previewSize.second.toFloat()
                // The mapping below treats the preview as center-crop: the photo is scaled to
                // cover the whole view and the overflow on one axis is hidden.
                val previewRatio = previewWidth / previewHeight
                
                AppLog.logDebug(manager.logTag, "📱 PreviewView尺寸: ${previewSize.first}x${previewSize.second}, 宽高比: ${"%.3f".format(previewRatio)}")
                
                // 计算预览图像在 PreviewView 中的实际显示区域
                // 按填满 PreviewView 的方式居中缩放，超出部分不显示
                val scale = if (photoRatio > previewRatio) {
                    // 照片比预览更宽，按高度缩放，左右超出部分被裁掉
                    previewHeight / photoHeight
                } else {
                    // 照片比预览更高，按宽度缩放，上下超出部分被裁掉
                    previewWidth / photoWidth
                }
                
                // Worked example: a 3000x4000 photo (0.75) in a 1080x1920 view (0.5625) is wider,
                // so scale is 1920/4000 = 0.48, display size 1440x1920, displayLeft -180 and
                // displayTop 0.
                val displayWidth = photoWidth * scale
                val displayHeight = photoHeight * scale
                val displayLeft = (previewWidth - displayWidth) / 2f
                val displayTop = (previewHeight - displayHeight) / 2f
                val displayRegion = android.graphics.RectF(displayLeft, displayTop, displayLeft + displayWidth, displayTop + displayHeight)
                
                AppLog.logDebug(manager.logTag, "🖼️ 预览图像在PreviewView中的显示区域: $displayRegion")
                AppLog.logDebug(manager.logTag, "📏 照片到预览的缩放比例: ${"%.3f".format(scale)}")
                
                // 计算框线在 PreviewView 中的像素位置
                val frameLeft = ratios[0] * previewWidth
                val frameTop = ratios[1] * previewHeight
                val frameRight = ratios[2] * previewWidth
                val frameBottom = ratios[3] * previewHeight
                // With ratios 0.1, 0.2, 0.9, 0.6 the frame in that view spans 108, 384, 972, 1152
                // pixels.
                val frameRegion = android.graphics.RectF(frameLeft, frameTop, frameRight, frameBottom)
                
                AppLog.logDebug(manager.logTag, "📦 框线在PreviewView中的像素坐标: $frameRegion")
                
                // 计算框线在照片上的实际位置
                // 将框线坐标从 PreviewView 坐标系转换到照片坐标系
                val photoLeft = (frameRegion.left - displayRegion.left) / scale
                // Subtracting the display origin and dividing by scale undoes the preview mapping:
                // (108 + 180) / 0.48 = 600, 384 / 0.48 = 800, (972 + 180) / 0.48 = 2400, 1152 /
                // 0.48 = 2400, an 1800x1600 crop.
                val photoTop = (frameRegion.top - displayRegion.top) / scale
                val photoRight = (frameRegion.right - displayRegion.left) / scale
                val photoBottom = (frameRegion.bottom - displayRegion.top) / scale
                
                val photoFrameRegion = android.graphics.RectF(photoLeft, photoTop, photoRight, photoBottom)
                AppLog.logDebug(manager.logTag, "🎯 框线映射到照片的坐标: $photoFrameRegion")
                
                // 确保裁剪区域在照片范围内
                val left = photoFrameRegion.left.toInt().coerceIn(0, photoWidth)
                // Frame parts outside the visible photo, such as a negative left when the frame
                // extends past the displayed edge, are clamped to the photo bounds.
                val top = photoFrameRegion.top.toInt().coerceIn(0, photoHeight)
                val right = photoFrameRegion.right.toInt().coerceIn(0, photoWidth)
                val bottom = photoFrameRegion.bottom.toInt().coerceIn(0, photoHeight)
                
                val cropWidth = maxOf(1, right - left)
                val cropHeight = maxOf(1, bottom - top)
                
                AppLog.logDebug(manager.logTag, "✂️ 最终裁剪区域: left=$left, top=$top, right=$right, bottom=$bottom")
                AppLog.logDebug(manager.logTag, "✂️ 裁剪尺寸: ${cropWidth}x${cropHeight}")
                AppLog.logDebug(manager.logTag, "📊 裁剪比例: 宽度=${String.format("%.1f", cropWidth * 100f / photoWidth)}%, 高度=${String.format("%.1f", cropHeight * 100f / photoHeight)}%")
                
                // A failed creation, including a region that overruns the bitmap, returns the
                // uncropped original.
                return try {
                    android.graphics.Bitmap.createBitmap(originalBitmap, left, top, cropWidth, cropHeight)
                } catch (e: Exception) {
                    AppLog.logError(manager.logTag, "裁剪照片失败", e)
                    originalBitmap
                }
            }

    }
}
