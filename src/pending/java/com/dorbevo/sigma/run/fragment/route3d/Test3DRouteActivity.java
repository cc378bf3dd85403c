/*
 * Generates a 500-sample spiral of locations, fits it into a box about 200 units across, then
 * smooths and centers it as one list of points. Three geometry sets come from that same list: line
 * pairs forming a tube, quads forming a wall down to y = -18, and a flat path with cumulative
 * distances. Altitude extremes are matched to their smoothed points and a fixed camera is built.
 * Everything is packed into one RouteData given to the view's renderer, after which colors and
 * zoom are set and the view follows the activity's resume and pause.
 */
package com.dorbevo.sigma.run.fragment.route3d;

import android.graphics.Color;
import android.location.Location;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.SystemClock;

import com.sellafen.slytherin.biz_common.base.activity.BaseActivity;
import com.lorvodex.utils.core.ListUtils;

import kotlin.random.Random;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import oh.RouteData;

import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;

/**
 * A test page that builds a synthetic climbing spiral, converts it to tube, wall and path
 * geometry, and hands it to the 3D route renderer.
 */
// Left out: oh.RouteData (and the renderer's tubeBuffer/wallBuffer/indexBuffer/startTime/animationFinished) exist in no file; Route3DRenderer reads a differently shaped scene.RouteScene.
public final class Test3DRouteActivity extends BaseActivity {
    /**
     * Created in onCreate, so it is set before onResume or onPause use it in the normal activity
     * lifecycle.
     */
    public Route3DView routeView;

    /**
     * Page index, name and id are fixed values reported through the base activity's hooks.
     */
    @Override
    public final int getPageIndex() {
        return 4665;
    }

    @Override
    public final String getPageName() {
        return "Test3DRoute";
    }

