package com.dorbevo.sigma.valleno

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
}
