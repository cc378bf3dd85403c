/*
 * Feeds a list of commonmark nodes to a RecyclerView. A node's view type is the index of the first
 * factory class it matches. Matched nodes get holders from that factory, and all others inflate
 * layoutId and render into the TextView whose id is holderFlags. MarkwonDiffCallback compares
 * NodeWrapper lists by position, node class and a structural string, and it returns a payload for
 * changed items so they rebind through the payload branch.
 */
package com.dorbevo.sigma.chat.markdown

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.noties.markwon.recycler.MarkwonAdapter
import app.log.AppLog
import org.commonmark.node.Node
import io.noties.markwon.Markwon

internal class PartialUpdateMarkwonAdapter(
    private val layoutId: Int,
    private val holderFlags: Int,
    private val factories: Map<Class<out Node>, MarkwonAdapter.Entry<out Node, *>>,
    val markwon: Markwon,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by getItemCount and by both bind paths, which use positions directly as indexes into
     * it.
     */
    var nodes = listOf<NodeWrapper>()
    val enabled = true

    // Rendered text per node, reused across binds
    val spannedCache = mutableMapOf<Node, android.text.Spanned>()
    var cachedText: String? = null

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val holder = holder as Holder

        // If no payloads, perform a full bind
        if (payloads.isEmpty()) {
            // With no payloads, RecyclerView's default implementation forwards to the two-argument
            // onBindViewHolder below.
            super.onBindViewHolder(
                holder,
                position,
                payloads
            )
            return
        }

        // Partial update: only re-bind the content of the existing view.
        if (position < nodes.size) {
            val node = nodes[position].node
            holder.bind(
                markwon,
                node,
                spannedCache
            )
            AppLog.logVerbose(
                "Sig-Md-Adapter",
                "onBindViewHolder: Partial update at position $position"
            )
        }
    }

    class MarkwonDiffCallback(
        private val oldNodes: List<NodeWrapper>,
        private val newNodes: List<NodeWrapper>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldNodes.size
        override fun getNewListSize(): Int = newNodes.size
        /**
         * Because positions must be equal, moved nodes are never matched. Inserting a Heading
         * before [Paragraph, Code] makes position 0 compare Paragraph with Heading, which fails.
         */
        override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
            // Items match when they share the node class and the position
            return oldNodes[oldPos].node.javaClass == newNodes[newPos].node.javaClass && oldPos == newPos
        }

        override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
            // Each wrapper builds its string once, on the first comparison.
            return oldNodes[oldPos].content.value == newNodes[newPos].content.value
        }

        /**
         * Every changed item gets this same payload, which routes it to the payload branch of
         * onBindViewHolder.
         */
        override fun getChangePayload(oldPos: Int, newPos: Int): Any? {
            // Just return a payload to trigger partial update onBindViewHolder
            return "content_changed"
        }
    }

    class NodeWrapper(
        val node: Node,
        val index: Int
    ) {
        val content = lazy {
            // Using structural string as content for equality check
            buildString {
                appendNode(
                    this,
                    node
                )
            }
        }

        private fun appendNode(sb: StringBuilder, n: Node) {
            // This is a depth-first walk: each node adds its class name and toString, then its
            // children in order, all inside brackets. A node with two children gives
            // [A:..[B:..][C:..]].
            sb.append('[').append(n.javaClass.name).append(':').append(n.toString())
            var child = n.firstChild
            while (child != null) {
                appendNode(
                    sb,
                    child
                )
                child = child.next
            }
            sb.append(']')
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NodeWrapper) return false
            // Equality and hash use node and index only, not content.
            return node == other.node && index == other.index
        }

        override fun hashCode(): Int {
            var result = node.hashCode()
            result = 31 * result + index.hashCode()
            return result
        }

        override fun toString(): String {
            return "NodeWrapper(node=$node, index=$index)"
        }
    }

    override fun getItemCount(): Int {
        return nodes.size
    }

    override fun getItemViewType(position: Int): Int {
        if (position >= itemCount) {
            return RecyclerView.INVALID_TYPE
        } else {
            val node = nodes[position].node
            // The first matching class wins, and onCreateViewHolder maps the index back through
            // factories.keys.elementAt, so both depend on the same key order. A node with no match
            // yields INVALID_TYPE and gets the plain layout.
            factories.keys.forEachIndexed { index, clazz ->
                if (clazz.isInstance(node)) {
                    return index
                }
            }
        }
        return RecyclerView.INVALID_TYPE
    }

    class Holder(
        itemView: View,
        private val factory: MarkwonAdapter.Entry<out Node, out MarkwonAdapter.Holder>?,
        private val markwonHolder: MarkwonAdapter.Holder?,
        private val flags: Int
    ) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView? by lazy {
            // holderFlags is used as a view id. A layout without that view leaves textView null,
            // and bind then shows nothing.
            itemView.findViewById<TextView>(flags)
        }

        @Suppress("UNCHECKED_CAST")
        fun bind(
            markwon: Markwon?,
            model: Node,
            spannedCache: MutableMap<Node, android.text.Spanned>
        ) {
            if (markwon == null) return
            // A factory holder delegates to its Entry. Otherwise the node is rendered once into
            // spannedCache, and later binds of the same key reuse that Spanned.
            if (factory != null && markwonHolder != null) {
                (factory as MarkwonAdapter.Entry<Node, MarkwonAdapter.Holder>).bindHolder(
                    markwon,
                    markwonHolder,
                    model
                )
            } else {
                textView?.let {
                    var spanned = spannedCache[model]
                    if (spanned == null) {
                        spanned = markwon.render(model)
                        spannedCache[model] = spanned
                    }
                    markwon.setParsedMarkdown(
                        it,
                        spanned
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): Holder {
        val inflater = LayoutInflater.from(parent.context)
        val flags = holderFlags
        // Non-negative types are factory indexes from getItemViewType, and INVALID_TYPE falls
        // through to layoutId.
        return if (viewType >= 0) {
            @Suppress("UNCHECKED_CAST") val factory = factories[factories.keys.elementAt(viewType)] as
                    MarkwonAdapter.Entry<Node, MarkwonAdapter.Holder>
            val itemHolder = factory.createHolder(inflater, parent)
            Holder(
                itemHolder.itemView,
                factory,
                itemHolder,
                flags
            )
        } else {
            // attachToRoot is false because RecyclerView attaches item views itself.
            val itemView = inflater.inflate(
                layoutId,
                parent,
                false
            )
            Holder(
                itemView,
                null,
                null,
                flags
            )
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        holder as Holder
        // Skips a position past the current list, just as the payload path does.
        if (position >= nodes.size) {
            return
        }
        val node = nodes[position].node
        holder.bind(
            markwon,
            node,
            spannedCache
        )
    }
}
