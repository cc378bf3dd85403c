/*
 * A singleton of static helpers called from Java through @JvmStatic and @JvmField. It covers an
 * SVG path builder, URI and file-name helpers, readers for the splash material key-value store,
 * colour and geometry math, stream closing, view visibility, and event reporting. The SVG part
 * shares mutable state. pathString, length and index drive the scanners (skipSpaces, skipDigits,
 * parseNumber, parseFlag). penX/penY, pivotX/pivotY, penDownX/penDownY and penDown track the
 * current point for moveTo, lineTo, quadraticTo, cubicTo and arcTo. Each of those draws scaled
 * coordinates into path and appends an unscaled PathElement to elements. Callers must set scale,
 * path, elements, pathString, length and index first, because the lateinit fields throw when read
 * unset. Nothing here synchronizes this state. The splash readers all go through the store
 * returned by splashRuntimeKv.
 */
package app.training

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Path
import android.graphics.RectF
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import app.log.AppLog
import app.splash.material.MaterialSnapshot
import app.splash.material.MaterialSnapshotGsonType
import app.splash.material.MaterialSnapshotJsonType
import app.storage.KeyValueStore
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import app.decision.MaterialCreative
import com.bumptech.glide.util.ByteBufferUtil
import app.asset.SplashAssetStore
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.mode.MessageStat
import com.horcrux.svg.ElementType
import com.horcrux.svg.PathElement
import com.horcrux.svg.Point
import com.dorbevo.sigma.connect.samsung.sync.SyncProgressSnapshot
import com.lorvodex.android.apm_core.TrackerManager
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint
import com.lorvodex.utils.core.VersionCodeProvider
import com.lorvodex.xhssharesdk.core.XhsShareSdk
import fileprovider.FileUriProvider
import holder.ValueHolder
import com.facebook.imageformat.DefaultImageFormats
import com.facebook.imageformat.ImageFormat
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.Transformation
import io.sentry.SentryLevel
import io.sentry.ILogger
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.util.Locale
import notify.NotificationShower
import report.Reporter
import com.dorbevo.sigma.run.recovery.runtime.RecoveryControlState
import run.recovery.store.SessionState
import com.blankj.utilcode.util.GsonUtils

/**
 * The same instance also serves as a Glide Encoder that writes a ByteBuffer to a file, as a
 * FileUriProvider, and as a NotificationShower, so it can be passed wherever those interfaces are
 * expected.
 */
object AppUtils : Encoder<ByteBuffer>, FileUriProvider, NotificationShower {

    // SVG path parser state
    @JvmField
    var scale = 0f

    /**
     * Read position in pathString. The scanners advance it and stop at length, not at the end of
     * the string.
     */
    @JvmField
    var index = 0

    /**
     * Bound used by every scanner loop. It must equal pathString.length for parsing to reach the
     * whole string and no further.
     */
    @JvmField
    var length = 0

    @JvmStatic
    lateinit var pathString: String

    @JvmStatic
    lateinit var path: Path

    @JvmStatic
    lateinit var elements: ArrayList<PathElement>

    /**
     * Current point in unscaled units, which is the end point of the last command. quadraticTo and
     * arcTo read it as their start.
     */
    @JvmField
    var penX = 0f

    @JvmField
    var penY = 0f

    /**
     * Moved to the end point by moveTo, lineTo and arcTo, and to the control point by quadraticTo.
     * cubicTo leaves it unchanged.
     */
    @JvmField
    var pivotX = 0f

    @JvmField
    var pivotY = 0f

    /**
     * Start of the current subpath. moveTo sets it directly, and the drawing commands copy the pen
     * into it only while penDown is false.
     */
    @JvmField
    var penDownX = 0f

    @JvmField
    var penDownY = 0f

    /**
     * Becomes true at the first drawing command. No method of this object sets it back to false,
     * so a later subpath keeps the start recorded by moveTo.
     */
    @JvmField
    var penDown = false

    @JvmField
    var runtimeState: RecoveryControlState? = null

    @JvmField
    var sessionState: SessionState? = null

    @JvmField
    var pendingHolder: app.salvage.net.SalvageNetwork? = null

    @JvmField
    var sinkHolder: app.garrivio.FileKeyValueSender? = null

    /**
     * These aliases let isWebpFormat compare formats by identity against the shared
     * DefaultImageFormats instances.
     */
    @JvmField
    val JPEG = DefaultImageFormats.JPEG

    @JvmField
    val PNG = DefaultImageFormats.PNG

    @JvmField
    val GIF = DefaultImageFormats.GIF

    @JvmField
    val BMP = DefaultImageFormats.BMP

    @JvmField
    val ICO = DefaultImageFormats.ICO

    @JvmField
    val WEBP_SIMPLE = DefaultImageFormats.WEBP_SIMPLE

    @JvmField
    val WEBP_LOSSLESS = DefaultImageFormats.WEBP_LOSSLESS

