/*
 * Turns pending view operations from a UIViewOperationQueue into batched turbo render update
 * operations for nodes that sit under a turbo render data node, and tracks those batches while
 * they run. createTurboRenderOperations scans the batched operations first, then the non-batched
 * ones. It tags each relevant view operation and groups qualifying ones by their data node, then
 * builds a decorator snapshot tree and one update operation per data node. The two isBlock checks
 * read the tags that scan writes, so they only give true after it has run. setTurboRenderInfo must
 * come first, since until then the create and block methods return empty or false.
 */
package com.facebook.react.uimanager.turbolist

import android.util.Log

import androidx.tracing.Trace

import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.isTurboRenderDataRelativeNode
import com.facebook.react.uimanager.turboRenderDataCellRootTag
import com.facebook.react.uimanager.turboRenderDataTag
import com.facebook.react.uimanager.ShadowNodeDecorator
import com.facebook.react.uimanager.ShadowNodeDecoratorRegistry
import com.facebook.react.uimanager.UIImplementation
import com.facebook.react.uimanager.UIViewOperationQueue
import com.facebook.react.uimanager.UIViewOperationQueue.UIOperation
import com.facebook.react.uimanager.isQueueOperation
import com.facebook.react.uimanager.isViewOperation
import com.facebook.react.uimanager.mIsTurboRenderDataOp
import com.facebook.react.uimanager.mIsTurboRenderDataRelativeOp
import com.facebook.react.uimanager.mRootTag
import com.facebook.react.uimanager.mTag
import com.facebook.react.uimanager.newTurboRenderUpdateInstance
import com.facebook.react.uimanager.nodeDecorator
import com.facebook.react.uimanager.nodeDecoratorRegistry
import com.facebook.react.uimanager.setSnapShotShadowTree
import com.facebook.react.uimanager.stylesMap

import trace.TraceUtils

import java.util.ArrayDeque
import java.util.Collections

class TurboUIOperationHook(private val mUIViewOperationQueue: UIViewOperationQueue) {
    private var mHasTurboListView: Boolean = false
    private var mUIImplementation: UIImplementation? = null
    /**
     * Holds operation lists that are created but not finished; lookups use List equality, so two
     * lists with equal elements count as one entry, and the synchronized wrapper makes each add,
     * remove and contains atomic.
     */
    private val mRenderOpSet: MutableSet<List<UIOperation>> = Collections.synchronizedSet(HashSet<List<UIOperation>>())

    /**
     * Read once on first use; a missing config, missing key or non-Boolean value all give false,
     * so batching stays on.
     */
    private val mDisableRenderBatch: Boolean by lazy {
        (HostConfig.switchConfig?.get("disableTurboBatch") as? Boolean) ?: false
    }

    companion object {
        private const val TAG = "TurboList#RNCore"

        var forceEnableLog = false
        /**
         * Reads are ORed with forceEnableLog, so setting this to false does not silence logging
         * while forceEnableLog is true.
         */
        var enableLog: Boolean
            set(value) {
                enableLogFlag = value
            }
            get() {
                return forceEnableLog || enableLogFlag
            }

        private var enableLogFlag = false
        var enableFillDecoratorProps = false


        fun debugLog(msg: String) {
            if (enableLog) Log.d(TAG, msg)
        }

    }


    /**
     * Snapshots the node and its whole subtree as decorators in a fresh registry and stores both
     * on the node; a null node or no turbo list leaves the node untouched.
     */
    private fun createNodeDecoratorTree(shadowNode: ReactShadowNode<*>?) {
        if (shadowNode != null && mHasTurboListView) {
            debugLog("createNodeDecoratorTree:")
            val nodeDecorator = ShadowNodeDecorator(shadowNode)
            val registry = ShadowNodeDecoratorRegistry()
            registry.addNodeDecorator(nodeDecorator)
            traverseCreateNodeDecorator(shadowNode, nodeDecorator, registry)
            shadowNode.setSnapShotShadowTree(nodeDecorator, registry)
        }
    }


    /**
     * Command dispatches count as delayed operations only while a turbo list is present.
     */
    private fun isDelayExecuteOp(uiOperation: UIOperation): Boolean {
        if (!mHasTurboListView) {
            return false
        }
        return (uiOperation.isQueueOperation("DispatchCommandOperation") || uiOperation.isQueueOperation("DispatchStringCommandOperation"))
    }

