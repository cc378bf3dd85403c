/*
 * Bridges Kotlin values and a V8 JavaScript runtime, and also holds unrelated helpers for
 * collection entries, run-track chunking, SVG-style view box matrices, text fields, Kotlin type
 * comparison and tagged logging. The V8 converters round-trip through the runtime's own JSON
 * object or through Gson, and they call each other recursively for nested lists and maps. Each V8
 * handle is closed by whichever method created it, except for returned handles, which the caller
 * must close. The two type-equality helpers recurse into each other, one per type argument. The
 * object keeps no state of its own, and its monitor overrides do nothing.
 */
package com.lorvodex.v8runtime.utils

import android.graphics.Matrix
import android.graphics.RectF
import android.text.Spanned
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import app.chat.HiddenQueryParams
import app.chat.HiddenQueryPayload
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionItem
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionItemDto
import com.sellafen.slytherin.biz_common.widget.MultiLineEditText
import com.ixrara.slytherin.core.R
import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.eclipsesource.v8.V8Value
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import app.drag.DragDropListController
import io.sentry.backpressure.IBackpressureMonitor
import kotlin.math.max
import kotlin.math.min
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutionKt
import kotlin.reflect.jvm.internal.impl.types.TypeWithEnhancementKt
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.RigidTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeSystemContext
import kotlin.reflect.jvm.internal.impl.types.model.TypeSystemOptimizationContext
import app.log.AppLog
import app.log.LogBusiness
import run.recovery.store.RunAcceptedPoint
import run.recovery.upload.DeterministicRecoveryChunk
import run.recovery.upload.IndexedRunPoint
import java.io.Closeable
import java.io.IOException
import java.util.NoSuchElementException
import java.util.logging.Level
import java.util.logging.Logger

object MiscUtils : IBackpressureMonitor {

    /**
     * Serializes value to JSON
     */
    @JvmStatic
    fun v8ValueToJson(v8Runtime: V8, resultValue: V8Value): String {
        var result: String? = ""
        // Calls the runtime's global JSON.stringify with the value as its only argument; the JSON
        // handle and the argument array are closed after the call.
        val jsonObj = v8Runtime.getObject("JSON")
        val parameters = V8Array(v8Runtime)
        parameters.push(resultValue)
        result = jsonObj.executeStringFunction("stringify", parameters)
        // A null result from stringify is turned into an empty string, so callers never receive
        // null.
        if (result == null) {
            result = ""
        }
        parameters.close()
        jsonObj.close()
        // The value passed in is closed here too, so callers must not use or close resultValue
        // after this call.
        resultValue.close()
        return result
    }
    /**
     * Returns null only when the name is blank and templateNo is null; otherwise the name falls
     * back to templateNo whenever the DTO name is missing or blank.
     */
    @JvmStatic
    fun buildCollectionEntry(dto: PieceCollectionItemDto, isNew: Boolean): PieceCollectionItem? {
        // A missing id becomes 0, and a missing sortValue becomes Int.MAX_VALUE, the largest Int.
        val fragmentId = dto.fragmentId ?: 0L
        val rawName = dto.name ?: ""
        // The isNew argument sets unlocked, while the DTO's own isNew flag sets isNew and counts
        // only when it is exactly true.
        val name = (if (rawName.isBlank()) dto.templateNo else rawName) ?: return null

        return PieceCollectionItem(
            fragmentId = fragmentId,
            templateNo = dto.templateNo,
            name = name,
            content = dto.content ?: "",
            mediaSmallUrl = dto.mediaSmallUrl,
            iconUrl = dto.iconUrl,
            lockedMediaUrl = dto.lockedMediaUrl,
            largeImageUrl = dto.largeImageUrl,
            obtainedAt = dto.obtainedAt,
            zoneId = dto.zoneId,
            obtainedFrom = dto.obtainedFrom ?: dto.obtainedSourceTitle,
            category = dto.category,
            priority = dto.priority,
            sortValue = dto.sortValue ?: Int.MAX_VALUE,
            unlocked = isNew,
            isNew = dto.isNew == true,
            mediaUrl = dto.mediaUrl,
            mediaType = dto.mediaType,
            mediaAnimationUrl = dto.mediaAnimationUrl,
            redirectUrl = dto.redirectUrl,
            shareUrl = dto.shareUrl,
            noteSimpleInfo = dto.noteSimpleInfo
        )
    }
    /**
     * Null elements are skipped, so later elements shift to lower JS indexes; for example, [1,
     * null, 2] becomes a two-element array.
     */
    @JvmStatic
    fun listToV8Array(v8Runtime: V8, list: List<*>): V8Array {
        val arr = V8Array(v8Runtime)
        for (element in list) {
            when (element) {
                null -> continue
                is Int, is Double, is Float, is Number, is Boolean, is String -> arr.push(element)
                is List<*> -> arr.push(listToV8Array(v8Runtime, element))
                is Map<*, *> -> {
                    // A map with any non-String key is rejected before anything from that map is
                    // pushed.
                    if (element.keys.any { it !is String }) {
                        throw IllegalArgumentException("only support String as Map's key!")
                    } else {
                        val stringMap = element.entries.map { it.key as String to it.value }.toMap()
                        arr.push(mapToV8Object(v8Runtime, stringMap))
                    }
                }

                else -> arr.push(gsonToV8Object(v8Runtime, element))
            }
        }
        return arr
    }

