package com.dorbevo.sigma.valleno

import app.bridge5.NativeTakeSnapBridge
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.valleno.upload.ListNote
import com.sellafen.slytherin.biz_common.router.args.ValleNoPageArgs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GlobalScreenshotTaskManagerTest {
    @Test
    fun aRunIsTakenAgainUntilItsCoverIsUploadedThenNoMore() {
        val run = ValleNoPageArgs(noteId = "note-9610")
        assertEquals(listOf(run), GlobalScreenshotTaskManager.registerTasks(listOf(run)))
        // The picture's upload gave no cover: the run may be taken again.
        GlobalScreenshotTaskManager.onTaskResult(ListNote("note-9610", ""))
        assertEquals(listOf(run), GlobalScreenshotTaskManager.registerTasks(listOf(run)))
        // With its cover uploaded, neither a task nor a later push takes it again.
        GlobalScreenshotTaskManager.onTaskResult(ListNote("note-9610", "cover-9610"))
        assertEquals(emptyList<ValleNoPageArgs>(), GlobalScreenshotTaskManager.registerTasks(listOf(run)))
        val pending = GlobalScreenshotTaskManager.getPendingCount()
        GlobalScreenshotTaskManager.enqueueEvents("推送", listOf(run))
        assertEquals(pending, GlobalScreenshotTaskManager.getPendingCount())
    }

    @Test
    fun aPushNamingARunTwiceQueuesItOnce() {
        val pending = GlobalScreenshotTaskManager.getPendingCount()
        ScreenshotTaskListener().onEventsReceived(listOf(ValleNoPageArgs(noteId = "note-9740"), ValleNoPageArgs(noteId = "note-9740")))
        val queued = GlobalScreenshotTaskManager.getPendingCount()
        // Its cover made, so no later test's home screen takes it.
        GlobalScreenshotTaskManager.onTaskResult(ListNote("note-9740", "cover-9740"))
        assertEquals(pending + 1, queued)
    }

    /** The list page asks the bridge for a run without a cover: the run is queued and the page's call is answered. */
    @Test
    fun theListsAskForACoverIsAnswered() {
        val pending = GlobalScreenshotTaskManager.getPendingCount()
        val results = mutableListOf<NativeResult>()
        NativeTakeSnapBridge().getAsyncHandlers()["listGoAppTakeMapSnapShot"]!!
            .invoke(hashMapOf("noCoverList" to listOf(mapOf("noteId" to "note-9812", "createTime" to 1_700_000_000_000L))), object : ResultListener2 {
                override fun onResult(result: NativeResult) { results += result }
            })
        val queued = GlobalScreenshotTaskManager.getPendingCount()
        GlobalScreenshotTaskManager.onTaskResult(ListNote("note-9812", "cover-9812"))
        assertEquals(pending + 1, queued)
        assertEquals(listOf(0), results.map { it.code })
    }
}