    @JvmField
    val WEBP_EXTENDED = DefaultImageFormats.WEBP_EXTENDED

    @JvmField
    val WEBP_EXTENDED_WITH_ALPHA = DefaultImageFormats.WEBP_EXTENDED_WITH_ALPHA

    /**
     * Not part of the isWebpFormat check, so an animated WebP reports false there.
     */
    @JvmField
    val WEBP_ANIMATED = DefaultImageFormats.WEBP_ANIMATED

    @JvmField
    val HEIF = DefaultImageFormats.HEIF

    @JvmField
    val DNG = DefaultImageFormats.DNG

    @JvmStatic
    fun getFileExtension(uri: Uri): String {
        val url = uri.toString()
        var dotIndex: Int
        if (url.startsWith("http")) {
            val lastSlash = url.lastIndexOf('/')
            dotIndex = url.lastIndexOf('.')
            if (lastSlash > dotIndex) {
                dotIndex = -1
            }
        } else if (url.startsWith("file")) {
            dotIndex = url.lastIndexOf('.')
        } else {
            dotIndex = -1
        }
        return if (dotIndex > 0 && dotIndex < url.length - 1) {
            url.substring(dotIndex + 1).lowercase(Locale.getDefault())
        } else {
            ""
        }
    }

    /**
     * Parses the JSON stored under "latest_manifest" with the type from MaterialSnapshotGsonType.
     * It returns null when the value is missing, empty or unparsable.
     */
    @JvmStatic
    fun getLatestManifest(): MaterialSnapshot? {
        val store = splashRuntimeKv()
        var manifest: MaterialSnapshot? = null
        val raw = store.getString("latest_manifest", null)
        if (raw.isNullOrEmpty()) {
            return null
        }
        try {
            val type = MaterialSnapshotGsonType().type
            manifest = GsonUtils.getGson().fromJson<MaterialSnapshot>(raw, type)
        } catch (e: Exception) {
            AppLog.logError("SplashMaterialRepository", "getLatestManifest parse failed: " + e.message, e)
        }
        return manifest
    }

    @JvmStatic
    @Throws(IllegalAccessException::class, InstantiationException::class, InvocationTargetException::class)
    fun newInstanceWithNullArgument(cls: Class<*>): Any? {
        // Takes the first declared constructor, in reflection order, that has exactly one
        // parameter, whatever its type, and invokes it with null. Java gives no fixed order for
        // declaredConstructors, so the choice among several one-parameter constructors is not
        // defined. With none, it throws NoSuchElementException.
        for (constructor in cls.declaredConstructors) {
            if (constructor.parameterTypes.size == 1) {
                return constructor.newInstance(null)
            }
        }
        throw NoSuchElementException("Array contains no element matching the predicate.")
    }

    @JvmStatic
    fun isProcessCanceledException(e: Throwable): Boolean {
        // Walks the superclass chain comparing canonical names as strings, so subclasses also
        // match without the named class having to be loadable. Interfaces are not checked, and
        // classes with a null canonical name simply do not match.
        var cls: Class<*>? = e.javaClass
        while (cls != null) {
            if (cls.canonicalName == "com.intellij.openapi.progress.ProcessCanceledException") {
                return true
            }
            cls = cls.superclass
        }
        return false
    }

    /**
     * Opens the store named "splash_runtime_kv". getLatestManifest, getPendingDeleteUrls and
     * readActiveSlot all read from it.
     */
    @JvmStatic
    fun splashRuntimeKv(): KeyValueStore = KeyValueStore.getInstance("splash_runtime_kv")

    @JvmStatic
    fun lineTo(x: Float, y: Float) {
        // The first drawing command of a subpath records where the pen stood, so the subpath start
        // is known even without a preceding moveTo.
        if (!penDown) {
            penDownX = penX
            penDownY = penY
            penDown = true
        }
        penX = x
        // The pivot is set to the end point, so after a straight segment the pivot and the pen
        // coincide.
        pivotX = x
        penY = y
        pivotY = y
        path.lineTo(x * scale, scale * y)
        elements.add(
            PathElement(ElementType.kCGPathElementAddLineToPoint, arrayOf(Point(x.toDouble(), y.toDouble())))
        )
    }

    @JvmStatic
    fun loadRoundedImage(view: ImageView, url: String?, radius: Float) {
        // Centre-crops the image first and then rounds all four corners with the same radius.
        val request = com.bumptech.glide.Glide.with(view).load(url)
        val transformations = arrayOf<Transformation<Bitmap>>(
            CenterCrop(),
            GranularRoundedCorners(radius, radius, radius, radius)
        )
        // MultiTransformation applies in array order, so the corners are rounded on CenterCrop's output.
        request.transform(MultiTransformation(*transformations)).into(view)
    }

    @JvmStatic
    fun logNotInstanceOf(logger: ILogger, expectedClass: Class<*>, hint: Any?) {
        // Writes a DEBUG entry through the Sentry logger, using the literal "Hint" when no hint
        // object is given.
        logger.log(
            SentryLevel.DEBUG,
            "%s is not %s",
            if (hint != null) hint.javaClass.canonicalName else "Hint",
            expectedClass.canonicalName
        )
    }