    /**
     * Serializes value to JSON and parse JSON to V8Object
     */
    @JvmStatic
    fun gsonToV8Object(v8Runtime: V8, value: Any?): V8Object {
        // A null value becomes the literal "null", which JSON.parse turns into JS null; the
        // returned object is owned by the caller.
        val json = if (value == null) "null" else GsonUtils.gson.toJson(value)
        val globalObject = v8Runtime.getObject("JSON")
        val parameters = V8Array(v8Runtime)
        parameters.push(json)
        val parsedObject = globalObject.executeObjectFunction("parse", parameters)
        globalObject.close()
        parameters.close()
        return parsedObject
    }
    /**
     * Points get absolute indexes from their position in the full list before the first
     * segmentConcurrency points are dropped, so chunk start indexes still refer to the original
     * list.
     */
    @JvmStatic
    fun chunkTrackSegments(
        segmentConcurrency: Int,
        pointsPerRequest: Int,
        segmentPoints: List<RunAcceptedPoint>
    ): List<DeterministicRecoveryChunk> {

        val indexedPoints = segmentPoints.mapIndexed { index, point ->
            IndexedRunPoint(absoluteIndex = index.toLong(), point = point)
        }

        // Consecutive points with the same generation and section form one group
        val chunksInInput = mutableListOf<MutableList<IndexedRunPoint>>()
        // Example: with segmentConcurrency 1, pointsPerRequest 2 and points in groups A,A,A,A,B,
        // index 0 is dropped, giving group A (1,2,3) and group B (4). These become chunks starting
        // at 1 [1,2], at 3 [3] and at 4 [4].
        for (indexedPoint in indexedPoints.drop(segmentConcurrency)) {
            val lastGroup = chunksInInput.lastOrNull()
            if (lastGroup != null && lastGroup.last().point.sourceGeneration == indexedPoint.point.sourceGeneration
                && lastGroup.last().point.sectionId == indexedPoint.point.sectionId
            ) {
                lastGroup.add(indexedPoint)
            } else {
                chunksInInput.add(mutableListOf(indexedPoint))
            }
        }

        val result = mutableListOf<DeterministicRecoveryChunk>()

        for (boundedChunk in chunksInInput) {
            // Batches never cross a generation or section boundary, and every batch takes its
            // sectionId from its first point; chunked rejects a pointsPerRequest of zero or less.
            val chunks = boundedChunk.chunked(pointsPerRequest).map { batch ->
                DeterministicRecoveryChunk(
                    absoluteStartIndex = batch.first().absoluteIndex,
                    sectionId = batch.first().point.sectionId,
                    points = batch.map { it.point }
                )
            }
            result.addAll(chunks)
        }

        return result
    }

    /**
     * Returns 0 when the trimmed input does not fully match or has no group 1; a group 1 that is
     * empty or not a valid Int makes toInt throw NumberFormatException.
     */
    @JvmStatic
    fun parseIntParam(
        regex: Regex,
        input: String,
    ): Int =
        regex.matchEntire(input.trim())?.groupValues?.getOrNull(1)?.toInt() ?: 0


