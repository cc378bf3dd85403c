/*
 * Runs one of two callbacks chosen by kind, with first and second holding the objects it needs and
 * value as the callback's argument. Kind 0 handles one page of loaded media for a material picker
 * fragment. It converts the rows to items, appends them to the fragment's list, feeds the tab
 * adapter and sorts videos and photos apart. Any other kind opens a note's detail page from a data
 * import fragment. Before that, it records which note may be deleted and which list item to
 * refresh. The casts follow kind, so mismatched arguments throw ClassCastException.
 */
package app.album.callbacks

import android.view.View
import app.account3.AccountManager
import app.dataloader.MediaLoadResult
import app.log.AppLog
import app.util.CommonUtils
import app.router2.FlooRouter
import com.dorbevo.sigma.album.api.data.Album
import com.dorbevo.sigma.album.api.data.CaptureConfig
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment
import com.dorbevo.sigma.album.select.ui.item.CaptureItem
import com.dorbevo.sigma.album.select.ui.item.MaterialItem
import com.dorbevo.sigma.album.select.ui.tab.MaterialFormTabAdapter
import com.dorbevo.sigma.connect.fragment.DataImportFragment
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel
import app.connect.listener.RefreshItemInfo
import selsarix.SelsaRixVo
import ui.listing.TypeProvider

/**
 * pageNum is the page index for kind 0; in the other branch it is logged as the data source and
 * compared with -1.
 */
