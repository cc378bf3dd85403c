/*
 * Suspends until the deferred shape is ready, then assigns it to the given floating item.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import kotlinx.coroutines.Deferred
import app.animation4.BoundingShape
import app.animation4.PhysicsLayer

suspend fun loadSceneShape(scene: PhysicsLayer, entry: PhysicsLayer.FloatingItem, dataFlow: Deferred<BoundingShape>) {
    val shape = dataFlow.await()
    entry.shape = shape
}