    @Override
    public final String getPageId() {
        return "\u6d4b\u8bd5\u5730\u56fe\u8f68\u8ff9";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null unless the location list is non-empty, which is the only case where geometry
        // is built.
        RouteData route = null;
        this.routeView = new Route3DView(this, null);
        setContentView(this.routeView);
        // Sample spiral route that climbs from 0 to 500 m
        List<Location> locations = new ArrayList<>();
        for (int i = 0; i < 500; i++) {
            Location location = new Location("sample");
            // The int is cast to float before dividing, so t runs from 0 to 0.998 in steps of
            // 0.002 rather than truncating to 0.
            double t = (float) i / 500;
            // 4πt makes two full turns while the radius grows linearly from 0 to just under 0.01
            // degrees.
            double angle = 3.141592653589793 * t * 4;
            double radius = 0.01 * t;
            location.setLatitude(Math.cos(angle) * radius + 37.7749);
            location.setLongitude(Math.sin(angle) * radius + -122.4194);
            location.setAltitude(t * 500.0);
            // Timestamps are one second apart, counted from the current wall-clock time.
            location.setTime(i * 1000L + System.currentTimeMillis());
            locations.add(location);
        }
        // With 500 samples this always holds; on an empty list no route is built and only the
        // colors and zoom below are applied.
        if (!locations.isEmpty()) {
            // Each of the six scans seeds its min or max with the first element and folds over the
            // rest; the hasNext guard throws NoSuchElementException on an empty list.
            Iterator<Location> minLatIterator = locations.iterator();
            if (!minLatIterator.hasNext()) {
                throw new NoSuchElementException();
            }
            double minLat = minLatIterator.next().getLatitude();
            while (minLatIterator.hasNext()) {
                minLat = Math.min(minLat, minLatIterator.next().getLatitude());
            }
            Iterator<Location> maxLatIterator = locations.iterator();
            if (!maxLatIterator.hasNext()) {
                throw new NoSuchElementException();
            }
            double maxLat = maxLatIterator.next().getLatitude();
            while (maxLatIterator.hasNext()) {
                maxLat = Math.max(maxLat, maxLatIterator.next().getLatitude());
            }
            Iterator<Location> minLonIterator = locations.iterator();
            if (!minLonIterator.hasNext()) {
                throw new NoSuchElementException();
            }
            double minLon = minLonIterator.next().getLongitude();
            while (minLonIterator.hasNext()) {
                minLon = Math.min(minLon, minLonIterator.next().getLongitude());
            }
            Iterator<Location> maxLonIterator = locations.iterator();
            if (!maxLonIterator.hasNext()) {
                throw new NoSuchElementException();
            }
            double maxLon = maxLonIterator.next().getLongitude();
            while (maxLonIterator.hasNext()) {
                maxLon = Math.max(maxLon, maxLonIterator.next().getLongitude());
            }
            Iterator<Location> minAltIterator = locations.iterator();
            if (!minAltIterator.hasNext()) {
                throw new NoSuchElementException();
            }
            double minAlt = minAltIterator.next().getAltitude();
            while (minAltIterator.hasNext()) {
                minAlt = Math.min(minAlt, minAltIterator.next().getAltitude());
            }
            Iterator<Location> maxAltIterator = locations.iterator();
            if (!maxAltIterator.hasNext()) {
                throw new NoSuchElementException();
            }
            double maxAlt = maxAltIterator.next().getAltitude();
            while (maxAltIterator.hasNext()) {
                maxAlt = Math.max(maxAlt, maxAltIterator.next().getAltitude());
            }
            double latRange = maxLat - minLat;
            double lonRange = maxLon - minLon;
            double altRange = maxAlt - minAlt;
            // The ratio of longitude span to latitude span decides which horizontal axis gets the
            // full 200 units.
            float aspectRatio = (float) (lonRange / latRange);
            float scaleZ;
            float scaleX;
            // A wider-than-tall route keeps X at 200 and shrinks Z by the ratio; otherwise Z stays
            // 200 and X shrinks. For a ratio of 2, scaleX is 200 and scaleZ is 100.
            if (aspectRatio > 1.0F) {
                scaleZ = 200.0F / aspectRatio;
                scaleX = 200.0F;
            } else {
                scaleX = aspectRatio * 200.0F;
                scaleZ = 200.0F;
            }
            // Height is sized from the Z scale and clamped to 0..80. For example, with scaleZ 200,
            // latRange 0.02 and altRange 499: 200 / 0.02 * 0.0001 * 499 = 499, which clamps to 80.
            double targetAltRange = RangesKt.coerceIn((double) scaleZ / latRange * 0.0001 * altRange, 0.0, 80.0);
            // Continuing that example, scaleY = 80 / 499, about 0.16 units per meter. A flat route
            // falls back to 0.1 and avoids dividing by zero.
            float scaleY = altRange == 0.0 ? 0.1F : (float) (targetAltRange / altRange);

            // Downsample to about 350 points at most
            List<float[]> routePoints = new ArrayList<>();
            // Integer division gives 500 / 350 = 1, so the step stays 1 and all 500 points are
            // kept.
            int step = Math.max(1, locations.size() / 350);
            IntProgression indices = RangesKt.step(new IntRange(0, locations.size() - 1), step);
            int first = indices.getFirst();
            int last = indices.getLast();
            int indexStep = indices.getStep();
            // True only when the progression has at least one element, for either step direction.
            if (indexStep > 0 && first <= last || indexStep < 0 && last <= first) {
                float[] previous = null;
                int index = first;
                while (true) {
                    Location location = locations.get(index);
                    // Latitude is inverted, so the northernmost point gets z = 0 and the
                    // southernmost gets scaleZ; subtracting half of each scale then centers X and
                    // Z on the origin.
                    double z = (1 - (location.getLatitude() - minLat) / latRange) * scaleZ;
                    float x = (float) ((location.getLongitude() - minLon) / lonRange * scaleX - scaleX / 2);
                    float y = (float) ((location.getAltitude() - minAlt) * scaleY);
                    float[] point = {x, y, (float) (z - scaleZ / 2)};
                    // The first point is left raw. Each later point blends with the previous
                    // already-smoothed point, so smoothing carries forward like an exponential
                    // filter, and jitter falls in [-0.001, 0.001).
                    if (previous != null) {
                        // Blend with the previous point and add a tiny jitter
                        point[0] = Random.Default.nextFloat() * 0.002F + (previous[0] * 0.2F + point[0] * 0.8F) - 0.001F;
                        point[1] = Random.Default.nextFloat() * 0.002F + (previous[1] * 0.3F + point[1] * 0.7F) - 0.001F;
                        point[2] = Random.Default.nextFloat() * 0.002F + (previous[2] * 0.2F + point[2] * 0.8F) - 0.001F;
                    }
                    routePoints.add(point);
                    // The test comes before the increment so index never steps past last.
                    if (index == last) {
                        break;
                    }
                    index += indexStep;
                    previous = point;
                }
            }

            // Tube around the route: 9 line pairs per segment on a unit circle
            List<Float> tubeVertices = new ArrayList<>();
            // N points give N - 1 segments. A single point yields no tube or wall vertices.
            int pointCount = routePoints.size() - 1;
            for (int i = 0; i < pointCount; i++) {
                float[] start = routePoints.get(i);
                float[] end = routePoints.get(i + 1);
                // r runs 0..8 inclusive over a full turn, so r = 0 and r = 8 give the same offset.
                // Offsets lie in the X-Y plane with radius 1 and leave Z unchanged, giving 6
                // floats per pair: 499 * 9 * 6 = 26946 floats here.
                for (int r = 0; r <= 8; r++) {
                    double angle = (float) r / 8 * 3.1415927F * 2;
                    float offsetX = (float) Math.cos(angle) * 1.0F;
                    float offsetY = (float) Math.sin(angle) * 1.0F;
                    tubeVertices.addAll(ListUtils.toList(new Float[]{Float.valueOf(start[0] + offsetX),
                            Float.valueOf(start[1] + offsetY), Float.valueOf(start[2]),
                            Float.valueOf(end[0] + offsetX), Float.valueOf(end[1] + offsetY),
                            Float.valueOf(end[2])}));
                }
            }
            float[] tubeVerts = CollectionsKt.toFloatArray(tubeVertices);

            // Vertical wall from each segment down to the ground plane
            List<Float> wallVertices = new ArrayList<>();
            List<Short> wallIndices = new ArrayList<>();
            int pointCount2 = routePoints.size() - 1;
            // Each segment adds 4 vertices, so the short index stays valid only while segments * 4
            // + 3 is at most 32767. Here the largest index is 498 * 4 + 3 = 1995.
            short baseIndex = 0;
            for (int i = 0; i < pointCount2; i++) {
                float[] start = routePoints.get(i);
                float[] end = routePoints.get(i + 1);
                // Vertex order per segment is top start, top end, bottom start, bottom end, with
                // the bottom pair fixed at y = -18. Vertices are not shared between segments.
                wallVertices.addAll(ListUtils.toList(new Float[]{Float.valueOf(start[0]), Float.valueOf(start[1]),
                        Float.valueOf(start[2]), Float.valueOf(end[0]), Float.valueOf(end[1]), Float.valueOf(end[2]),
                        Float.valueOf(start[0]), Float.valueOf(-18.0F), Float.valueOf(start[2]),
                        Float.valueOf(end[0]), Float.valueOf(-18.0F), Float.valueOf(end[2])}));
                // Two triangles per quad: (0, 1, 2) and (1, 2, 3) relative to baseIndex.
                Short[] quad = new Short[6];
                quad[0] = baseIndex;
                short second = (short) (baseIndex + 1);
                quad[1] = second;
                short third = (short) (baseIndex + 2);
                quad[2] = third;
                quad[3] = second;
                quad[4] = third;
                quad[5] = (short) (baseIndex + 3);
                wallIndices.addAll(ListUtils.toList(quad));
                baseIndex += 4;
            }
            float[] wallVerts = CollectionsKt.toFloatArray(wallVertices);
            short[] wallIndexArray = CollectionsKt.toShortArray(wallIndices);

            List<Float> pathPoints = new ArrayList<>();
            List<Float> pathDistances = new ArrayList<>();
            // The path is a flat xyz array with one distance per point, so distances.length equals
            // path.length / 3.
            pathPoints.addAll(ArraysKt.toList(routePoints.get(0)));
            float totalDistance = 0.0F;
            pathDistances.add(Float.valueOf(0.0F));
            int pointCount3 = routePoints.size();
            for (int i = 1; i < pointCount3; i++) {
                float[] prev = routePoints.get(i - 1);
                float[] curr = routePoints.get(i);
                float dx = curr[0] - prev[0];
                float dy = curr[1] - prev[1];
                float dz = curr[2] - prev[2];
                // Euclidean segment length scaled by 0.02; a 5-unit segment adds 0.1 to the
                // running total.
                totalDistance += (float) Math.sqrt(dz * dz + (dy * dy + dx * dx)) * 0.02F;
                pathPoints.addAll(ArraysKt.toList(curr));
                pathDistances.add(Float.valueOf(totalDistance));
            }
            float[] path = CollectionsKt.toFloatArray(pathPoints);
            float[] distances = CollectionsKt.toFloatArray(pathDistances);

            // These defaults survive only if the loop below never runs.
            float[] minAltPosition = {0.0F, 1000.0F, 0.0F};
            float[] maxAltPosition = {0.0F, -1000.0F, 0.0F};
            int step2 = Math.max(1, locations.size() / 350);
            IntProgression indices2 = RangesKt.step(new IntRange(0, locations.size() - 1), step2);
            int first2 = indices2.getFirst();
            int last2 = indices2.getLast();
            int indexStep2 = indices2.getStep();
            // Strict comparisons keep the first point on ties. For this rising spiral the lowest
            // is the first point and the highest is the last.
            double lowestAltitude = Double.MAX_VALUE;
            double highestAltitude = Double.MIN_VALUE;
            if (indexStep2 > 0 && first2 <= last2 || indexStep2 < 0 && last2 <= first2) {
                int index = first2;
                int pointIndex = 0;
                // Walks the same index progression as the downsampling loop, so each location
                // pairs with the smoothed point built from it; copies keep the markers independent
                // of routePoints.
                while (pointIndex < routePoints.size()) {
                    Location location = locations.get(index);
                    float[] point = routePoints.get(pointIndex);
                    if (location.getAltitude() < lowestAltitude) {
                        lowestAltitude = location.getAltitude();
                        minAltPosition = Arrays.copyOf(point, point.length);
                    }
                    if (location.getAltitude() > highestAltitude) {
                        highestAltitude = location.getAltitude();
                        maxAltPosition = Arrays.copyOf(point, point.length);
                    }
                    pointIndex++;
                    if (index == last2) {
                        break;
                    }
                    index += indexStep2;
                }
            }
            float[] viewMatrix = new float[16];
            float[] projectionMatrix = new float[16];
            // Eye at (0, 250, 450) looks at the origin with Y up; the projection uses a 45°
            // vertical field of view, aspect 1, and depth 0.1 to 1000.
            Matrix.setLookAtM(viewMatrix, 0, 0.0F, 250.0F, 450.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F);
            Matrix.perspectiveM(projectionMatrix, 0, 45.0F, 1.0F, 0.1F, 1000.0F);
            route = new RouteData(tubeVerts, wallVerts, wallIndexArray, path, distances, totalDistance,
                    lowestAltitude, highestAltitude, minAltPosition, maxAltPosition, viewMatrix, projectionMatrix);
            if (route != null) {
                // Reset renderer state and restart the animation
                Route3DRenderer renderer = this.routeView.renderer;
                renderer.route = route;
                renderer.tubeBuffer = null;
                renderer.wallBuffer = null;
                renderer.indexBuffer = null;
                // uptimeMillis is monotonic since boot, so later wall-clock changes do not shift
                // this start time.
                renderer.startTime = SystemClock.uptimeMillis();
                renderer.animating = true;
                renderer.animationFinished = false;
            }
        }
        int markerColor = Color.parseColor("#FFC663");
        Route3DRenderer renderer = this.routeView.renderer;
        renderer.lineColor = renderer.colorToFloats(-1);
        renderer.markerColor = renderer.colorToFloats(markerColor);
        float[] lineColor = renderer.lineColor;
        // A copy, so setting its fourth component to 0.5 leaves lineColor unchanged.
        renderer.meshColor = Arrays.copyOf(lineColor, lineColor.length);
        renderer.meshColor[3] = 0.5F;
        this.routeView.setZoom(1.0F);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Forwarded after super so the view's pause and resume track the activity lifecycle.
        this.routeView.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.routeView.onPause();
    }
}