    @JvmStatic
    fun packFloats(first: Int, second: Int): Long {
        // Converts both ints to floats and packs their raw IEEE bits, first in the high 32 bits
        // and second in the low 32. For example, (1, 2) gives 0x3F800000_40000000. Ints above 2^24
        // lose precision in the float conversion.
        val firstBits = java.lang.Float.floatToRawIntBits(first.toFloat())
        // The mask stops a negative second float, whose bits have the sign bit set, from
        // sign-extending over the first value's bits.
        return (java.lang.Float.floatToRawIntBits(second.toFloat()).toLong() and 0xFFFFFFFFL) or (firstBits.toLong() shl 32)
    }

    @JvmStatic
    fun moveTo(x: Float, y: Float) {
        // Starts a new subpath by moving the pen, the pivot and the subpath start to the same
        // point. It does not change penDown.
        penX = x
        pivotX = x
        penDownX = x
        penY = y
        pivotY = y
        penDownY = y
        path.moveTo(x * scale, scale * y)
        elements.add(
            PathElement(ElementType.kCGPathElementMoveToPoint, arrayOf(Point(x.toDouble(), y.toDouble())))
        )
    }

    /**
     * Reads one '0' or '1' character, as used by arc flags. Because only one character is taken,
     * packed flags such as "11" parse as two separate flags.
     */
    @JvmStatic
    fun parseFlag(): Boolean {
        skipSpaces()
        // If skipSpaces stopped at the end of the string, this read throws
        // StringIndexOutOfBoundsException instead of the formatted Error.
        val flag = pathString[index]
        if (flag != '0' && flag != '1') {
            // Throws java.lang.Error, which catch blocks written for Exception will not intercept.
            throw Error(String.format("Unexpected flag '%c' (i=%d, s=%s)", flag, index, pathString))
        }
        // Consumes the flag and then at most one comma, so the next read starts at the following
        // token.
        index++
        if (index < length && pathString[index] == ',') {
            index++
        }
        skipSpaces()
        return flag == '1'
    }

    /**
     * Scans an optional sign, integer digits, an optional fraction and an optional exponent, then
     * converts that substring with toFloat. For example, "-1.5e2,3" at index 0 returns -150 and
     * leaves index on the '3'. In "0.5.5" the second dot ends the first number, so the next call
     * reads ".5".
     */
    @JvmStatic
    fun parseNumber(): Float {
        // Checks for the end both before and after skipping spaces, so an input of trailing blanks
        // also reports an unexpected end.
        if (index == length) {
            throw Error(String.format("Unexpected end (s=%s)", pathString))
        }
        skipSpaces()
        val start = index
        if (start == length) {
            throw Error(String.format("Unexpected end (s=%s)", pathString))
        }
        var ch = pathString[start]
        if (ch == '-' || ch == '+') {
            index++
            ch = pathString[index]
        }
        // A number must start with a digit or a dot after the sign; any other character is an
        // Error.
        if (ch >= '0' && ch <= '9') {
            skipDigits()
            if (index < length) {
                ch = pathString[index]
            }
        } else if (ch != '.') {
            throw Error(
                String.format("Invalid number formating character '%c' (i=%d, s=%s)", ch, index, pathString)
            )
        }
        if (ch == '.') {
            index++
            skipDigits()
            if (index < length) {
                ch = pathString[index]
            }
        }
        // An 'e' counts as an exponent only if another character follows and it is not 'm' or 'x'.
        // So "2em" returns 2 with index left on the 'e', and a final "1e" returns 1.
        if (ch == 'e' || ch == 'E') {
            val next = index + 1
            if (next < length) {
                val afterExponent = pathString[next]
                // 'em' and 'ex' are units, not exponents
                if (afterExponent != 'm' && afterExponent != 'x') {
                    index++
                    val exponentChar = pathString[index]
                    // The exponent is either digits directly or a sign followed by digits. "1e+"
                    // with no digits reaches toFloat, which throws NumberFormatException.
                    if (exponentChar != '+' && exponentChar != '-') {
                        if (exponentChar < '0' || exponentChar > '9') {
                            throw Error(
                                String.format(
                                    "Invalid number formating character '%c' (i=%d, s=%s)",
                                    exponentChar, index, pathString
                                )
                            )
                        }
                        skipDigits()
                    } else {
                        index++
                        skipDigits()
                    }
                }
            }
        }
        val number = pathString.substring(start, index)
        // Overflow such as "1e39" parses to Infinity, which the next check turns into an Error.
        val value = number.toFloat()
        if (value.isInfinite() || value.isNaN()) {
            throw Error(
                String.format("Invalid number '%s' (start=%d, i=%d, s=%s)", number, start, index, pathString)
            )
        }
        // Trailing whitespace and one comma are consumed, so consecutive calls read comma- or
        // space-separated lists.
        skipSpaces()
        if (index < length && pathString[index] == ',') {
            index++
        }
        return value
    }

