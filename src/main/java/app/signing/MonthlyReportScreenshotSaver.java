/*
 * Checks a captured bitmap and saves it as a JPEG only when it passes. The check scales the bitmap
 * to 8% per side, converts the thumbnail to grayscale, computes Sobel gradient magnitudes and
 * hands them to RunExecGuard.validateGradients; a missing bitmap, a thumbnail failure or any
 * exception counts as a failed check. A passing bitmap is written under the app files directory in
 * monthly_report_screenshot as fileName plus .jpg, and the path goes to onSuccess. A failed write
 * calls onFailure, and a failed check calls onSuccess with an empty string. The body has no
 * suspension points, so each run goes straight through.
 */
package app.signing;

import android.graphics.Bitmap;
import android.graphics.Color;


import com.dorbevo.sigma.run.notification.RunExecGuard;
import com.lorvodex.utils.XYUtilsCenter;

import kotlinx.coroutines.CoroutineScope;

import imagefile.BitmapSaver;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.io.File;

import app.log.AppLog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.lorvodex.redmap.basepoimap.utils.LoadImageUtil$saveMonthlyReportScreenShotBitmap$2", f = "LoadImageUtil.kt", l = {}, m = "invokeSuspend")
public final class MonthlyReportScreenshotSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final String fileName;
    public final Function1<String, Unit> onSuccess;
    public final Function1<String, Unit> onFailure;

    // The 2 passed to the superclass is the lambda's arity, matching the scope and continuation
    // that invoke takes.
    public MonthlyReportScreenshotSaver(Bitmap bitmap, String fileName, Continuation continuation, Function1 onSuccess, Function1 onFailure) {
        super(2, continuation);
        this.bitmap = bitmap;
        this.fileName = fileName;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final Continuation<Unit> create(Object var1, Continuation<?> continuation) {
        // Copies all four captured values into a fresh instance bound to the new continuation, so
        // each run has its own state.
        return (Continuation<Unit>) (Continuation) new MonthlyReportScreenshotSaver(this.bitmap, this.fileName, continuation, this.onSuccess, this.onFailure);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds that fresh instance and starts its body with Unit as the initial result.
        return ((MonthlyReportScreenshotSaver) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the coroutine was resumed with a failure, before any work starts.
        ResultKt.throwOnFailure(o);

        long startTime = System.currentTimeMillis();
        Bitmap source = this.bitmap;
        // isRightBitmap starts false, so any exit from the validation block that skips the
        // gradient check leaves it false.
        boolean isRightBitmap = false;
        validation:
        {
            // A null or recycled source cannot be read, so it is logged and rejected without
            // building a thumbnail.
            if (source != null && !source.isRecycled()) {
                Exception failure;
                check:
                {
                    Bitmap thumbnail;
                    thumbnailBlock:
                    {
                        try {
                            int originalWidth = source.getWidth();
                            int originalHeight = source.getHeight();
                            // 缩略图为原图的 8%
                            int thumbnailWidth = (int) (originalWidth * 0.08F);
                            int thumbnailHeight = (int) (originalHeight * 0.08F);
                            // Truncation can give zero: a side under 13 px (12 × 0.08 = 0.96)
                            // becomes 0, which skips scaling and leaves thumbnail null. For
                            // example, 1080×2340 gives 86×187.
                            if (thumbnailWidth > 0 && thumbnailHeight > 0) {
                                // filter=false selects unfiltered nearest-pixel sampling for the
                                // downscale.
                                thumbnail = Bitmap.createScaledBitmap(source, thumbnailWidth, thumbnailHeight, false);
                                break thumbnailBlock;
                            }
                        } catch (Exception ex1) {
                            try {
                                AppLog.logError("SnapshotValidator", "创建缩略图异常: " + ex1.getMessage());
                            } catch (Exception ex2) {
                                // If logging the scaling error itself throws, that exception is
                                // reported as the validation failure instead.
                                failure = ex2;
                                break check;
                            }
                        }
                        // Reached when scaling threw or a side truncated to zero.
                        thumbnail = null;
                    }

                    try {
                        if (thumbnail == null) {
                            AppLog.logError("SnapshotValidator", "创建缩略图失败");
                            // Leaving here keeps the initial false without the generic exception
                            // log.
                            break validation;
                        }

                        // 将缩略图的像素信息读取到数组中
                        int width = thumbnail.getWidth();
                        int height = thumbnail.getHeight();
                        int pixelSize = thumbnail.getWidth() * thumbnail.getHeight();
                        // Both arrays are row-major with index y × width + x, matching the
                        // getPixels stride of one full thumbnail row.
                        int[] pixelInfo = new int[pixelSize]; // 像素信息
                        int[] grayInfo = new int[pixelSize]; // 灰度信息
                        thumbnail.getPixels(pixelInfo, 0,
                                thumbnail.getWidth(),
                                0, 0,
                                thumbnail.getWidth(),
                                thumbnail.getHeight());

                        // 将获取到的像素信息转化为灰度
                        int pixelIndex = 0;
                        while (pixelIndex < pixelSize) {
                            int pixel = pixelInfo[pixelIndex];
                            // Alpha is ignored. For example, pure red (255,0,0) gives
                            // (int)(0.299×255) = 76.
                            int red = Color.red(pixel);
                            int green = Color.green(pixel);
                            int blue = Color.blue(pixel);
                            // gray = 0.299 * R + 0.587 * G + 0.114 * B
                            grayInfo[pixelIndex] = (int) (0.299 * red + 0.587 * green + 0.114 * blue); // 灰度值
                            pixelIndex++;
                        }

                        // Border pixels are never written and stay 0, because the loops below skip
                        // the outer row and column on each side. A thumbnail under 3 px in either
                        // direction yields all zeros.
                        float[] gradientInfo = new float[pixelSize];
                        // Sobel 核
                        int[] kernelX = {-1, 0, 1, -2, 0, 2, -1, 0, 1};
                        int[] kernelY = {-1, -2, -1, 0, 0, 0, 1, 2, 1};
                        // Each inner pixel gets √(gx² + gy²) from its 3×3 neighbourhood. A flat
                        // region gives 0; a sharp vertical step from 0 to 255 gives gx = 4 × 255 =
                        // 1020 and gy = 0.
                        for (int y = 1; y < (height - 1); ++y) {
                            for (int x = 1; x < (width - 1); ++x) {
                                int gx = 0;
                                int gy = 0;
                                for (int ky = -1; ky < 2; ++ky) {
                                    for (int kx = -1; kx < 2; ++kx) {
                                        int pX = x + kx;
                                        int pY = y + ky;
                                        // The centre is at least one pixel from every edge and ky
                                        // and kx range over −1..1, so this index never leaves the
                                        // array.
                                        int pixel = grayInfo[(pY * width) + pX];
                                        int kernelIndex = (ky + 1) * 3 + (kx + 1);  // kernelX与kernelY对应的索引
                                        gx += pixel * kernelX[kernelIndex];
                                        gy += pixel * kernelY[kernelIndex];
                                    }
                                }
                                /*获取像素点 (x, y) 在 gradientInfo 数组中的索引值*/
                                int index = (y * width) + x;
                                /* 当前像素点的梯度幅值 */
                                gradientInfo[index] = (float) Math.sqrt((float) ((gx * gx) + (gy * gy)));
                            }
                        }

                        // This result alone decides whether the file is written below.
                        isRightBitmap = RunExecGuard.validateGradients(gradientInfo);

                        // 回收资源
                        if (!thumbnail.isRecycled()) {
                            thumbnail.recycle();
                        }

                        // Jumping past the reset below keeps the computed result.
                        break validation;
                    } catch (Exception ex) {
                        failure = ex;
                    }
                }
                // Reached from an exception while logging a scaling error or during the gradient
                // pass; the result is then forced to false.
                AppLog.logError("SnapshotValidator", "截图验证异常: " + failure.getMessage());
            } else {
                AppLog.logError("SnapshotValidator", "截图为空或已回收");
            }
            isRightBitmap = false;
        }

        // The elapsed time covers only the validation, not the save.
        AppLog.logDebug("saveMonthlyReportScreenShotBitmap", "验证完成: 结果=" + isRightBitmap + ", 耗时=" + (System.currentTimeMillis() - startTime) + "ms");
        if (isRightBitmap) {
            String newFileName = this.fileName + ".jpg";
            // The directory is fixed and the name comes only from fileName, so repeated calls with
            // the same fileName target the same file.
            String filePath = XYUtilsCenter.getApplication().getFilesDir().getAbsolutePath() + File.separator + "monthly_report_screenshot" + File.separator + newFileName;
            File targetFile = new File(filePath);
            // BitmapSaver.save's boolean chooses between onSuccess with the path and onFailure
            // with a fixed message.
            if (BitmapSaver.save(targetFile, this.bitmap)) {
                if (this.onSuccess != null) {
                    this.onSuccess.invoke(filePath);
                    return Unit.INSTANCE;
                }
            } else if (this.onFailure != null) {
                this.onFailure.invoke("saveScreenShotBitmap fail");
                return Unit.INSTANCE;
            }
        } else {
            if (this.onSuccess != null) {
                // A rejected screenshot is reported through onSuccess with an empty path, not
                // through onFailure, so callers must check the string.
                this.onSuccess.invoke("");
                return Unit.INSTANCE;
            }
        }

        // Returns null rather than Unit.INSTANCE when the callback for the outcome is null.
        return null;
    }
}
