/*
 * Reconciles two component trees: the tree passed as new, which must already have a view, is
 * updated in place so that its children match those of old. diff checks the roots, then
 * diffComponents calls diffUpdate on each matched pair and recurses through diffChildren.
 * diffChildren syncs equal heads and tails, then matches the middle by nodeId. Children found only
 * in old are cloned into the new tree by insertComponent, and children found only in new go
 * through removeComponent, which detaches them and destroys DSL components at most once. Any
 * reordering of matched middle children ends in an IllegalStateException instead of a move.
 */
package com.lorvodex.android.sellavel.internal

import android.view.View
import android.view.ViewGroup
import com.lorvodex.android.sellavel.kitt.component.DslComponent
import com.lorvodex.android.sellavel.render.Component
import com.lorvodex.android.sellavel.render.ComponentTree
import java.util.LinkedList

/**
 * Component diff
 */
internal object ComponentDiffer {
    /**
     * Throws IllegalStateException when the roots are not the same component or the new root has
     * no view to patch.
     */
    fun diff(old: ComponentTree<*>, new: ComponentTree<*>) {
        if (isSameComponent(old, new) && new.view != null) {
            diffComponents(old, new)
        } else {
            throw IllegalStateException("ComponentDiffManager diff失败！！！")
        }
    }

    /**
     * Two components match only when both have a non-empty nodeId and their type and nodeId are
     * equal, so a node without an id never matches and is always inserted or removed rather than
     * patched.
     */
    fun isSameComponent(old: Component<*>, new: Component<*>): Boolean {
        val oldId = old.nodeId
        if (oldId == null || oldId.isEmpty()) {
            return false
        }
        val newId = new.nodeId
        if (newId == null || newId.isEmpty()) {
            return false
        }
        return old.type == new.type && old.nodeId == new.nodeId
    }

    /**
     * Clones an old-tree component into tree at index and places it in both the child list and the
     * view hierarchy; bindViewData and attach run only after that placement.
     */
    private fun insertComponent(index: Int, component: Component<*>, tree: ComponentTree<*>) {
        val newComponent = ComponentTreeCreator.ComponentCloner.cloneComponent(component, tree)
        //1、赋值parent和canvasContext
        newComponent.parent = tree
        if (newComponent.canvasContext != tree.canvasContext) {
            newComponent.canvasContext = tree.canvasContext
        }
        //2、赋值索引
        val checkIndex = if (index > -1 && tree.children!!.size >= index) index else -1
        if (checkIndex > -1) {
            tree.addChild(checkIndex, newComponent)
        } else {
            tree.addChild(-1, newComponent)
        }

        //3、将component的view跟parentComponent的view绑定
        val parentView = tree.view as ViewGroup?
        val realIndex = if (index > -1 && parentView != null && (parentView.childCount >= index))
            index
        else
            -1

        // DSL rendering builds the view through ViewFactory and adds it straight to the parent
        // ViewGroup; otherwise the tree's own insertChild or attachChildView places it.
        if (tree.canvasContext.isDslRender()) {
            CanvasTreeRenderer.ViewFactory.createView(newComponent as DslComponent<*>, null, null)
            if (tree.view != null) {
                if (realIndex > -1) {
                    (tree.view as ViewGroup).addView(newComponent.view, realIndex)
                } else {
                    (tree.view as ViewGroup).addView(newComponent.view)
                }
            }
        } else {
            if (realIndex > -1) {
                //新增view
                if (tree.view != null) {
                    tree.insertChild(realIndex, newComponent)
                }
            } else {
                //newComponent.getView是叶子结点的view，还是容器的view
                //可能是叶子节点，不需要本身勾子函数回调执行，所以这个方法当前意思是指关联，而不是添加
                val p1v = tree.view as ViewGroup?
                if (p1v != null) {
                    @Suppress("UNCHECKED_CAST")
                    (tree as ComponentTree<ViewGroup>).attachChildView(newComponent, p1v)
                }
            }
        }
        //挂载到当前Component绑定的画布 加载数据，attach到当前Component所属view
        newComponent.bindViewData()
        newComponent.attach()
    }