    @JvmStatic
    fun reportThrowable(e: Throwable) {
        // Debug builds only print the stack trace, while other builds send it to Reporter and
        // print nothing.
        if (VersionCodeProvider.isDebug()) {
            e.printStackTrace()
        } else {
            Reporter.reportException(e)
        }
    }

    /**
     * Raises a quadratic curve to an equivalent cubic with controls (P0+2C)/3 and (P+2C)/3. For
     * example, pen (0,0), control (3,3) and end (6,0) give cubic controls (2,2) and (4,2).
     */
    @JvmStatic
    fun quadraticTo(controlX: Float, controlY: Float, x: Float, y: Float) {
        // The pivot is set to the quadratic control point before cubicTo runs. cubicTo leaves the
        // pivot alone, so after this call it still holds that control point rather than the end
        // point.
        pivotX = controlX
        pivotY = controlY
        val doubleControlX = controlX * 2f
        val doubleControlY = controlY * 2f
        cubicTo(
            (penX + doubleControlX) / 3f,
            (penY + doubleControlY) / 3f,
            (x + doubleControlX) / 3f,
            (y + doubleControlY) / 3f,
            x,
            y
        )
    }

    /**
     * Reads a newline-separated list, dropping empty lines and collapsing duplicates. For example,
     * "a\n\nb\na" gives {a, b}.
     */
    @JvmStatic
    fun getPendingDeleteUrls(): Set<String> {
        val raw = splashRuntimeKv().getString("pending_delete_urls", null)
        if (raw.isNullOrEmpty()) {
            return emptySet()
        }
        return raw.split("\n").filter { it.isNotEmpty() }.toSet()
    }

    /**
     * The name and a sample rate of 1.0 are set before configure runs, so the callback can
     * override either of them before the event is tracked.
     */
    @JvmStatic
    fun trackApmEvent(eventName: String, configure: ((TrackerEventDetail.Builder) -> Unit)?) {
        val tracker = TrackerManager.tracker
        val builder = TrackerEventDetail.Builder()
        builder.eventName = eventName
        builder.setSampleRate(1.0)
        if (configure != null) {
            configure.invoke(builder)
        }
        tracker.track(builder)
    }

    /**
     * Returns false when the creative has no assets at all, and true when it has assets but none
     * are required. Otherwise every required asset's local file must be decodable; optional assets
     * never affect the result.
     */
    @JvmStatic
    fun areRequiredAssetsCached(bundle: MaterialCreative): Boolean {
        if (bundle.assets.isEmpty()) {
            return false
        }
        val required = bundle.assets.filter { it.required }
        if (!required.isEmpty()) {
            for (asset in required) {
                if (!SplashAssetStore.isDecodable(SplashAssetStore.assetFile(asset.url))) {
                    return false
                }
            }
            return true
        }
        return true
    }

    @JvmStatic
    fun logNetworkBoostError(message: String, e: Exception) {
        // Appends the exception's toString directly to the message with no separator, and logs no
        // stack trace.
        Log.e("NetworkBoostManager", message + e)
    }

