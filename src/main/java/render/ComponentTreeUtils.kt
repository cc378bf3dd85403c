/*
 * Serializes a rendered component tree into nested JSONObjects and searches that tree by node id
 * or tag. toJson recurses through the children and records each node's type, tag, layout, style
 * name and attributes. These come from the parsed node when there is one and from the component's
 * own data otherwise, plus view geometry in dp when a view is attached. The find functions start
 * at the renderer's rootTree and return null when the renderer is not a DslRendererImpl or has no
 * root tree. toMap and toList recursively convert org.json values back into plain Kotlin maps and
 * lists.
 */
package render

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lorvodex.android.sellavel.DslRenderer
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.data.Layout
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import com.lorvodex.android.sellavel.kitt.component.DslLayoutComponent
import com.lorvodex.android.sellavel.render.Component
import com.lorvodex.android.sellavel.render.ComponentTree
import list.DslComponentContainer
import org.json.JSONArray
import org.json.JSONObject

object ComponentTreeUtils {
    
    fun toJson(renderTree: Component<*>, rootView: Component<*>): JSONObject {
        val json = JSONObject()
        // A non-numeric nodeId is written as 0.
        json.put("nid", renderTree.nodeId.toLongOrNull() ?: 0L)
        json.put("type", renderTree.type)
        if (renderTree.node != null) {
            val node = renderTree.node!!
            json.put("tag", node.tag)
            val moshi = SellaVel.getInstance().moshi
            val layoutAdapter = moshi.adapter(Layout::class.java)
            // The layout goes through the Moshi Layout adapter and is parsed again, so it nests as
            // an object rather than as a string.
            json.put("layout", JSONObject(layoutAdapter.toJson(node.layout)))
        } else {
            json.put("tag", renderTree.tag)
            json.put("layout", JSONObject(renderTree.layoutData))
        }
        json.put("ftag", renderTree.styleName)

        renderTree.view?.let { view ->
            val context = view.context
            var localView: View = view
            val localRootView = rootView.view as ViewGroup?
            
            // position = 相对外层元素的位置
            val positionJson = JSONObject()
            // left, top, right and bottom are pixel offsets inside the direct parent, converted to
            // dp.
            positionJson.put("left", pxToDp(context, view.left.toFloat()))
            positionJson.put("top", pxToDp(context, view.top.toFloat()))
            positionJson.put("right", pxToDp(context, view.right.toFloat()))
            positionJson.put("bottom", pxToDp(context, view.bottom.toFloat()))
            json.put("position", positionJson)
            
            // renderResult = 在 root view 中的坐标
            val renderResultJson = JSONObject()
            // x and y include the view's translation, which left and top do not.
            renderResultJson.put("relative_x", pxToDp(context, view.x))
            renderResultJson.put("relative_y", pxToDp(context, view.y))
            renderResultJson.put("width", pxToDp(context, view.width.toFloat()))
            renderResultJson.put("height", pxToDp(context, view.height.toFloat()))
            
            // Calculate absolute position relative to rootView
            val outLocation = IntArray(2)
            // Walks up the parent chain, adding each view's offset minus its scroll. For example,
            // a view at left 10 inside a parent at left 20 that is scrolled by 5 gives 25. The
            // walk stops at rootView or at a parent that is not a View.
            while (localView !== localRootView) {
                outLocation[0] += localView.left - localView.scrollX
                outLocation[1] += localView.top - localView.scrollY
                val parent = localView.parent
                if (parent !is View) break
                localView = parent
            }
            // If rootView was never reached, both coordinates become -1 before dp conversion, so
            // they come out as -0.5 at density 2.
            if (localView !== localRootView) {
                outLocation[0] = -1
                outLocation[1] = -1
            }
            renderResultJson.put("absolute_x", pxToDp(context, outLocation[0].toFloat()))
            renderResultJson.put("absolute_y", pxToDp(context, outLocation[1].toFloat()))
            json.put("renderResult", renderResultJson)
        }

        val childArray = JSONArray()
        // A DslComponentContainer adds only its headerComponents as children, another
        // ComponentTree adds all its children, and any other component gets an empty array.
        if (renderTree is DslComponentContainer) {
            for (child in renderTree.headerComponents) {
                childArray.put(toJson(child, rootView))
            }
        } else if (renderTree is ComponentTree<*>) {
            for (child in renderTree.children) {
                childArray.put(toJson(child, rootView))
            }
        }
        json.put("children", childArray)
        if (renderTree.node != null) {
            val node = renderTree.node!!
            json.put("attributes", JSONObject(node.attributes.map))
        } else {
            json.put("attributes", JSONObject(renderTree.attributeData))
        }
        return json
    }