    /**
     * 递归老的树，和新树的数据对比，如果发现有不同的则进行ui更新
     * @param old         老树数据
     * @param new         对比新的树数据
     */
    fun diffComponents(old: Component<*>, new: Component<*>) {
        // The new node takes old's data first, and children are compared only when both sides are
        // trees.
        new.diffUpdate(old)
        if (old is ComponentTree<*> && new is ComponentTree<*>) {
            diffChildren(old, new)
        }
    }

    //对比子节点
    private fun diffChildren(oldTree: ComponentTree<*>, newTree: ComponentTree<*>) {
        val newChildren = newTree.children
        val oldChildren = oldTree.children
        if (newChildren.isNullOrEmpty() && oldChildren.isNullOrEmpty()) {
            return
        }
        // The else branch is reached only when new has children and old has none, and then every
        // new child is removed.
        if (newChildren!!.isEmpty() || !oldChildren.isNullOrEmpty()) {
            // New is empty while old is not, so every old child is cloned and appended.
            if (newChildren.isEmpty() && oldChildren!!.isNotEmpty()) {
                for (component in oldChildren) {
                    insertComponent(-1, component, newTree)
                }
                return
            }
            // ii walks both lists from the front, while oldEndIndex walks newChildren and jj walks
            // oldChildren from their ends.
            val oldSize = oldChildren!!.size
            var oldEndIndex = newChildren.size - 1
            var ii = 0
            var jj = oldSize - 1
            var sourceIndex: Component<*>
            //do the better diff
            while (ii <= oldEndIndex && ii <= jj) {
                // Head sync: advances ii while the pair at the same front index matches, patching
                // each pair.
                val nodeA = newChildren[ii]
                sourceIndex = oldChildren[ii]
                if (isSameComponent(nodeA, sourceIndex)) {
                    diffComponents(sourceIndex, nodeA)
                    ++ii
                    continue
                }
                break
            }
            // Tail sync walks both lists back from their ends in the same way.
            while (ii <= oldEndIndex && ii <= jj) {
                val nodeA = newChildren[oldEndIndex]
                sourceIndex = oldChildren[jj]
                if (isSameComponent(nodeA, sourceIndex)) {
                    diffComponents(sourceIndex, nodeA)
                    --oldEndIndex
                    --jj
                    continue
                }
                break
            }

            // Example: old [A,B,C], new [A,C]: head sync stops at ii=1 and tail sync matches C,
            // leaving oldEndIndex=0 and jj=1, so B is cloned into position 1.
            if (ii > oldEndIndex) {
                //add others
                if (ii <= jj) {
                    for (k in ii..jj) {
                        insertComponent(k, oldChildren[k], newTree)
                    }
                    return
                }
                return
            } else if (ii > jj) {
                //delete others
                var k = ii
                // Old is used up, so the leftover new children are removed; each pass reads index
                // ii, oldEndIndex - ii + 1 times in all.
                while (k <= oldEndIndex) {
                    val down = newChildren[ii]
                    removeComponent(down)
                    ++k
                }
                return
            } else {
                // Old middle children ii..jj are indexed by nodeId, and a duplicate id keeps the
                // last index. Example: old [A,B,C], new [A,D,C] leaves ii=jj=oldEndIndex=1 and the
                // map {B:1}; D has no match and is removed, and B, whose slot stays 0, is inserted
                // at 1.
                val nameMap = LinkedHashMap<String?, Int>()
                var i = ii
                if (ii <= jj) {
                    while (i <= jj) {
                        nameMap[oldChildren[i].nodeId] = i
                        ++i
                    }
                }

                // patched counts matches; once it reaches the number of old middle children, any
                // further new node goes straight to the removal list.
                var patched = 0
                val toBePatched = jj - ii + 1
                // Indexed by old position minus ii and holding the matching new index plus one, so
                // 0 means that old child has no counterpart.
                val newIndexToOldIndexMap = IntArray(toBePatched)

                i = 0
                while (i < toBePatched) {
                    newIndexToOldIndexMap[i] = 0
                    ++i
                }
                val lis = LinkedList<Component<*>>()

                var moved = false
                // Keeps the largest old index matched so far; a smaller one arriving later means
                // the relative order changed, which sets moved.
                var maxNewIndexSoFar = 0
                if (ii <= oldEndIndex) {
                    var n = ii
                    while (true) {
                        val node = newChildren[n]
                        if (patched >= toBePatched) {
                            lis.add(node)
                        } else {
                            val index = nameMap[node.nodeId]
                            if (index == null) {
                                lis.add(node)
                            } else {
                                newIndexToOldIndexMap[index - ii] = n + 1
                                if (index >= maxNewIndexSoFar) {
                                    maxNewIndexSoFar = index
                                } else {
                                    moved = true
                                }
                                // Matching in this section uses nodeId alone, not type.
                                val child: Component<*> = oldChildren[index]
                                diffComponents(child, node)
                                ++patched
                            }
                        }
                        if (n == oldEndIndex) {
                            break
                        }
                        ++n
                    }
                }

                // Removal waits until the scan is over, so newChildren is fully read before any
                // child is taken out of the tree.
                for (component in lis) {
                    removeComponent(component)
                }

                val needMoveIndexIntArray: IntArray
                val newIndexOldPosition: MutableList<Int>
                // Builds the longest increasing run of newIndexToOldIndexMap. newIndexOldPosition
                // holds the positions of the current run tails, replaced via binary search, and
                // needMoveIndexIntArray keeps each position's predecessor. The walk back from the
                // last tail then rewrites newIndexOldPosition into the run itself.
                if (moved) {
                    needMoveIndexIntArray = newIndexToOldIndexMap.copyOf(toBePatched)
                    newIndexOldPosition = mutableListOf(0)

                    for (l in 0 until toBePatched) {
                        val newIndex = newIndexToOldIndexMap[l]
                        if (newIndex != 0) {
                            val j = newIndexOldPosition[newIndexOldPosition.size - 1]
                            if (newIndexToOldIndexMap[j] < newIndex) {
                                needMoveIndexIntArray[l] = j
                                newIndexOldPosition.add(l)
                                continue
                            }

                            var c = 0
                            var d = newIndexOldPosition.size - 1
                            while (c < d) {
                                val maxNum = (c + d) / 2
                                if (newIndexToOldIndexMap[newIndexOldPosition[maxNum]] < newIndex) {
                                    c = maxNum + 1
                                } else {
                                    d = maxNum
                                }
                            }

                            if (newIndex < newIndexToOldIndexMap[newIndexOldPosition[c]]) {
                                if (c > 0) {
                                    needMoveIndexIntArray[l] = newIndexOldPosition[c - 1]
                                }
                                newIndexOldPosition[c] = l
                            }
                        }
                    }

                    var m = newIndexOldPosition.size
                    var oldPositionIndex = newIndexOldPosition[m - 1]

                    while (m-- > 0) {
                        newIndexOldPosition[m] = oldPositionIndex
                        oldPositionIndex = needMoveIndexIntArray[oldPositionIndex]
                    }
                } else {
                    newIndexOldPosition = ArrayList<Int>()
                }
                newIndexOldPosition.size

                // Old middle children with no match are cloned in at ii + l; meeting a matched one
                // while moved is set throws, because reordering is not carried out.
                for (l in 0 until toBePatched) {
                    val nextChild = ii + l
                    val nextNode = oldChildren[nextChild]
                    if (newIndexToOldIndexMap[l] == 0) {
                        insertComponent(nextChild, nextNode, newTree)
                    } else if (moved) {
                        throw IllegalStateException("ComponentDiffManager diff失败！！！发生节点移动")
                    }
                }
            }
        } else {
            // delete all
            val steps = LinkedList<Component<*>>(newChildren)
            for (down in steps) {
                removeComponent(down)
            }
            return
        }
    }

    /**
     * 移除子节点
     * @param component 要移除的组件
     */
    private fun removeComponent(component: Component<*>) {
        // Only a parent that is a ComponentTree has the child taken out of its list and its
        // ViewGroup; detach runs in every case.
        val parent = component.parent
        val view: View? = component.view
        if (parent is ComponentTree<*>) {
            parent.removeChild(component)
            (parent.view as ViewGroup).removeView(view)
        }
        component.detach()
        // The isDestroyed flag makes onDestroy run once even if the same DSL component is removed
        // again.
        if (component is DslComponent<*>) {
            if (!component.isDestroyed) {
                component.isDestroyed = true
                component.onDestroy()
            }
        }
    }
}