    /**
     * The params are copied with the given message UUID before serialization, and a new Gson
     * instance is built on every call.
     */
    @JvmStatic
    fun toJsonPair(v1: String, v2: HiddenQueryParams, messageUUID: String): String =
        Gson().toJson(
            HiddenQueryPayload(
                v1, HiddenQueryParams.copyWithReferMessageUuid(v2, messageUUID),
            ),
        )

    /**
     * The caller computes valid; this only throws, with a message such as "overflow:
     * add(2147483647, 1)".
     */
    @JvmStatic
    fun assertNoOverflowInt(a: Int, b: Int, opName: String, valid: Boolean) {
        if (!valid) {
            throw ArithmeticException("overflow: $opName($a, $b)")
        }
    }
    /**
     * Null entries are skipped, and only IOException is caught and logged, so any other exception
     * stops the loop and leaves the remaining closeables open.
     */
    @JvmStatic
    fun closeQuietly(vararg closeables: Closeable?) {
        closeables.forEach { closeable ->
            try {
                closeable?.close()
            } catch (exception: IOException) {
                AppLog.logError("CloseUtils", "Failed to close closeable quietly", exception)
            }
        }
    }

    @JvmStatic
    fun logConfigError(message: String, throwable: Throwable?) {
        AppLog.logError(LogBusiness.COMMON_LOG, "ConfigLog >>> " + message, throwable)
    }

    /**
     * Lists are read by index; any other iterable is walked to its end, and an empty one throws
     * NoSuchElementException from the first next().
     */
    @JvmStatic
    fun lastElement(iterable: Iterable<*>): Any? {
        return if (iterable is List<*>) {
            if (iterable.isEmpty()) throw NoSuchElementException()
            iterable[iterable.lastIndex]
        } else {
            val iterator = iterable.iterator()
            var last: Any? = iterator.next()
            while (iterator.hasNext()) {
                last = iterator.next()
            }
            last
        }
    }

    /**
     * Each key is cast to String, so a non-String key throws ClassCastException; Long, Float and
     * other types not matched here go through the Gson branch.
     */
    @JvmStatic
    fun mapToV8Object(v8Runtime: V8, map: Map<*, *>): V8Object {
        val v8Object = V8Object(v8Runtime)
        map.forEach { entry ->
            val value = entry.value
            val key = entry.key as String
            when (value) {
                is Int -> v8Object.add(key, value)
                is Double -> v8Object.add(key, value)
                is Boolean -> v8Object.add(key, value)
                is String -> v8Object.add(key, value)
                is List<*> -> listToV8Array(v8Runtime, value).let { v8Object.add(key, it); it.close() }
                // Maps go through Gson
                is Map<*, *> -> gsonToV8Object(v8Runtime, value).let { v8Object.add(key, it); it.close() }
                // fallback to Gson as nonprimitives
                else -> {
                    // A null value is added as JS null rather than being skipped, unlike null
                    // elements in listToV8Array.
                    val child = if (value != null) gsonToV8Object(v8Runtime, value) else null
                    v8Object.add(key, child)
                    child?.close()
                }
            }
        }
        return v8Object
    }
    /**
     * Picks the first bound whose classifier is a class that is neither an interface nor an
     * annotation class; otherwise it returns the first bound, and first() throws if there are no
     * bounds.
     */
    @JvmStatic
    fun firstClassUpperBound(receiver: TypeParameterDescriptor): KotlinType =
        receiver.upperBounds.find {
            val classifier = it.constructor.declarationDescriptor as? ClassDescriptor
            classifier != null && classifier.kind != ClassKind.INTERFACE && classifier.kind != ClassKind.ANNOTATION_CLASS
        }
            ?: receiver.upperBounds.first()