    private fun pxToDp(context: Context, px: Float): Float =
        px / context.resources.displayMetrics.density

    fun findComponentById(targetId: String?, renderer: DslRenderer?): Component<*>? {
        if (targetId.isNullOrEmpty() || renderer == null) return null
        val rootTree = (renderer as? DslRendererImpl)?.rootTree ?: return null
        return if (rootTree.nodeId == targetId) {
            rootTree
        } else {
            findComponentInTree(rootTree, targetId)
        }
    }

    /**
     * Depth-first, pre-order search by nodeId in which the first match in child order wins.
     * Containers are searched through components and trees through children, and any other
     * component can match only itself.
     */
    private fun findComponentInTree(component: Component<*>, targetId: String): Component<*>? {
        if (component.nodeId == targetId) return component
        when (component) {
            is DslComponentContainer -> {
                for (child in component.components) {
                    val result = findComponentInTree(child, targetId)
                    if (result != null) return result
                }
            }
            is ComponentTree<*> -> {
                for (child in component.children) {
                    if (child.nodeId == targetId) return child
                    val childResult = findComponentInTree(child, targetId)
                    if (childResult != null) return childResult
                }
            }
        }
        return null
    }

    fun findTreeById(targetTag: String?, renderer: DslRenderer?): Component<*>? {
        if (targetTag.isNullOrEmpty() || renderer == null) return null
        val rootTree = (renderer as? DslRendererImpl)?.rootTree ?: return null
        
        // For a container root, the descendants of each component are searched in order, not the
        // component itself, and the first match is returned.
        return if (rootTree is DslComponentContainer) {
            rootTree.components.firstNotNullOfOrNull { findTreeInTree(targetTag, it) }
        } else {
            // A layout root is searched below itself; any other root is handed to the renderer's
            // findComponent.
            if (rootTree is DslLayoutComponent) {
                findTreeInTree(targetTag, rootTree)
            } else {
                (renderer as DslRendererImpl).findComponent(targetTag)
            }
        }
    }

    /**
     * Depth-first search by tag over descendants only, so the parent's own tag is never compared.
     */
    private fun findTreeInTree(targetTag: String, parent: ComponentTree<*>): Component<*>? {
        for (child in parent.children) {
            if (child.tag == targetTag) return child
            if (child is ComponentTree<*>) {
                val result = findTreeInTree(targetTag, child)
                if (result != null) return result
            }
        }
        return null
    }

    /**
     * JSONObject.NULL becomes null, nested objects and arrays are converted recursively, and
     * strings, numbers and booleans pass through unchanged.
     */
    fun toMap(jsonObject: JSONObject): Map<String, Any?> = buildMap {
        for (key in jsonObject.keys()) {
            val value = when (val it = jsonObject[key]) {
                is JSONObject -> toMap(it)
                is JSONArray -> toList(it)
                JSONObject.NULL -> null
                else -> it
            }
            put(key, value)
        }
    }

    /**
     * Keeps index order, and JSONObject.NULL entries stay in place as null.
     */
    fun toList(array: JSONArray): List<Any?> = buildList {
        for (i in 0 until array.length()) {
            when (val value = array[i]) {
                is JSONObject -> add(toMap(value))
                is JSONArray -> add(toList(value))
                JSONObject.NULL -> add(null)
                else -> add(value)
            }
        }
    }
}