class MultiStepLambda(
    val pageNum: Int,
    val first: Any?,
    val kind: Int,
    val second: Any?
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                run {
                    val fragment = first as MaterialSelectFragment
                    val album = second as Album
                    val loadResult = value as MediaLoadResult
                    // Cleared before any check, so isLoading is reset even when the result is
                    // dropped because isReady is false.
                    fragment.isLoading = false
                    if (!fragment.isReady) return@run

                    AppLog.logDebug(
                        "MaterialSelectFragment",
                        "loadMediaByPage album $album pageNum: $pageNum "
                    )

                    // An empty page turns isReady off. Only page 0 swaps the pager for the empty
                    // layout, so an empty later page keeps the grid already shown.
                    if (loadResult.items.isEmpty()) {
                        AppLog.logDebug("MaterialSelectFragment", "loadMediaByPage list is empty")
                        if (pageNum == 0) {
                            fragment.noVideoLayout?.visibility = View.VISIBLE
                            fragment.mediaPager?.visibility = View.GONE
                        }
                        fragment.isReady = false
                        return@run
                    }

                    AppLog.logDebug("MaterialSelectFragment", "convertToCapaMediaList start")

                    val result = mutableListOf<Item>()
                    // Each row becomes a MaterialItem with its size, duration, file size and
                    // orientation copied. The row's path is also stored as originalPath, and its
                    // id is stored as dateAdded.
                    for (mediaBean in loadResult.items) {
                        val mediaItem = MaterialItem()
                        // Item's id is its dateAdded (so it takes the bean's media store id) and its
                        // image/video/gif flags follow its path (set below), so the mime type is not copied.
                        mediaItem.path = mediaBean.path
                        mediaItem.width = mediaBean.width
                        mediaItem.height = mediaBean.height
                        mediaItem.cachedDuration = mediaBean.duration
                        mediaItem.fileSize = mediaBean.size
                        mediaItem.originalPath = mediaBean.path
                        mediaItem.orientation = mediaBean.orientation
                        mediaItem.dateAdded = mediaBean.id
                        result.add(mediaItem)
                    }

                    AppLog.logDebug("MaterialSelectFragment", "convertToCapaMediaList end. size: ${result.size}")

                    // 过滤出实现 TypeProvider 接口的项
                    val items = mutableListOf<TypeProvider>()
                    // Only converted items that are TypeProviders reach the adapter lists; any
                    // others are dropped.
                    for (item in result) {
                        if (item is TypeProvider) {
                            items.add(item)
                        }
                    }

                    fragment.noVideoLayout?.visibility = View.GONE
                    fragment.mediaPager?.visibility = View.VISIBLE
                    fragment.allMedia.addAll(items)

                    if (pageNum == 0) {
                        // data is the same list as allMedia, so the capture tile inserted at index
                        // 0 stays in allMedia ahead of the loaded media.
                        val data: ArrayList<TypeProvider> = fragment.allMedia
                        val config: CaptureConfig? = fragment.pageConfig.captureConfig
                        if (config != null && config.needCapture) {
                            data.add(0, CaptureItem())
                        }
                        MaterialFormTabAdapter.setData(fragment.getTabAdapter(), data)
                    } else {
                        // Later pages pass only this page's items as pendingItems, and loadingMore
                        // is cleared after the notify.
                        val adapter = fragment.getTabAdapter()
                        CommonUtils.logMessage("addData called, size=", items.size, ", pageType=2", "MaterialFormTabAdapter")
                        adapter.pageType = 2
                        adapter.pendingItems = ArrayList(items)
                        adapter.notifyDataSetChanged()
                        adapter.loadingMore = false
                    }

                    // In the all view, page 0 empties the video and photo lists before refilling
                    // them, and later pages append. An item that is neither video nor image goes
                    // into neither list.
                    if (fragment.currentMediaType == "all") {
                        if (pageNum == 0) {
                            fragment.videoItems.clear()
                            fragment.photoItems.clear()
                        }

                        for (typeProvider in items) {
                            // 检查 TypeProvider 是否也是 Item
                            if (typeProvider is Item) {
                                if (typeProvider.isVideo) {
                                    fragment.videoItems.add(typeProvider)
                                } else if (typeProvider.isImage) {
                                    fragment.photoItems.add(typeProvider)
                                }
                            }
                        }
                    }

                    if (loadResult.items.isEmpty()) {
                        fragment.isReady = false
                    }

                    AppLog.logDebug("MaterialSelectFragment", "loadSuccess pageNum:" + pageNum)
                }
                return Unit
            }
            else -> {
                return run {
                    // A null info skips the block, so invoke returns null instead of Unit.
                    val info = first as SelsaRixVo.SelsaRixInfo?
                    val fragment = second as DataImportFragment
                    info?.let { entity ->
                        val viewModel = fragment.viewModel
                        val account = AccountManager.getUserId2()
                        val noteId = entity.noteId
                        // A context is stored only when both the user id and the note id are
                        // non-blank; otherwise null replaces any earlier pending deletion. For
                        // example, duplicateNote true with pageNum -1 sets refreshGroup, while
                        // pageNum 0 leaves it false.
                        val deletionContext = if (!account.isBlank() && !noteId.isNullOrBlank()) {
                            DataImportViewModel.NoteDetailDeletionContext(
                                userId = account,
                                noteId = noteId,
                                source = entity.source,
                                refreshGroup = entity.duplicateNote == true && pageNum == -1
                            )
                        } else null
                        viewModel.pendingDeletion.set(deletionContext)

                        // A null duplicateNote counts as not a duplicate.
                        val isDuplicate = entity.duplicateNote == true
                        val refreshItem = RefreshItemInfo(entity.groupId, entity.noteId, isDuplicate)
                        // Logged before the assignment below, so the message shows the previous
                        // refresh info.
                        AppLog.logInfo(
                            fragment.logTag,
                            "startTrailDetailActivity: curDataSource=$pageNum, needRefreshItem=${fragment.dataImportHelper}"
                        )
                        fragment.dataImportHelper = refreshItem
                        // requireContext throws IllegalStateException when the fragment is not
                        // attached, so navigation happens only from an attached fragment.
                        val context = fragment.requireContext()
                        FlooRouter.build(
                            "sigma://rn/snitch-rn/note-detail?noteId=${entity.noteId}" +
                                "&custom_backgroundColor=%230E0E11&pageTag=fromNotePublish"
                        ).withInt(1002, "request_code").navigate(context)
                        Unit
                    }
                }
            }
        }
    }
}