    // Appends an SVG elliptical arc, as one arc or as cubic bezier segments
    @JvmStatic
    fun arcTo(rx: Float, ry: Float, rotation: Float, largeArc: Boolean, sweep: Boolean, x: Float, y: Float) {
        val startX = penX
        val startY = penY
        // A zero radius is replaced by the matching coordinate delta before the check below. The
        // call falls through to lineTo only when a radius is still zero or the end point equals
        // the start.
        var radiusY = Math.abs(if (ry == 0f) (if (rx == 0f) y - startY else rx) else ry)
        var radiusX = Math.abs(if (rx == 0f) x - startX else rx)
        if (radiusX != 0f && radiusY != 0f && (x != startX || y != startY)) {
            val rotationRadians = Math.toRadians(rotation.toDouble()).toFloat()
            val rotationDouble = rotationRadians.toDouble()
            val cos = Math.cos(rotationDouble).toFloat()
            val sin = Math.sin(rotationDouble).toFloat()
            val dx = x - startX
            val dy = y - startY
            // Half the chord rotated by the negative rotation, which gives the chord midpoint in
            // the ellipse's own axes.
            val x1 = sin * dy / 2f + cos * dx / 2f
            val negSin = -sin
            val y1 = cos * dy / 2f + negSin * dx / 2f
            val rxSquared = radiusX * radiusX
            val rxSquaredRySquared = rxSquared * radiusY * radiusY
            val rySquaredX1Squared = radiusY * radiusY * x1 * x1
            val rxSquaredY1Squared = rxSquared * y1 * y1
            // rx²ry² − rx²y1² − ry²x1² is negative exactly when the radii are too small to span
            // the two endpoints.
            val radicand = rxSquaredRySquared - rxSquaredY1Squared - rySquaredX1Squared
            val centerX: Float
            val centerY: Float
            if (radicand < 0f) {
                // Radii too small: scale them up so the arc fits
                val scaleUp = Math.sqrt((1f - radicand / rxSquaredRySquared).toDouble()).toFloat()
                radiusX *= scaleUp
                radiusY *= scaleUp
                centerX = dx / 2f
                centerY = dy / 2f
            } else {
                var coefficient =
                    Math.sqrt((radicand / (rxSquaredY1Squared + rySquaredX1Squared)).toDouble()).toFloat()
                // Two ellipses pass through both points, and the relation between the flags
                // decides which centre is used. Equal flags take the negated coefficient.
                if (largeArc == sweep) {
                    coefficient = -coefficient
                }
                val centerXPrime = -coefficient * y1 * radiusX / radiusY
                val centerYPrime = coefficient * x1 * radiusY / radiusX
                centerY = dy / 2f + (centerYPrime * cos + centerXPrime * sin)
                centerX = dx / 2f + (cos * centerXPrime - sin * centerYPrime)
            }
            val cosByRx = cos / radiusX
            val sinByRx = sin / radiusX
            val negSinByRy = negSin / radiusY
            val cosByRy = cos / radiusY
            val negCenterX = -centerX
            val negCenterY = -centerY
            // Start and end angles are measured on the unit circle, found by removing the centre,
            // undoing the rotation and dividing by each radius.
            var startAngle = Math.atan2(
                (cosByRy * negCenterY + negSinByRy * negCenterX).toDouble(),
                (negCenterY * sinByRx + negCenterX * cosByRx).toDouble()
            ).toFloat()
            val endDx = dx - centerX
            val endDy = dy - centerY
            val endAngle = Math.atan2(
                (cosByRy * endDy + negSinByRy * endDx).toDouble(),
                (sinByRx * endDy + cosByRx * endDx).toDouble()
            ).toFloat()
            val arcCenterX = centerX + startX
            val arcCenterY = centerY + startY
            val endX = dx + startX
            val endY = dy + startY
            if (!penDown) {
                penDownX = penX
                penDownY = penY
                penDown = true
            }
            // Pen and pivot move to the arc end before drawing, and path continues from its own
            // current point.
            pivotX = endX
            penX = endX
            pivotY = endY
            penY = endY
            // A circle with no rotation goes straight to Path.arcTo in degrees. The sweep is the
            // angle difference mod 360, replaced by its complement to agree with largeArc. For
            // example, angles 0 and 90 with largeArc give 270, and a false sweep flag makes it
            // negative.
            if (radiusX == radiusY && rotationRadians == 0f) {
                val startDegrees = Math.toDegrees(startAngle.toDouble()).toFloat()
                var sweepDegrees =
                    Math.abs((startDegrees - Math.toDegrees(endAngle.toDouble()).toFloat()) % 360f)
                if (if (largeArc) sweepDegrees < 180f else sweepDegrees > 180f) {
                    sweepDegrees = 360f - sweepDegrees
                }
                val signedSweep = if (!sweep) -sweepDegrees else sweepDegrees
                val left = arcCenterX - radiusX
                val oval = RectF(
                    left * scale,
                    (arcCenterY - radiusX) * scale,
                    (arcCenterX + radiusX) * scale,
                    (arcCenterY + radiusX) * scale
                )
                path.arcTo(oval, startDegrees, signedSweep)
                // This branch records only the end point under the curve type, while the bezier
                // branch records three points per segment.
                elements.add(
                    PathElement(
                        ElementType.kCGPathElementAddCurveToPoint,
                        arrayOf(Point(endX.toDouble(), endY.toDouble()))
                    )
                )
            } else {
                val cosRotation = Math.cos(rotationDouble).toFloat()
                val sinRotation = Math.sin(rotationDouble).toFloat()
                // This matrix maps a unit-circle point (cos t, sin t) onto the rotated ellipse;
                // the centre is added afterwards.
                val m00 = cosRotation * radiusX
                val m01 = -sinRotation * radiusY
                val m10 = sinRotation * radiusX
                val m11 = cosRotation * radiusY
                var arcSweep = endAngle - startAngle
                // Shifts the sweep by a full turn (2π) so that its sign follows the sweep flag.
                if (arcSweep < 0f && sweep) {
                    arcSweep = (arcSweep + 6.283185307179586).toFloat()
                } else if (arcSweep > 0f && !sweep) {
                    arcSweep = (arcSweep - 6.283185307179586).toFloat()
                }
                // Counts quarter turns, rounded to four decimals before the ceiling so float noise
                // such as 2.00000012 does not add an extra segment. A half-circle gives 2 segments
                // of π/2.
                val quarters = arcSweep / 1.5707963267948966
                val pow = Math.pow(10.0, 4.0)
                val segments = Math.ceil(Math.abs(Math.round(quarters * pow) / pow)).toInt()
                val segmentSweep = arcSweep / segments
                // The bezier handle length is 4/3·tan(θ/4) per unit radius, about 0.5523 for a
                // quarter turn.
                val handle = (Math.tan((segmentSweep / 4f).toDouble()) * 1.3333333333333333).toFloat()
                var cosAngle = Math.cos(startAngle.toDouble()).toFloat()
                var sinAngle = Math.sin(startAngle.toDouble()).toFloat()
                for (segment in 0 until segments) {
                    // The first control point leaves the segment start along the tangent, and the
                    // second approaches the segment end against it. Both are then mapped through
                    // the matrix.
                    val control1Cos = cosAngle - handle * sinAngle
                    val control1Sin = cosAngle * handle + sinAngle
                    startAngle += segmentSweep
                    cosAngle = Math.cos(startAngle.toDouble()).toFloat()
                    sinAngle = Math.sin(startAngle.toDouble()).toFloat()
                    val control2Cos = handle * sinAngle + cosAngle
                    val control2Sin = sinAngle - handle * cosAngle
                    val control1X = m01 * control1Sin + (m00 * control1Cos + arcCenterX)
                    val control1Y = control1Sin * m11 + (control1Cos * m10 + arcCenterY)
                    val control2X = m01 * control2Sin + (m00 * control2Cos + arcCenterX)
                    val control2Y = control2Sin * m11 + (control2Cos * m10 + arcCenterY)
                    val segmentEndX = m01 * sinAngle + (m00 * cosAngle + arcCenterX)
                    val segmentEndY = m11 * sinAngle + (m10 * cosAngle + arcCenterY)
                    // Each segment goes to path scaled and to elements unscaled with all three
                    // points, the same as cubicTo. The pen is not moved per segment because it was
                    // set to the end already.
                    path.cubicTo(
                        control1X * scale,
                        control1Y * scale,
                        control2X * scale,
                        control2Y * scale,
                        segmentEndX * scale,
                        segmentEndY * scale
                    )
                    elements.add(
                        PathElement(
                            ElementType.kCGPathElementAddCurveToPoint,
                            arrayOf(
                                Point(control1X.toDouble(), control1Y.toDouble()),
                                Point(control2X.toDouble(), control2Y.toDouble()),
                                Point(segmentEndX.toDouble(), segmentEndY.toDouble())
                            )
                        )
                    )
                }
            }
            return
        }
        lineTo(x, y)
    }

