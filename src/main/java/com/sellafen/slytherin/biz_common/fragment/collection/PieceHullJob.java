/*
 * A coroutine body that loads a piece's shareUrl image through Glide, traces its hull with
 * PieceHull and returns a BoundingShape sized to the piece. A hull with three or more points
 * becomes a polygon scaled from image space to $size. A shorter hull, a timeout or any other
 * exception gives an OrientedBox with size * 0.5 on both axes instead. The body has no suspension
 * point; it blocks its thread on the Glide future and clears the request in finally.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.log.AppLog;
import app.animation4.BoundingShape;

/**
 * Computes the collision shape of a piece from its image, falling back to a square box.
 */
@DebugMetadata(c = "com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionFragment$buildSceneObjects$pieces$1$asyncJob$1", f = "PieceCollectionFragment.kt", l = {}, m = "invokeSuspend")
public final class PieceHullJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PieceCollectionFragment this$0;
    public final PieceCollectionItem $piece;
    // The size the hull is scaled to; the fallback box takes half of it on each axis.
    public final int $size;

    public PieceHullJob(PieceCollectionFragment pieceCollectionFragment, PieceCollectionItem pieceCollectionItem, int i11, Continuation<? super PieceHullJob> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = pieceCollectionFragment;
        this.$piece = pieceCollectionItem;
        this.$size = i11;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each launch gets a fresh instance that carries the captured fragment, piece and size,
        // because SuspendLambda state is per run.
        return (Continuation<Unit>) (Continuation) new PieceHullJob(this.this$0, this.$piece, this.$size, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Starts the body with Unit as the resume value. Since it never suspends, the returned
        // object is the computed shape itself.
        return ((PieceHullJob) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any image is requested.
        ResultKt.throwOnFailure(obj);
        RequestManager requestManager = null;
        FutureTarget<Bitmap> futureTarget = null;
        try {
            // requireContext throws if the fragment is detached; the catch below turns that into
            // the fallback box too.
            requestManager = Glide.with(this.this$0.requireContext());
            RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap().load(this.$piece.getShareUrl());
            // Requests the image at 64x64, which the scale factor below assumes. submit delivers
            // the result on the loading thread, and the get below blocks this thread for up to 2
            // seconds.
            futureTarget = requestBuilder.submit(64, 64);
            Bitmap bitmap = futureTarget.get(2000L, TimeUnit.MILLISECONDS);
            // hull points are in 64x64 image space; scale them to the piece size
            float f = this.$size / 64.0f;
            List<PointF> hullPoints = PieceHull.of(bitmap);
            // Fewer than three points enclose no area, so the square box is used instead.
            if (hullPoints.size() >= 3) {
                Iterable iterable = (Iterable) hullPoints;
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                Iterator it2 = iterable.iterator();
                while (it2.hasNext()) {
                    PointF pointF = (PointF) it2.next();
                    arrayList.add(new PointF(pointF.x * f, pointF.y * f));
                }
                return new BoundingShape.PolygonBounds(arrayList);
            }
            // For example, size 128 builds OrientedBox(64, 64).
            float f2 = this.$size * 0.5f;
            return new BoundingShape.OrientedBox(f2, f2);
        } catch (Exception e) {
            // A timeout from get, an interrupted wait or a failed load all end here; only the
            // message is logged, at debug level.
            AppLog.logDebug("PieceCollectionFragment", "hull compute failed, fallback to OBB: " + e.getMessage());
            float f3 = this.$size * 0.5f;
            return new BoundingShape.OrientedBox(f3, f3);
        } finally {
            // clear cancels the request and releases what Glide holds for it. Both null checks
            // matter, because either local is still null if requireContext or the request setup
            // threw first.
            if (requestManager != null && futureTarget != null) {
                requestManager.clear(futureTarget);
            }
        }
    }
}