    /**
     * Decides whether an operation should re-render its cell: the node's data tag must resolve,
     * and the operation must not be a responder change, a property update or a delayed command.
     * For example, ManageChildrenOperation under a resolvable data node gives true, while
     * UpdatePropertiesOperation gives false. isUpdateViewExtraData only feeds the log line.
     */
    private fun isUpdateOpType(viewOperation: UIOperation, node: ReactShadowNode<*>): Boolean {
        if (!mHasTurboListView) {
            return false
        }

        val turboCell: ReactShadowNode<*>? = mUIImplementation?.resolveShadowNode(node.turboRenderDataTag)
        if (turboCell == null) {
            return false
        }

        val isChangeResponder = viewOperation.isQueueOperation("ChangeJSResponderOperation")
        val isUpdateProp = viewOperation.isQueueOperation("UpdatePropertiesOperation")
        val isUpdateViewExtraData = viewOperation.isQueueOperation("UpdateViewExtraData")
        val isDelayExec = isDelayExecuteOp(viewOperation)

        val result =
            !isChangeResponder && !isUpdateProp && !isDelayExec
        if (enableLog) {
            // Resolving inside try keeps a failure while building the log message from escaping
            // the check.
            val nodeState = try {
                mUIImplementation?.resolveShadowNode(viewOperation.mTag)?.stylesMap
            } catch (e: Exception) {
                null
            }

            debugLog(
                "isUpdateViewType isChangeResponder=$isChangeResponder, isUpdateProp=$isUpdateProp" +
                        "operation=${viewOperation::class.java.simpleName}, node=${mUIImplementation?.resolveShadowNode(viewOperation.mTag)?.viewClass},props=$nodeState" +
                        "isDelayExec=$isDelayExec, result=$result"
            )
        }
        return result
    }


    /**
     * Emits one update operation per data node. Each key is a data node tag written as a string
     * and parsed back to Int. The argument array is [[child indices], childCount], so a data node
     * with three children gives [[0,1,2],3]. Every created operation receives the same
     * turboRenderOpIds list instance. Entries whose set is empty or whose node no longer resolves
     * are dropped.
     */
    private fun processCellUpdateMap(
        cellUpdateNodeMap: HashMap<String, HashSet<Int>>,
        batchTurboRenderOps: ArrayList<UIOperation>,
        turboRenderOpIds: ArrayList<Int>
    ) {

        for (entry in cellUpdateNodeMap) {
            val turboRenderOpId: String = entry.key
            val operateCellArr: HashSet<Int> = entry.value

            val viewNode: ReactShadowNode<*>? = mUIImplementation?.resolveShadowNode(turboRenderOpId.toInt())
            if (operateCellArr.isNotEmpty() && viewNode != null) {
                val array = JavaOnlyArray()
                val pos = JavaOnlyArray()
                for (it in operateCellArr) {
                    pos.pushInt(it)
                }
                array.pushArray(pos)
                array.pushInt(viewNode.childCount)

                // Must run before nodeDecorator and nodeDecoratorRegistry are read below, because
                // those getters return what this call stores.
                createNodeDecoratorTree(viewNode)

                debugLog("addTurboRenderOperations")
                batchTurboRenderOps.add(
                    mUIViewOperationQueue.newTurboRenderUpdateInstance(
                        viewNode.themedContext,
                        viewNode.reactTag,
                        viewNode.rootTag,
                        array,
                        viewNode.nodeDecorator,
                        viewNode.nodeDecoratorRegistry,
                        turboRenderOpIds
                    )
                )
            }
        }
    }

    /**
     * Only the first qualifying operation per data node does any work; later ones return early.
     * The set always holds every child index from 0 to childCount - 1, so any qualifying change
     * marks all cells of that data node.
     */
    private fun processNodeForCellUpdate(node: ReactShadowNode<*>, cellUpdateNodeMap: HashMap<String, HashSet<Int>>) {
        val opTurboRenderKey = node.turboRenderDataTag.toString()
        if (cellUpdateNodeMap[opTurboRenderKey] != null) {
            return
        }

        val childSet = HashSet<Int>()
        val turboCell: ReactShadowNode<*>? = mUIImplementation?.resolveShadowNode(node.turboRenderDataTag)
        if (turboCell == null) {
            return
        }

        val childCount = turboCell.childCount
        for (i in 0 until childCount) {
            childSet.add(i)
        }
        cellUpdateNodeMap[opTurboRenderKey] = childSet
    }


    /**
     * Flags and rootTag are written on every view operation under a data node, including ones
     * later filtered out by isUpdateOpType. The isBlock checks depend on those flags.
     */
    private fun processOperations(
        ops: Collection<UIOperation>,
        cellUpdateNodeMap: HashMap<String, HashSet<Int>>
    ) {
        for (operation in ops) {
            if (operation.isViewOperation) {
                val node: ReactShadowNode<*>? = mUIImplementation?.resolveShadowNode(operation.mTag)

                if (node != null && node.isTurboRenderDataRelativeNode) {
                    operation.mIsTurboRenderDataRelativeOp = true
                    // True only for operations on the data node itself, whose own tag equals its
                    // data tag.
                    operation.mIsTurboRenderDataOp = (node.turboRenderDataTag == node.reactTag)
                    debugLog("createTurboRenderOperations: isTurboRenderDataOp ${operation.mIsTurboRenderDataOp}")
                    operation.mRootTag = node.rootTag
                    if (!isUpdateOpType(operation, node)) {
                        continue
                    }
                    processNodeForCellUpdate(node, cellUpdateNodeMap)
                }
            }
        }
    }