    // Haversine distance in meters
    @JvmStatic
    fun distanceBetween(from: RedMapPoint, to: RedMapPoint): Double {
        val fromLatitude = Math.toRadians(from.latitude)
        val toLatitude = Math.toRadians(to.latitude)
        val fromLongitude = Math.toRadians(from.longitude)
        val toLongitude = Math.toRadians(to.longitude)
        // Haversine term sin²(Δφ/2) + cosφ1·cosφ2·sin²(Δλ/2). Taking absolute deltas does not
        // change the squared sines. Identical points give 0.
        val latitudeDelta = Math.abs(fromLatitude - toLatitude)
        val longitudeDelta = Math.abs(fromLongitude - toLongitude)
        val sin = Math.sin(latitudeDelta * 0.5)
        val two = 2.0
        val pow = Math.pow(sin, two)
        val cos = Math.cos(fromLatitude)
        val cosProduct = Math.cos(toLatitude) * cos
        // The arcsine of the root is multiplied by a fixed factor to give the distance in meters.
        return Math.asin(Math.sqrt(Math.pow(Math.sin(longitudeDelta * 0.5), two) * cosProduct + pow)) * 12742786
    }

    @JvmStatic
    fun reportMessageStat(context: Context, eventId: String, message: DataMessage?) {
        val stats = ArrayList<MessageStat>()
        val packageName = context.packageName
        // Always reports exactly one stat. Without a message only the package and event id are
        // sent; otherwise the message's ids and extras are copied, with the sixth argument left
        // null.
        stats.add(
            if (message == null) {
                MessageStat(packageName, eventId)
            } else {
                MessageStat(
                    message.messageType,
                    packageName,
                    message.globalId,
                    message.taskID,
                    eventId,
                    null,
                    message.statisticsExtra,
                    message.dataExtra
                )
            }
        )
        Reporter.reportMessageStats(context, stats)
    }

    @JvmStatic
    fun checkParallelism(parallelism: Int) {
        // Zero or negative values throw IllegalArgumentException with the offending value in the
        // message.
        require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
    }

    @JvmStatic
    fun toTrackParams(snapshot: SyncProgressSnapshot): Map<String, Any?> = buildMap {
        put("thirdDataType", snapshot.thirdDataType)
        put("status", snapshot.status)
        put("synCount", snapshot.synCount)
        put("visible", snapshot.visible)
        val sessionId = snapshot.sessionId
        if (sessionId != null) {
            put("sessionId", sessionId)
        }
    }

