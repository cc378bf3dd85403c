/*
 * Drives AiMessageLifecycleController on runTest's virtual clock with a single text block, "Hi",
 * checking the typed reveal, the finished and unfinished end states, and offline recovery. The
 * callback given last collects each message id it receives, so a list holding "m1" once means
 * exactly one completion notice.
 */
package aichat

import app.chart.model.RichContent
import app.chart.model.TextContent
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric: kotlinx-coroutines-android's handlers read android.os.Build.
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalCoroutinesApi::class)
class AiMessageLifecycleControllerTest {
    /**
     * The message has no thinking steps and one two-character text content, so a full reveal is 2
     * characters. Only the finished flag changes between tests.
     */
    private fun input(finished: Boolean) = AiMessageLifecycleInput(
        messageId = "m1",
        thinkingSteps = emptyList(),
        contents = listOf(RichContent(type = "text", textContent = TextContent("Hi"))),
        isMessageFinished = finished,
        animate = true,
        notifyOnComplete = true
    )

    @Test
    fun revealsOneCharacterPerTickAfterTheOpeningPauseThenNotifiesOnce() = runTest {
        val sent = mutableListOf<String>()
        val controller = AiMessageLifecycleController(this, input(finished = true)) { sent += it }

        // Nothing is shown at 499 ms. By 501 ms one character is, so the opening pause ends within
        // those two milliseconds.
        advanceTimeBy(499)
        assertEquals(0, controller.uiState.value.contents[0].displayedCharacters)
        advanceTimeBy(2)
        assertEquals(1, controller.uiState.value.contents[0].displayedCharacters)

        // Running every remaining delay brings the message to Completed with both characters
        // shown, its block Completed, and a single notice for "m1".
        advanceUntilIdle()
        val state = controller.uiState.value
        assertEquals(AiMessageStage.Completed, state.phase)
        assertEquals(2, state.contents[0].displayedCharacters)
        assertEquals(ContentLoadState.Completed, state.contents[0].status)
        assertEquals(listOf("m1"), sent)
    }

    @Test
    fun anUnfinishedMessageKeepsItsBlockActiveAndDoesNotNotify() = runTest {
        val sent = mutableListOf<String>()
        val controller = AiMessageLifecycleController(this, input(finished = false)) { sent += it }

        // After 2 s the text is fully revealed, but an unfinished message stays in Content with
        // its block Active and sends no notice.
        advanceTimeBy(2_000)
        val block = controller.uiState.value.contents[0]
        assertEquals(AiMessageStage.Content, controller.uiState.value.phase)
        assertEquals(ContentLoadState.Active, block.status)
        assertEquals(2, block.displayedCharacters)
        assertEquals(emptyList<String>(), sent)
        // The controller is stopped before runTest returns, because its message never finishes on
        // its own.
        controller.stop()
    }

    @Test
    fun anOfflineFinishedSequencedMessageSettlesAtOnce() = runTest {
        val sent = mutableListOf<String>()
        val controller = AiMessageLifecycleController(
            this, input(finished = true).copy(sequencePresentation = true)
        ) { sent += it }
        // Offline, recoverIfFailed settles a finished sequencePresentation message without
        // advancing time: it returns true, and the message is Completed, fully shown and notified
        // once.
        controller.isOnline = false

        assertEquals(true, controller.recoverIfFailed())
        assertEquals(AiMessageStage.Completed, controller.uiState.value.phase)
        assertEquals(2, controller.uiState.value.contents[0].displayedCharacters)
        assertEquals(listOf("m1"), sent)
        // Once the message is settled, a second recovery returns false.
        assertEquals(false, controller.recoverIfFailed())
    }
}