    /**
     * The result maps a base point p to p times the factor plus the offset, because preScale is
     * applied before the earlier postTranslate.
     */
    @JvmStatic
    fun computeViewBoxMatrix(baseViewBox: RectF, viewportRect: RectF, alignment: String, meetOrSlice: Int): Matrix {
        val bX = baseViewBox.left.toDouble()
        val bY = baseViewBox.top.toDouble()
        val bW = baseViewBox.width().toDouble()
        val bH = baseViewBox.height().toDouble()
        val vX = viewportRect.left.toDouble()
        val vY = viewportRect.top.toDouble()
        val vW = viewportRect.width().toDouble()
        val vH = viewportRect.height().toDouble()

        var xFactor = (vW / bW)
        var yFactor = (vH / bH)

        // The starting offsets use the per-axis factors from before any equalizing done below.
        var minX = vX - (bX * xFactor)
        var minY = vY - (bY * yFactor)

        // Mode 2 uses the smaller factor on both axes and subtracts centering offsets; when the
        // factor is above 1 the width offset is taken in base units. Example: base 100x50,
        // viewport 200x200, factor 2 gives an x offset of 0 and a y offset of (100-50)/2 = 25, so
        // minY becomes -25.
        if (meetOrSlice == 2) {
            xFactor = min(xFactor, yFactor)
            yFactor = xFactor
            if (xFactor > 1.0) {
                val xOffset = ((vW / xFactor) - bW) / 2.0
                minX -= xOffset
                val yOffset = ((vH / xFactor) - bH)
                minY -= yOffset / 2.0
            } else {
                val xOffset = ((vW - (bW * xFactor)) / 2.0)
                minX -= xOffset
                val yOffset = (vH - (bH * xFactor))
                minY -= yOffset / 2.0
            }
        } else {
            // With alignment "none", both factors stay independent; mode 0 keeps the smaller one
            // so the whole box fits, and mode 1 keeps the larger one so the viewport is filled.
            if (alignment != "none" && meetOrSlice == 0) {
                xFactor = min(xFactor, yFactor); yFactor = xFactor
            } else if (alignment != "none" && meetOrSlice == 1) {
                xFactor = max(xFactor, yFactor); yFactor = xFactor
            }
            // Example: base 100x50, viewport 200x200, mode 0, "xMidYMid" gives factor 2. The x
            // shift is (200-200)/2 = 0 and the y shift is (200-100)/2 = 50, so the base box is
            // translated to (0,50) and scaled by 2.
            if (alignment.contains("xMid")) {
                val xDiff = ((vW - (bW * xFactor)) / 2.0)
                minX += xDiff
            }
            if (alignment.contains("xMax")) {
                val xDiff = (vW - (bW * xFactor))
                minX += xDiff
            }
            // The capital Y matches the second half of values such as "xMinYMid" and "xMidYMax".
            if (alignment.contains("YMid")) {
                val yDiff = ((vH - (bH * yFactor)) / 2.0)
                minY += yDiff
            }
            if (alignment.contains("YMax")) {
                val yDiff = (vH - (bH * yFactor))
                minY += yDiff
            }
        }

        val matrix = Matrix()
        matrix.postTranslate(minX.toFloat(), minY.toFloat())
        matrix.preScale(xFactor.toFloat(), yFactor.toFloat())
        return matrix
    }

    /**
     * A null template becomes the text "null", and each argument's toString is called once up
     * front.
     */
    @JvmStatic
    fun formatTemplate(template: String?, vararg args: Any?): String {
        val template = template.toString()
        val args = args.toMutableList()
        for (i in args.indices) {
            val arg = args[i]
            args[i] = try {
                arg.toString()
            } catch (e: Exception) {
                // An argument whose toString throws is shown as its class name and identity hash,
                // followed by the exception class, and is logged at WARNING.
                val objectToString = arg!!.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                Logger.getLogger("com.google.common.base.Strings")
                    .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                "<" + objectToString + " threw " + e.javaClass.name + ">"
            }
        }

        // Capacity is a guess of 16 characters per argument; the builder still grows if needed.
        val builder = StringBuilder(template.length + args.size * 16)
        var templateStart = 0
        var i = 0

        // Example: ("a %s b", 1, 2) gives "a 1 b [2]". With fewer arguments than placeholders, the
        // remaining "%s" markers stay in the output as written.
        while (i < args.size) {
            val placeholderStart = template.indexOf("%s", templateStart)
            if (placeholderStart == -1)
                break
            builder.append(template, templateStart, placeholderStart)
            builder.append(args[i])
            templateStart = placeholderStart + 2
            i++
        }

        // if we run out of placeholders, append the extra args in square braces
        builder.append(template, templateStart, template.length)
        if (i < args.size) {
            builder.append(" [")
            builder.append(args[i++])
            while (i < args.size) {
                builder.append(", ")
                builder.append(args[i++])
            }
            builder.append(']')
        }
        return builder.toString()
    }