    @JvmStatic
    fun closeFinally(closeable: Closeable?, cause: Throwable?) {
        if (closeable != null) {
            if (cause == null) {
                closeable.close()
            } else {
                try {
                    closeable.close()
                } catch (closeException: Throwable) {
                    cause.addSuppressed(closeException)
                }
            }
        }
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: IOException) {
                AppLog.logError("IOUtils", "Failed to close closeable", e)
            }
        }
    }

    @JvmStatic
    fun flushAndCloseQuietly(stream: OutputStream?) {
        // Flush and close are in separate try blocks, so a failed flush still leads to a close
        // attempt.
        if (stream != null) {
            try {
                stream.flush()
            } catch (e: IOException) {
                AppLog.logError("IOUtils", "Failed to flush OutputStream", e)
            }
            try {
                stream.close()
            } catch (e: IOException) {
                AppLog.logError("IOUtils", "Failed to close OutputStream", e)
            }
        }
    }

    @JvmStatic
    fun cubicTo(control1X: Float, control1Y: Float, control2X: Float, control2Y: Float, x: Float, y: Float) {
        if (!penDown) {
            penDownX = penX
            penDownY = penY
            penDown = true
        }
        penX = x
        penY = y
        path.cubicTo(
            control1X * scale,
            control1Y * scale,
            control2X * scale,
            control2Y * scale,
            x * scale,
            y * scale
        )
        elements.add(
            PathElement(
                ElementType.kCGPathElementAddCurveToPoint,
                arrayOf(
                    Point(control1X.toDouble(), control1Y.toDouble()),
                    Point(control2X.toDouble(), control2Y.toDouble()),
                    Point(x.toDouble(), y.toDouble())
                )
            )
        )
    }

    // Interpolates two ARGB colors in linear color space
    @JvmStatic
    fun evaluateArgb(fraction: Float, startValue: Int, endValue: Int): Int {
        // Equal colours return early and skip the float round trip and its rounding.
        if (startValue == endValue) {
            return startValue
        }
        // RGB channels are linearised before blending, while alpha is blended as is. For example,
        // black to white at 0.5 gives 0xFFBCBCBC, not mid-grey 0x80.
        val startAlpha = (startValue shr 24 and 0xff) / 255f
        val startRed = srgbToLinear((startValue shr 16 and 0xff) / 255f)
        val startGreen = srgbToLinear((startValue shr 8 and 0xff) / 255f)
        val startBlue = srgbToLinear((startValue and 0xff) / 255f)
        val endRed = srgbToLinear((endValue shr 16 and 0xff) / 255f)
        val endGreen = srgbToLinear((endValue shr 8 and 0xff) / 255f)
        val endBlue = srgbToLinear((endValue and 0xff) / 255f)
        val alpha = interpolateChannel((endValue shr 24 and 0xff) / 255f, startAlpha, fraction, startAlpha)
        val red = interpolateChannel(endRed, startRed, fraction, startRed)
        val green = interpolateChannel(endGreen, startGreen, fraction, startGreen)
        val blue = interpolateChannel(endBlue, startBlue, fraction, startBlue)
        val redValue = linearToSrgb(red) * 255f
        val greenValue = linearToSrgb(green) * 255f
        val blueValue = linearToSrgb(blue) * 255f
        // Results are not clamped, so a fraction outside 0..1 can push a channel beyond 255 into
        // its neighbour's bits. Alpha 255 shifted left 24 yields a negative Int, which is expected
        // for ARGB.
        val alphaBits = Math.round(alpha * 255f) shl 24
        val colorBits = (Math.round(redValue) shl 16) or alphaBits or (Math.round(greenValue) shl 8)
        return Math.round(blueValue) or colorBits
    }

    @JvmStatic
    fun readActiveSlot(): MaterialSnapshot? {
        // An "active" value of "b" selects "gen_b"; any other value, including a missing one,
        // selects "gen_a".
        val slot = splashRuntimeKv().getString("active", "a") ?: "a"
        val store = splashRuntimeKv()
        val key = if (slot == "b") "gen_b" else "gen_a"
        var snapshot: MaterialSnapshot? = null
        val raw = store.getString(key, null)
        if (!raw.isNullOrEmpty()) {
            try {
                val type = MaterialSnapshotJsonType().type
                // Uses the type from MaterialSnapshotJsonType, and a parse failure is logged with
                // the slot name and returns null.
                snapshot = GsonUtils.getGson().fromJson<MaterialSnapshot>(raw, type)
            } catch (e: Exception) {
                AppLog.logError("SplashMaterialRepository", "readSlot parse failed slot=$slot: ${e.message}", e)
            }
        }
        return snapshot
    }

    @JvmStatic
    fun getClassName(value: Any?): String? {
        if (value == null) {
            return null
        }
        // The canonical name is null for anonymous and local classes. For an anonymous class the
        // fallback simpleName is an empty string.
        val canonicalName = value.javaClass.canonicalName
        if (canonicalName != null) {
            return canonicalName
        }
        return value.javaClass.simpleName
    }

    @JvmStatic
    fun getFilePath(uri: Uri): String {
        val url = uri.toString()
        return if (url.startsWith("file://")) url.substring(7) else url
    }

    override fun encode(data: ByteBuffer, file: File, options: Options): Boolean {
        // Returns false instead of throwing when the write fails. The failure is logged only when
        // the "ByteBufferEncoder" tag is loggable at DEBUG.
        return try {
            ByteBufferUtil.toFile(data, file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e)
            }
            false
        }
    }

    @JvmStatic
    fun getDensityScale(options: BitmapFactory.Options): Float {
        // Returns source density over target density, for example 480/320 = 1.5. If either value
        // is unset (0 or less), it returns 1.
        val inDensity = options.inDensity
        if (inDensity > 0) {
            val inTargetDensity = options.inTargetDensity
            if (inTargetDensity > 0) {
                return inDensity * 1.0f / inTargetDensity
            }
        }
        return 1.0f
    }

    @JvmStatic
    fun hide(view: View?) {
        if (view != null) {
            view.visibility = View.GONE
        }
    }

    @JvmStatic
    fun setGone(view: View?, gone: Boolean) {
        setVisible(view, !gone)
    }

    @JvmStatic
    fun isWebpFormat(format: ImageFormat): Boolean {
        // Compares by identity against the four static WebP kinds; WEBP_ANIMATED and every
        // non-WebP format give false.
        return format === WEBP_SIMPLE || format === WEBP_LOSSLESS || format === WEBP_EXTENDED ||
            format === WEBP_EXTENDED_WITH_ALPHA
    }

    @JvmStatic
    fun newEmptyHolder(): ValueHolder<Any?> = ValueHolder(null)

    // Moves from start towards end by fraction, beginning at base.
    private fun interpolateChannel(end: Float, start: Float, fraction: Float, base: Float): Float =
        base + fraction * (end - start)

    @JvmStatic
    fun srgbToLinear(component: Float): Float {
        // sRGB decoding uses a linear segment up to 0.04045 and a 2.4 power above it. For example,
        // 0.5 maps to about 0.214.
        return if (component <= 0.04045f) {
            component / 12.92f
        } else {
            Math.pow(((component + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
        }
    }

    @JvmStatic
    fun setBottomPadding(bottom: Int, view: View?) {
        if (view != null) {
            // Replaces only the bottom padding and keeps the current left, top and right values.
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
        }
    }

    @JvmStatic
    fun linearToSrgb(component: Float): Float {
        // Inverse of srgbToLinear: a linear segment up to 0.0031308, then the 1/2.4 power scaled
        // by 1.055 and shifted by 0.055.
        return if (component <= 0.0031308f) {
            component * 12.92f
        } else {
            (Math.pow(component.toDouble(), 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()
        }
    }

    @JvmStatic
    fun show(view: View?) {
        if (view != null) {
            view.visibility = View.VISIBLE
        }
    }

    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        if (view != null) {
            // Null views are ignored. False uses GONE, so the view also gives up its layout space
            // instead of just becoming invisible.
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /** The inverse of setVisible: [hidden] takes the view out of the layout (the auth pages' progress bar at 100). */
    @JvmStatic
    fun setHidden(view: View?, hidden: Boolean) {
        setVisible(view, !hidden)
    }

    @JvmStatic
    fun skipDigits() {
        // Stops at length, so callers must re-check index before reading the character it points
        // at.
        while (index < length && Character.isDigit(pathString[index])) {
            index++
        }
    }

    @JvmStatic
    fun unsupportedTypeMessage(value: Any): String {
        // The message includes the value's KClass and its toString output.
        return "ClassicTypeCheckerContext couldn't handle ${value::class} $value"
    }

    @JvmStatic
    fun skipSpaces() {
        // Commas are not whitespace; parseNumber and parseFlag consume them separately.
        while (index < length && Character.isWhitespace(pathString[index])) {
            index++
        }
    }

    // MurmurHash3 mixing of a single 32-bit block
    @JvmStatic
    fun mixK1(value: Int): Int {
        // Multiplies by the first constant, rotates left 15 bits and multiplies by the second.
        // Multiplying as Long and calling toInt keeps the same low 32 bits that Int overflow would
        // produce.
        return (Integer.rotateLeft((value * -862048943L).toInt(), 15) * 461845907L).toInt()
    }

    override fun getUriForFile(context: Context, authority: String, file: File): Uri? {
        // Any Throwable from FileProvider, for example a file outside the configured paths, is
        // passed to XhsShareSdk.c, and the method returns null instead of throwing.
        return try {
            FileProvider.getUriForFile(context, authority, file)
        } catch (e: Throwable) {
            XhsShareSdk.c("XhsShare_AndroidXFileProvider", "getUriForFile error.", e)
            null
        }
    }

    // No-op
    override fun show(context: Context, id: Int, notification: Notification) {}
}
