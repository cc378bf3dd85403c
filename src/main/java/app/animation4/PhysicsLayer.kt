/*
 * Runs a per-frame 2D rigid-body simulation for views placed in a container. A Choreographer frame
 * callback integrates velocity and position under gravity plus the velocityX/velocityY
 * acceleration, clamps items to the container walls with friction, and resolves pairwise overlaps
 * with a separating-axis test before writing position and rotation back to each view. Items enter
 * through addItem, which attaches and measures the view, builds a bounding shape and appends to
 * the shared items list that every stage of the frame reads and mutates. start must be called for
 * frames to run, and each frame reposts itself while running is true. Resting items go to sleep
 * and skip integration until wind or a hard collision wakes them.
 */
package app.animation4

import android.annotation.SuppressLint
import android.graphics.PointF
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Physics-enabled container that manages floating views.
 * Uses SAT (Separating Axis Theorem) for oriented collision detection
 * that accounts for actual element rotation.
 */
class PhysicsLayer(
    val container: ViewGroup,
    val unit: Float
) {

    /** Rotation constraint: item can rotate between minDegrees and maxDegrees from upright */
    data class RotationConstraint(
        val minDegrees: Float = -30f,
        val maxDegrees: Float = 30f
    )

    /**
     * Mutable simulation state of one view: x and y are its centre in container pixels, velocities
     * are per second, rotation is in degrees, and shape holds unrotated local geometry that
     * getCorners and getHalfExtents rotate on every call.
     */
    class FloatingItem(
        val view: View,
        var x: Float,
        var y: Float,
        var vx: Float,
        var vy: Float,
        var rotation: Float,              // Actual rotation angle in degrees
        var angularVelocity: Float,
        var shape: BoundingShape,
        val mass: Float,
        val rotationConstraint: RotationConstraint? = null // null = free rotation
    ) {
        /**
         * Set by the settle check at the end of a frame. A sleeping item skips integration while
         * there is no wind, but it is still clamped, collided and rendered, and resolveCollision
         * clears the flag on a thud.
         */
        var isSleeping: Boolean = false   // Object is at rest
    }

    /**
     * Shared by every stage of doFrame, addItem and clear; collision pairs are visited by index
     * with i < j, so each pair is tested once per pass.
     */
    val items = mutableListOf<FloatingItem>()

    /**
     * lazy defers Choreographer.getInstance() until the first post from start or from a frame.
     */
    private val choreographer = lazy { Choreographer.getInstance() }

    /**
     * Checked at the top of each frame; setting it to false ends the loop because that frame
     * returns before reposting, and start only posts while this is false.
     */
    var running = false

    /**
     * Zero means there was no previous frame, so the next step uses a fixed 1/60 s; start resets
     * it so the gap of a pause is not taken as one step.
     */
    private var lastFrameNanos = 0L

    /**
     * Downward acceleration in px/s², added to velocityY to form the vertical acceleration.
     */
    var gravity = 3000f

    // Global wind force that affects all objects
    @JvmField var velocityX = 0f
    /**
     * Either component above 0.5 in magnitude counts as wind and wakes sleeping items; velocityX
     * also decides which side wall counts as a resting surface.
     */
    @JvmField var velocityY = 0f


    /**
     * One step per display frame, in fixed stages: integrate, wall clamp and friction, rotation
     * limits, two collision passes, re-clamp, then render and sleep check.
     */
    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (!running) return

            // The step is the gap between frames in seconds, capped at 0.033 s so a stalled frame
            // cannot launch items; for example, a 50 ms gap is treated as 0.033.
            val dt = if (lastFrameNanos == 0L) 1 / 60f
            else ((frameTimeNanos - lastFrameNanos).toFloat() / 1_000_000_000).coerceAtMost(0.033f)
            lastFrameNanos = frameTimeNanos

            val w = container.width.toFloat()
            val h = container.height.toFloat()
            // Before layout the container has no size and the walls would collapse, so the step is
            // skipped but the loop stays alive.
            if (w <= 0f || h <= 0f) {
                choreographer.value.postFrameCallback(this)
                return
            }

            val wind = Math.abs(velocityX) > 0.5f || Math.abs(velocityY) > 0.5f
            val ax = velocityX
            val ay = velocityY + gravity
            // Damping is applied per frame, not per second: at 60 fps, 0.985 to the 60th power
            // leaves about 40% of the speed after one second with no acceleration.
            val damp = 0.985f
            // Wall impacts faster than this bounce back at 15% of their speed, and slower ones
            // lose the normal velocity entirely; for example, 400 px/s into the floor becomes -60,
            // while 200 becomes 0.
            val snapVel = 300f         // Speeds BELOW this snap to zero at rest

            // ── 1. Position integration FIRST ────────────────────────
            for (item in items) {
                // Wake up if under wind influence
                if (item.isSleeping && !wind) continue
                // Wind wakes each sleeping item before integration, so it starts moving in this
                // same frame.
                if (item.isSleeping && wind) item.isSleeping = false

                // Velocity is updated first and the new velocity then moves the position
                // (semi-implicit Euler).
                item.vx = (item.vx + ax * dt) * damp
                item.vy = (item.vy + ay * dt) * damp
                // Spin decays by 5% per frame regardless of dt and has no acceleration source
                // here; it only grows from wall and collision spin kicks.
                item.angularVelocity *= 0.95f

                item.x += item.vx * dt
                item.y += item.vy * dt
                item.rotation += item.angularVelocity * dt
            }

            // ── 2. Hard boundary clamp (before any broadphase) ──────
            for (item in items) {
                // Half-extents come from the rotated bounding box, so a tilted item reaches a wall
                // earlier than an upright one.
                val (hw, hh) = getHalfExtents(item)

                // Left wall
                if (item.x - hw < 0f) {
                    // Left and right are exclusive, so an item wider than the container is only
                    // pushed off the left wall in this stage; a hard bounce turns part of the
                    // vertical speed into spin.
                    item.x = hw
                    if (item.vx < 0f) {
                        if (-item.vx > snapVel) {
                            item.vx = -item.vx * 0.15f
                            item.angularVelocity += item.vy * 0.05f
                        } else item.vx = 0f
                    }
                }
                // Right wall
                else if (item.x + hw > w) {
                    item.x = w - hw
                    if (item.vx > 0f) {
                        if (item.vx > snapVel) {
                            item.vx = -item.vx * 0.15f
                            // The sign is flipped relative to the left wall, so the same downward
                            // slide spins the item the other way.
                            item.angularVelocity -= item.vy * 0.05f
                        } else item.vx = 0f
                    }
                }

                // Top and bottom walls
                if (item.y - hh < 0f && item.vy < 0f) {
                    // The ceiling is only corrected while the item moves upward, whereas the floor
                    // branch corrects position in any direction and changes velocity only when
                    // moving down.
                    item.y = hh
                    if (-item.vy > snapVel) item.vy = -item.vy * 0.15f else item.vy = 0f
                } else if (item.y + hh > h) {
                    item.y = h - hh
                    if (item.vy > 0f) {
                        if (item.vy > snapVel) {
                            item.vy = -item.vy * 0.15f
                            // For example, vx of 500 adds 10 deg/s of spin on a hard floor bounce.
                            item.angularVelocity += item.vx * 0.02f
                        } else item.vy = 0f
                    }
                }

                // ── Friction on any touched surface ──────────────────────
                // Speed along the surface drops by 250 px/s per second, stopping at zero.
                val onFloor   = item.y + hh >= h - 0.5f
                // A 0.5 px tolerance is used because the clamp above puts edges exactly on the
                // wall, and rounding can leave them just inside.
                val onCeiling = item.y - hh <= 0.5f
                val onLeft    = item.x - hw <= 0.5f
                val onRight   = item.x + hw >= w - 0.5f
                // At dt = 1/60, about 4.17 px/s is removed per frame, and any speed within that
                // amount is set to zero rather than reversed.
                val friction = 250f * dt
                if (onFloor || onCeiling) {
                    item.vx = if (item.vx > friction) item.vx - friction
                    else if (item.vx < -friction) item.vx + friction
                    else 0f
                }
                if (onLeft || onRight) {
                    item.vy = if (item.vy > friction) item.vy - friction
                    else if (item.vy < -friction) item.vy + friction
                    else 0f
                }
                if (onFloor || onCeiling || onLeft || onRight) {
                    // Wall contact drains another 15% of the spin per frame on top of the general
                    // 5% decay.
                    item.angularVelocity *= 0.85f
                }
            }

            // ── 3. Enforce rotation constraints ──────────────────────
            for (item in items) {
                // Limits are applied before collisions, so the separating-axis test uses the
                // constrained angles.
                constrainRotation(item)
            }

            // ── 4. Collision detection & resolution ─────────────────
            val n = items.size
            // Two passes over all pairs let a push from one pair be checked again against its
            // neighbours; each pass costs O(n²) pair tests.
            for (it in 0 until 2) {
                for (i in 0 until n) {
                    val a = items[i]
                    for (j in (i + 1) until n) {
                        val b = items[j]
                        // Corners are rebuilt for every pair because earlier resolutions in the
                        // same pass may have moved a or b.
                        val corList1 = getCorners(a)
                        val corList2 = getCorners(b)
                        val dx = b.x - a.x
                        val dy = b.y - a.y

                        // These are written by the lambdas passed to projectOverlap and shared
                        // across both edge loops, so after both loops they hold the axis of least
                        // overlap.
                        var minDepth = Float.MAX_VALUE
                        var bestNx = 0f
                        var bestNy = 0f

                        // Finding a separating axis means the pair does not touch; the stored
                        // index serves only as a flag.
                        var sepEdgeA = -1
                        var sepEdgeB = -1
                        for (k in corList1.indices) {
                            val p0 = corList1[k]
                            val p1 = corList1[(k + 1) % corList1.size]
                            val ex = p1.x - p0.x
                            val ey = p1.y - p0.y
                            val len = sqrt(ex * ex + ey * ey)
                            // Repeated points give a zero-length edge with no usable normal, so
                            // such edges are skipped.
                            if (len < 1e-6f) continue
                            // Edge normal (-ey/len, ex/len)
                            val nx = -ey / len
                            val ny = ex / len
                            if (!projectOverlap(
                                    corList1,
                                    corList2,
                                    minDepth,
                                    dx,
                                    dy,
                                    { minDepth = it },
                                    { bestNx = it },
                                    { bestNy = it },
                                    nx, ny
                                )
                            ) {
                                sepEdgeA = k % corList1.size
                                break
                            }
                        }

                        // B's edge normals are tested only when none of A's separated the pair.
                        if (sepEdgeA == -1) {
                            for (k in corList2.indices) {
                                val p0 = corList2[k]
                                val p1 = corList2[(k + 1) % corList2.size]
                                val ex = p1.x - p0.x
                                val ey = p1.y - p0.y
                                val len = sqrt(ex * ex + ey * ey)
                                if (len < 1e-6f) continue
                                // Edge normal (-ey/len, ex/len)
                                val nx = -ey / len
                                val ny = ex / len
                                if (!projectOverlap(
                                        corList1,
                                        corList2,
                                        minDepth,
                                        dx,
                                        dy,
                                        { minDepth = it },
                                        { bestNx = it },
                                        { bestNy = it },
                                        nx, ny
                                    )
                                ) {
                                    sepEdgeB = k % corList2.size
                                    break
                                }
                            }
                        }

                        // Contact is reported only when the projections overlapped on every edge
                        // normal of both shapes.
                        if (sepEdgeA == -1 && sepEdgeB == -1) {
                            val contact = CollisionInfo(bestNx, bestNy, minDepth)
                            resolveCollision(a, b, contact)
                        }
                    }
                }
            }

            // ── 5. Final hard clamp after collision position shifts ─
            for (item in items) {
                val (hw, hh) = getHalfExtents(item)
                // Collision pushes can move items past the walls, so positions are clamped again.
                // An item whose rotated extent exceeds the container (2 * hw > w) is centred on that axis.
                item.x = if (2 * hw > w) w / 2 else item.x.coerceIn(hw, w - hw)
                item.y = if (2 * hh > h) h / 2 else item.y.coerceIn(hh, h - hh)
            }

            // ── 6. Apply rotation constraints + render ──────────────
            for (item in items) {
                // The view is written before the sleep check, so an item that falls asleep is
                // shown at its final position for this frame.
                constrainRotation(item)
                applyToView(item)

                // Check if object has settled at rest on a wall/floor
                val (hw, hh) = getHalfExtents(item)
                // Sleeping needs all three speeds under 8, plus either near-zero acceleration or
                // contact with a wall the acceleration points into; with default gravity 3000 and
                // no wind, ay is 3000, so only the floor qualifies.
                val lowSpeed = abs(item.vx) < 8f && abs(item.vy) < 8f &&
                        abs(item.angularVelocity) < 8f
                // ay includes gravity, so this holds only when velocityY nearly cancels gravity.
                val belowGravity = abs(velocityX) < 1f && abs(ay) < 1f

                // Check contact with floor/ceiling/sides only when gravity points into surface
                val onFloor = item.y + hh >= h - 0.5f && ay > 1f
                val onCeiling = item.y - hh <= 0.5f && ay < -1f
                val onLeft = item.x - hw <= 0.5f && velocityX < -1f
                val onRight = item.x + hw >= w - 0.5f && velocityX > 1f
                val onSurface = onFloor || onCeiling || onLeft || onRight

                // Slow items also settle while there is no wind
                val windActive = Math.abs(item.vx) < 32f && Math.abs(item.vy) < 32f && Math.abs(item.angularVelocity) < 32f

                if (lowSpeed && (belowGravity || onSurface)) {
                    item.vx = 0f
                    item.vy = 0f
                    item.angularVelocity = 0f
                    item.isSleeping = true
                } else if (windActive && !wind && onSurface) {
                    // Without wind, an item under 32 in every speed that rests on a surface is frozen as well.
                    item.vx = 0f
                    item.vy = 0f
                    item.angularVelocity = 0f
                    item.isSleeping = true
                }
            }

            // Reposted on every frame that passes the running check, so the loop continues until
            // running is cleared.
            choreographer.value.postFrameCallback(this)
        }
    }

    /**
     * The normal is unit length and points from a to b, as oriented in projectOverlap, and depth
     * is the smallest overlap found on any tested axis.
     */
    private data class CollisionInfo(
        val nx: Float,  // collision normal X
        val ny: Float,  // collision normal Y
        val depth: Float // penetration depth
    )

    /**
     * The reset of lastFrameNanos makes the first frame after start use a 1/60 s step.
     */
    fun start() {
        if (running) return
        running = true
        lastFrameNanos = 0L
        choreographer.value.postFrameCallback(frameCallback)
    }

    /**
     * Removes every child of the container, including views added outside addItem; a running loop
     * keeps going with an empty list.
     */
    fun clear() {
        items.clear()
        container.removeAllViews()
    }

    /**
     * Projects both corner sets onto the axis (nx, ny) and returns false when the intervals do not
     * overlap, with touching counted as separated. When they overlap by less than minDepth, the
     * new depth and the axis, flipped to face from A's centre toward B's, are reported through the
     * callbacks. For example, intervals [0,10] and [7,20] overlap by 3.
     */
    private fun projectOverlap(
        corList1: List<PointF>,
        corList2: List<PointF>,
        minDepth: Float,
        dx: Float, dy: Float,
        updateDepth: (Float) -> Unit,
        updateNx: (Float) -> Unit,
        updateNy: (Float) -> Unit,
        nx: Float,
        ny: Float
    ): Boolean {
        var min1 = Float.MAX_VALUE
        var max1 = -Float.MAX_VALUE
        var min2 = Float.MAX_VALUE
        var max2 = -Float.MAX_VALUE

        for (p in corList1) {
            val proj = p.x * nx + p.y * ny
            if (proj < min1) min1 = proj
            if (proj > max1) max1 = proj
        }
        for (p in corList2) {
            val proj = p.x * nx + p.y * ny
            if (proj < min2) min2 = proj
            if (proj > max2) max2 = proj
        }

        val overlap = min(max1, max2) - max(min1, min2)
        if (overlap <= 0f) return false

        if (overlap < minDepth) {
            updateDepth(overlap)
            // MTD normal points FROM A TO B; it is oriented by the
            // (dx, dy) vector between centers.
            val sign = if (dx * nx + dy * ny >= 0f) 1f else -1f
            updateNx(sign * nx)
            updateNy(sign * ny)
        }
        return true
    }

    /**
     * Pushes two overlapping items apart and exchanges an impulse
     * along the contact normal; sharp impacts also add spin and wake both items.
     */
    private fun resolveCollision(
        a: FloatingItem, b: FloatingItem,
        contact: CollisionInfo
    ) {
        // Each side's share of the push and the impulse follows its inverse mass, so the lighter
        // item moves more; masses 1 and 3 split the correction 75% and 25%.
        val invMassA = 1f / a.mass
        val invMassB = 1f / b.mass
        val totalInvMass = invMassA + invMassB

        val relVx = b.vx - a.vx
        val relVy = b.vy - a.vy
        // A negative value means the items approach each other along the normal.
        val velAlongNormal = relVx * contact.nx + relVy * contact.ny

        // Thud threshold: only flag sharp impacts (speed > 300 px/s along normal)
        val thud = velAlongNormal < 0f && -velAlongNormal > 300f

        // ── Positional correction ──────────────────────────────────
        val slop = 2f
        // Only penetration beyond 2 px is corrected, and only 40% of that per call, so deep
        // overlaps resolve over several passes and frames; for example, depth 12 moves the pair 4
        // px apart in total.
        if (contact.depth > slop) {
            val correction = (contact.depth - slop) * 0.4f
            val corrA = invMassA / totalInvMass * correction
            val corrB = invMassB / totalInvMass * correction
            a.x -= contact.nx * corrA
            a.y -= contact.ny * corrA
            b.x += contact.nx * corrB
            b.y += contact.ny * corrB

            if (thud) {
                a.isSleeping = false
                b.isSleeping = false
            }
        }

        // ── Impulse resolution ─────────────────────────────────────
        if (velAlongNormal > 0f) return

        // Zero restitution removes the approach speed along the normal without any bounce;
        // separating pairs have already returned above, after their position correction.
        val e = 0f
        // For example, with equal masses of 1 and a normal speed of -200, j is 100, so a changes
        // by -100 and b by +100 along the normal, leaving a relative normal speed of 0.
        val j = -(1f + e) * velAlongNormal / totalInvMass

        val impX = j * contact.nx
        val impY = j * contact.ny
        a.vx -= impX * invMassA
        a.vy -= impY * invMassA
        b.vx += impX * invMassB
        b.vy += impY * invMassB

        if (thud) {
            // The spin comes from the relative velocity projected on the tangent (-ny, nx) and is
            // applied in opposite directions to the two items.
            val spin = (relVy * contact.nx + relVx * -contact.ny) * 0.05f
            a.angularVelocity += spin
            b.angularVelocity -= spin
            a.isSleeping = false
            b.isSleeping = false
        }
    }

    /** Get the corners of an item in world space */
    private fun getCorners(item: FloatingItem): List<PointF> {
        // Local points are rotated by the item angle and offset by its centre, so polygon points
        // are relative to the centre; consecutive entries form the edges tested by the
        // separating-axis loops.
        val rad = Math.toRadians(item.rotation.toDouble())
        val c = cos(rad).toFloat()
        val s = sin(rad).toFloat()

        val localCorners = when (val shape = item.shape) {
            is BoundingShape.OrientedBox -> {
                val hw = shape.radiusX
                val hh = shape.radiusY
                listOf(
                    PointF(-hw, -hh), PointF(hw, -hh),
                    PointF(hw, hh), PointF(-hw, hh)
                )
            }
            is BoundingShape.PolygonBounds -> shape.points
        }

        return localCorners.map { p ->
            PointF(item.x + p.x * c - p.y * s, item.y + p.x * s + p.y * c)
        }
    }

    /** Compute the half-extents (halfWidth, halfHeight) of an item
     *  accounting for its current rotation angle. */
    private fun getHalfExtents(item: FloatingItem): Pair<Float, Float> {
        // A box with half-sizes rx and ry rotated by θ has an axis-aligned half-width of rx|cos θ|
        // + ry|sin θ|; for example, rx 20 and ry 10 at 90° give 10 and 20.
        val rad = Math.toRadians(item.rotation.toDouble())
        val c = Math.cos(rad).toFloat()
        val s = Math.sin(rad).toFloat()
        val ac = Math.abs(c)
        val acs = Math.abs(s)

        return when (val shape = item.shape) {
            is BoundingShape.OrientedBox -> {
                val hw = shape.radiusX * ac + shape.radiusY * acs
                val hh = shape.radiusX * acs + shape.radiusY * ac
                hw to hh
            }
            is BoundingShape.PolygonBounds -> {
                // Largest extent of the rotated points on each axis
                var maxX = 0f
                var maxY = 0f
                // Extents start at 0 and are measured from the centre outward, so they are never
                // negative.
                for (p in shape.points) {
                    val px = Math.abs(p.x * c - p.y * s)
                    val py = Math.abs(p.x * s + p.y * c)
                    if (px > maxX) maxX = px
                    if (py > maxY) maxY = py
                }
                maxX to maxY
            }
        }
    }

    /** Write item state back to the actual View */
    private fun applyToView(item: FloatingItem) {
        // The centre is turned into a top-left translation using the measured size, or twice
        // getRadius() before measurement; View rotation pivots about the view centre by default,
        // matching centre-based corners.
        val size = item.shape.getRadius()
        val width = if (item.view.measuredWidth > 0) item.view.measuredWidth.toFloat() else size * 2f
        val height = if (item.view.measuredHeight > 0) item.view.measuredHeight.toFloat() else size * 2f
        item.view.translationX = item.x - width * 0.5f
        item.view.translationY = item.y - height * 0.5f
        item.view.rotation = item.rotation
    }

    /**
     * A parentless view is attached and measured at its layout size, or 2 × unit, so applyToView
     * has a size to centre on. Without explicit bounds, a box of (bound2dX - center, bound2dY -
     * center) is built, at least 1 px per side; for example, unit 40 gives 20 by 20.
     */
    @SuppressLint("UseKtx")
    fun addItem(
        view: View,
        x: Float,
        y: Float,
        vx: Float = 0f,
        vy: Float = 0f,
        rotation: Float = 0f,
        angularVelocity: Float = 0f,
        mass: Float = 1f,
        boundRadius: Float = unit * 0.5f,
        bound2dX: Float = boundRadius,
        bound2dY: Float = boundRadius,
        center: Float = 0f,
        bounds: BoundingShape? = null,
        constraint: RotationConstraint? = null
    ): FloatingItem {
        if (view.parent == null) {
            container.addView(view)
            val lp = view.layoutParams
            val w = if (lp != null && lp.width > 0) lp.width else (unit * 2).toInt()
            val h = if (lp != null && lp.height > 0) lp.height else (unit * 2).toInt()
            val wSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
            val hSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
            view.measure(wSpec, hSpec)
            // The view is laid out at the origin, so its placement comes only from the translation
            // set in applyToView.
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }

        val shape = bounds ?: BoundingShape.OrientedBox(
            (bound2dX - center).coerceAtLeast(1f),
            (bound2dY - center).coerceAtLeast(1f)
        )
        val item = FloatingItem(
            view = view,
            x = x, y = y, vx = vx, vy = vy,
            rotation = rotation, angularVelocity = angularVelocity,
            shape = shape, mass = mass,
            rotationConstraint = constraint
        )
        // The starting rotation is limited before the item is listed and first rendered.
        constrainRotation(item)
        items.add(item)
        applyToView(item)

        return item
    }

    companion object {
        /** Wraps the rotation into (-180, 180] and clamps it to the item's constraint; clamping stops the spin. */
        fun constrainRotation(item: FloatingItem) {
            // Items without a constraint return here, so their angle is never wrapped.
            val constraint = item.rotationConstraint ?: return

            // Kotlin % keeps the sign of the dividend, so -190 stays -190 and the next step maps
            // it to 170, while 370 becomes 10.
            var angle = item.rotation % 360f
            if (angle > 180f) angle -= 360f
            else if (angle < -180f) angle += 360f

            val clamped = angle.coerceIn(constraint.minDegrees, constraint.maxDegrees)
            item.rotation = clamped
            // Comparing against the wrapped angle keeps the spin when only wrapping occurred; with
            // ±30 limits, 45 becomes 30 and stops spinning, while 390 wraps to 30 and keeps its
            // spin.
            if (item.rotation != angle) {
                item.angularVelocity = 0f
            }
        }
    }
}