    /**
     * Any failure, including valid JSON that is not an object, where asJsonObject throws, is
     * logged at debug level and gives an empty JsonObject.
     */
    @JvmStatic
    fun parseJsonObject(parser: JsonParser, string: String): JsonObject {
        return try {
            parser.parse(string).asJsonObject
        } catch (e: Exception) {
            AppLog.logDebug("ExtUtil", "parseStringAsJsonObject error: $e")
            JsonObject()
        }
    }
    @JvmStatic
    @Composable
    fun rememberDragDropListController(): DragDropListController {
        // remember has no keys, so the density from the first composition is kept even if the
        // density changes later.
        val localDensity = LocalDensity.current
        return remember {
            DragDropListController(localDensity)
        }
    }
    /**
     * Replaces every type argument of a generic type with a star projection, for example
     * List<String> becoming List<*>. For flexible types both bounds are rewritten the same way;
     * types without parameters or without a declaration stay as they are.
     */
    @JvmStatic
    fun approximateTypeArguments(typeArgument: KotlinType): UnwrappedType {
        val unwrapped = typeArgument.unwrap()
        val type = when (unwrapped) {
            is FlexibleType -> {
                val lower = unwrapped.lowerBound.let { type ->
                    if (type.constructor.parameters.isNotEmpty() && type.constructor.declarationDescriptor != null) {
                        val arguments = type.constructor.parameters.map { StarProjectionImpl(it) }
                        TypeSubstitutionKt.replace(type, arguments, type.attributes)
                    } else {
                        type
                    }
                }
                val upper = unwrapped.upperBound.let { type ->
                    if (type.constructor.parameters.isNotEmpty() && type.constructor.declarationDescriptor != null) {
                        val arguments = type.constructor.parameters.map { StarProjectionImpl(it) }
                        TypeSubstitutionKt.replace(type, arguments, type.attributes)
                    } else {
                        type
                    }
                }
                KotlinTypeFactory.flexibleType(lower, upper)
            }
            is SimpleType -> {
                unwrapped.let { type ->
                    if (type.constructor.parameters.isNotEmpty() && type.constructor.declarationDescriptor != null) {
                        val arguments = type.constructor.parameters.map { StarProjectionImpl(it) }

                        TypeSubstitutionKt.replace(type, arguments, type.attributes)
                    } else {
                        type
                    }
                }
            }
            else -> unwrapped
        }
        // Any enhancement on the original unwrapped type is carried over to the rewritten type.
        return TypeWithEnhancementKt.inheritEnhancement(type, unwrapped)
    }