    /**
     * Walks the subtree depth-first, copying the data tag down and mirroring each child as a
     * decorator at the same index. Direct children of the data node become their own cell root,
     * and deeper nodes inherit their parent's root. So data node 10 → child 20 → grandchild 30
     * gives 20 and 30 the cell root 20.
     */
    private fun traverseCreateNodeDecorator(
        root: ReactShadowNode<*>,
        mainFiberNode: ShadowNodeDecorator,
        registry: ShadowNodeDecoratorRegistry
    ) {
        val childCount = root.childCount
        for (i in 0 until childCount) {
            val child = root.getChildAt(i)

            if (root.reactTag == root.turboRenderDataTag) {
                child.turboRenderDataCellRootTag = child.reactTag
            } else {
                child.turboRenderDataCellRootTag = root.turboRenderDataCellRootTag
            }

            child.turboRenderDataTag = root.turboRenderDataTag
            val childDecorator = ShadowNodeDecorator(child)
            registry.addNodeDecorator(childDecorator)
            mainFiberNode.addChildAt(childDecorator, i)
            traverseCreateNodeDecorator(child, childDecorator, registry)
        }
    }

    /**
     * The finally block ends the trace section on every return path, including the early empty
     * returns.
     */
    fun createTurboRenderOperations(
        oldBatchedOperations: ArrayList<UIOperation>?,
        oldNonBatchedOperations: ArrayDeque<UIOperation>?
    ): List<UIOperation> {
        TraceUtils.SectionBuilder(
            "UIViewOperationQueue.createTurboRenderOperations"
        ).begin()
        try {
            if (!mHasTurboListView) {
                return emptyList()
            }
            if (mUIImplementation == null) {
                return emptyList()
            }

            val batchTurboRenderOps: ArrayList<UIOperation> = ArrayList<UIOperation>()
            val turboRenderOpIds: ArrayList<Int> = ArrayList<Int>()
            if (mHasTurboListView) {
                val cellUpdateNodeMap: HashMap<String, HashSet<Int>> =
                    HashMap<String, HashSet<Int>>()

                oldBatchedOperations?.let {
                    processOperations(it, cellUpdateNodeMap)
                }

                oldNonBatchedOperations?.let {
                    processOperations(it, cellUpdateNodeMap)
                }

                // create RenderOperation
                processCellUpdateMap(cellUpdateNodeMap, batchTurboRenderOps, turboRenderOpIds)

            }
            return batchTurboRenderOps
        } finally {
            Trace.endSection()
        }
    }


    /**
     * True only for child-management operations that the scan flagged as targeting the data node
     * itself.
     */
    fun isBlockTurboRenderNodeOp(op: UIOperation): Boolean {
        if (!mHasTurboListView) {
            return false
        }

        if (!op.isViewOperation) {
            return false
        }

        if (!op.mIsTurboRenderDataOp) {
            return false
        }

        return (op.isQueueOperation("ManageChildrenOperation") || op.isQueueOperation("SetChildrenOperation"))
    }

    /**
     * True for flagged operations on descendants of a data node, unless they change the responder
     * or update properties. Unlike isUpdateOpType, command dispatches are not excluded here.
     */
    fun isBlockTurboRenderSubNodeOp(op: UIOperation): Boolean {
        if (!mHasTurboListView) {
            return false
        }

        if (!op.isViewOperation) {
            return false
        }

        if (op.mIsTurboRenderDataOp){
            return false
        }

        return (
                op.mIsTurboRenderDataRelativeOp
                        && !op.isQueueOperation("ChangeJSResponderOperation")
                        && !op.isQueueOperation("UpdatePropertiesOperation"))

    }

    /**
     * Skips only when this list is registered and at least one other list is also pending. With
     * {A, B} registered, checking A gives true; with only {A}, it gives false, so a lone batch
     * always runs.
     */
    fun onBeforeExecRenderOperation(turboRenderEvent: List<UIOperation>): Boolean {
        if (mDisableRenderBatch) {
            return false
        }
        val skipRender = mRenderOpSet.contains(turboRenderEvent) && mRenderOpSet.size > 1

        debugLog("onBeforeExecRenderOperation: skipRender=$skipRender, mRenderOpSet size=${mRenderOpSet.size}")

        return skipRender
    }

    /**
     * Empty lists are never registered, so they can never cause a skip.
     */
    fun onCreateRenderOperation(turboRenderEvent: List<UIOperation>) {
        if (mDisableRenderBatch) {
            return
        }
        if (turboRenderEvent.isEmpty()) {
            return
        }
        mRenderOpSet.add(turboRenderEvent)
        debugLog("onCreateRenderOperation: ")
    }

    /**
     * Removal matches by List equality, so any list with the same elements clears the entry.
     */
    fun onTurboRenderFinish(turboRenderEvent: List<UIOperation>) {
        if (mDisableRenderBatch) {
            return
        }

        debugLog("onTurboRenderFinish")
        mRenderOpSet.remove(turboRenderEvent)
    }

    /**
     * Sets the gate that every create and block method checks; until it passes true and a
     * UIImplementation, those methods return empty or false.
     */
    fun setTurboRenderInfo(hasTurboList: Boolean, uiImpl: UIImplementation?) {
        debugLog("setTurboRenderInfo:")
        mHasTurboListView = hasTurboList
        mUIImplementation = uiImpl
    }
}
