/*
 * Calls node.s.b with a callback that invalidates the node's drawing.
 */
package alnovo

import androidx.compose.ui.node.invalidateDraw
import com.bumptech.glide.integration.compose.GlideNode

suspend fun maybeAnimate(node: GlideNode) {
    node.s.b() { node.invalidateDraw(); Unit }
}