    /**
     * Uses activeElapsedMillis when both values are present and non-negative, for example 1000 and
     * 4000 giving 3000. Otherwise it uses elapsedRealtimeMs when both are positive, and otherwise
     * locatetime. The result is negative when current comes before previous.
     */
    @JvmStatic
    fun elapsedMillisBetween(previous: RedMapPoint, current: RedMapPoint): Long {
        val previousActiveElapsed = previous.activeElapsedMillis
        val currentActiveElapsed = current.activeElapsedMillis
        if (previousActiveElapsed != null && currentActiveElapsed != null && previousActiveElapsed >= 0 && currentActiveElapsed >= 0) {
            return currentActiveElapsed - previousActiveElapsed
        }
        val previousElapsed = previous.elapsedRealtimeMs
        val currentElapsed = current.elapsedRealtimeMs
        return if (previousElapsed > 0L && currentElapsed > 0L) {
            currentElapsed - previousElapsed
        } else {
            current.locatetime - previous.locatetime
        }
    }
    @JvmStatic
    fun setContentTextIfChanged(multiLineEditText: MultiLineEditText, value: CharSequence?) {
        val current = multiLineEditText.contentText
        // Spanned values are compared with equals, so differences in spans count as a change;
        // other sequences are compared character by character once their lengths match.
        val changed = when {
            value === current -> false
            value == null || current == null -> true
            value.length != current.length -> true
            value is Spanned -> value != current
            else -> value.indices.any { value[it] != current[it] }
        }
        // Returning early keeps the current text and cursor when nothing differs.
        if (!changed) {
            return
        }
        multiLineEditText.contentText = value?.toString()
        // The cursor is moved to the end of the new text; empty text is left without a selection
        // call.
        val textLength = multiLineEditText.editText.text.toString().length
        if (textLength > 0) {
            multiLineEditText.editText.setSelection(textLength)
        }
    }
    /**
     * Cheap checks come first: argument count, nullability marker, definitely-not-null form and
     * type constructor. Then the optional identicalArguments shortcut runs, and only after that
     * does the per-argument loop start.
     */
    @JvmStatic
    fun areTypesEqual(context: TypeSystemContext, a: RigidTypeMarker, b: RigidTypeMarker): Boolean {
        if (context.argumentsCount(a) != context.argumentsCount(b) ||
            context.isMarkedNullable(a) != context.isMarkedNullable(b) ||
            (context.asDefinitelyNotNullType(a) == null) != (context.asDefinitelyNotNullType(b) == null) ||
            !context.areEqualTypeConstructors(context.typeConstructor(a), context.typeConstructor(b))
        ) {
            return false
        }

        if (context is TypeSystemOptimizationContext && context.identicalArguments(a, b)) {
            return true
        }

        for (i in 0 until context.argumentsCount(a)) {
            val aArg = context.getArgument(a, i)
            val bArg = context.getArgument(b, i)
            val aProj = context.isStarProjection(aArg)
            val bProj = context.isStarProjection(bArg)
            // A star projection equals only another star projection; other arguments must have the
            // same variance and types that are equal according to areTypeArgumentsEqual.
            if (aProj != bProj) return false

            if (!aProj) {
                val bIsArgumentPlaceholder = context.getVariance(aArg)
                if (bIsArgumentPlaceholder != context.getVariance(bArg)) return false
                if (!areTypeArgumentsEqual(context, context.getType(aArg)!!, context.getType(bArg)!!)) return false
            }
        }
        return true
    }
    /**
     * Identical references match at once. Two rigid types go to areTypesEqual, and two flexible
     * types must match on both lower and upper bounds; a rigid type never equals a flexible one.
     */
    @JvmStatic
    fun areTypeArgumentsEqual(context: TypeSystemContext, a: KotlinTypeMarker, b: KotlinTypeMarker): Boolean {
        if (a === b) return true

        val aType = context.asRigidType(a)
        val bType = context.asRigidType(b)
        if (aType != null && bType != null) return areTypesEqual(context, aType, bType)

        val aLambda = context.asFlexibleType(a)
        val bLambda = context.asFlexibleType(b)
        if (aLambda != null && bLambda != null) {
            if (!areTypesEqual(context, context.lowerBound(aLambda), context.lowerBound(bLambda))) return false
            if (!areTypesEqual(context, context.upperBound(aLambda), context.upperBound(bLambda))) return false
            return true
        }
        return false
    }

    /**
     * Works like assertNoOverflowInt, but valid comes first in the parameter list.
     */
    @JvmStatic
    fun assertNoOverflowLong(valid: Boolean, opName: String, a: Long, b: Long) {
        if (!valid) {
            throw ArithmeticException("overflow: $opName($a, $b)")
        }
    }

    /**
     * Unlike the other config loggers, this one passes no business tag.
     */
    @JvmStatic
    fun logConfigWarn(message: String, throwable: String) {
        AppLog.logWarn("ConfigLog >>> " + message, throwable)
    }

    @JvmStatic
    fun logConfigDebug(message: String) {
        // Only the prefix goes in the tag position; the message is passed as a separate argument.
        AppLog.logDebug(LogBusiness.COMMON_LOG, "ConfigLog >>> ", message)
    }

    @JvmStatic
    fun builtInsOf(type: KotlinType): KotlinBuiltIns = type.constructor.builtIns

    /**
     * Returns true when the tag is absent or is not a Boolean.
     */
    @JvmStatic
    fun isTextSelectionSupported(view: View): Boolean {
        return (view.getTag(R.id.support_text_selection) as? Boolean) ?: true
    }

    @JvmStatic
    fun logConfigInfo(message: String, throwable: String) {
        AppLog.logInfo(LogBusiness.COMMON_LOG, "ConfigLog >>> " + message, throwable)
    }

    /**
     * True for 1 through 60000 inclusive; 0 and 60001 are false.
     */
    @JvmStatic
    fun isValidMillisRange(value: Long): Boolean =
        value in 1L until 60001L

    /**
     * The monitor always reports a factor of 0, and start does nothing.
     */
    override fun getDownsampleFactor(): Int = 0

    override fun start() {}

}
