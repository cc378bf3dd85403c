/*
 * Works with photo EXIF data. copyExifAttributes copies a fixed set of tags from one file to
 * another and then sets the target's orientation to normal. rotateBitmapByExif reads the source
 * file's orientation tag and returns a bitmap turned by 90, 180 or 270 degrees to match. Setting
 * the orientation to normal agrees with pixels already turned by rotateBitmapByExif. Both methods
 * log their outcome and fall back without throwing for most failures.
 */
package app.media2

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import app.log.AppLog
import java.io.IOException

/**
 * EXIF旋转工具类，用于处理图片的EXIF信息并基于此旋转图片
 */
object ExifRotator {
    /**
     * 复制源文件的主要EXIF属性到目标文件
     */
    @JvmStatic
    fun copyExifAttributes(sourcePath: String?, targetPath: String?) {
        // A null path fails the !! with a NullPointerException, and unreadable files or a failed
        // save throw too. The catch below logs all of these, so the method never throws.
        try {
            val sourceExif = ExifInterface(sourcePath!!)
            val destExif = ExifInterface(targetPath!!)

            // 复制主要的EXIF属性
            val attributes = arrayOf<String>(
                ExifInterface.TAG_ORIENTATION,  // 方向信息
                ExifInterface.TAG_DATETIME,     // 拍摄时间
                ExifInterface.TAG_DATETIME_DIGITIZED, ExifInterface.TAG_DATETIME_ORIGINAL,
                ExifInterface.TAG_GPS_LATITUDE,  // GPS信息
                ExifInterface.TAG_GPS_LATITUDE_REF,
                ExifInterface.TAG_GPS_LONGITUDE,
                ExifInterface.TAG_GPS_LONGITUDE_REF,
                ExifInterface.TAG_GPS_ALTITUDE,
                ExifInterface.TAG_GPS_ALTITUDE_REF,
                ExifInterface.TAG_MAKE,         // 设备信息
                ExifInterface.TAG_MODEL,
                ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_FLASH, ExifInterface.TAG_FOCAL_LENGTH
            )

            // Tags missing in the source are skipped, leaving the target's own value. Orientation
            // is copied here but overwritten right after.
            for (attribute in attributes) {
                val value: String? = sourceExif.getAttribute(attribute)
                if (value != null) {
                    destExif.setAttribute(attribute, value)
                }
            }

            // 将方向设置为正常
            destExif.setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL.toString())

            // 保存更改
            destExif.saveAttributes()

            AppLog.logDebug("ImageOrientationUtil", "EXIF数据复制完成")
        } catch (e: java.lang.Exception) {
            AppLog.logError("ImageOrientationUtil", "复制EXIF数据失败: " + e.message)
        }
    }

    /**
     * 根据JPEG的EXIF信息将图片旋转至正确位置
     */
    @JvmStatic
    fun rotateBitmapByExif(bitmap: Bitmap, sourceImagePath: String?): Bitmap {
        var bitmap = bitmap
        var rotationDegree = 0

        // Only IOException is caught here, so a null sourceImagePath makes the !! throw out of the
        // method.
        try {
            // 直接从源文件读取EXIF信息
            val exifInterface = ExifInterface(sourceImagePath!!)
            val exifOrientation: Int
            exifOrientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )

            // Only the three pure rotations set an angle. Normal, flipped and transposed
            // orientations leave 0, and the bitmap comes back untouched.
            when (exifOrientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotationDegree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> rotationDegree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> rotationDegree = 270
            }
        } catch (e: IOException) {
            AppLog.logError("ImageOrientationUtil", "无法读取EXIF信息: " + e.message)
        }

        if (rotationDegree == 0) {
            AppLog.logDebug("ImageOrientationUtil", "图片不需要旋转")
            return bitmap  // 不需要旋转
        }

        AppLog.logDebug("ImageOrientationUtil", "旋转图片 $rotationDegree 度")

        try {
            val matrix = Matrix()
            if (rotationDegree != 0) {
                // Bitmap.createBitmap resizes the output to the rotated bounds, so 90 degrees on a
                // 400x300 bitmap gives 300x400; the true flag turns on filtering.
                matrix.postRotate(rotationDegree.toFloat(), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f)
            }

            // 创建新的旋转后的Bitmap
            val rotatedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(),
                matrix, true
            )

            // 如果创建了新的bitmap，则回收旧的
            if (rotatedBitmap != bitmap) {
                // createBitmap may return the same instance, and only a distinct one lets the
                // input be recycled. After a rotation the caller must use only the returned
                // bitmap.
                bitmap.recycle()
            }
            bitmap = rotatedBitmap
        } catch (e: java.lang.Exception) {
            // If rotation fails, the original bitmap is returned as it was.
            AppLog.logError("ImageOrientationUtil", "旋转图片失败: " + e.message)
        }
        return bitmap
    }
}
