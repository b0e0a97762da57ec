/*
 * Runs the design-system components inside a Compose test rule and checks their behaviour through
 * callbacks, semantics and captured pixels. Callbacks append to local lists, so each test can
 * assert how many events fired as well as their values. The two seek tests share one Waveform
 * helper with a fixed 400 × 48 dp size and a "wave" tag, so that touch positions given as
 * percentages map to seek fractions. The remaining tests cover the seeded waveform envelope, the
 * time formatting, the paused indicator's bar heights and the empty state's optional action.
 */
package com.bralevo.app.core.designsystem.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.percentOffset
import androidx.compose.ui.test.swipe
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class ComponentsTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun clickingATabSelectsItsIndex() {
        val picked = mutableListOf<Int>()
        // Tab 0 is selected; clicking "Ocean" must report index 2 exactly once.
        rule.setContent { EchoTabs(listOf("Brand", "Ember", "Ocean"), 0, { picked += it }) }
        rule.onNodeWithText("Ocean").performClick()
        assertEquals(listOf(2), picked)
    }

    @Test
    fun tapSeeksToTheTappedFraction() {
        val seeks = mutableListOf<Float>()
        rule.setContent { Waveform(seeks) }
        // The tap lands at 75% of the width, so the seek is expected to be 0.75, within 0.01.
        rule.onNodeWithTag("wave").performTouchInput { click(percentOffset(0.75f, 0.5f)) }
        assertEquals(1, seeks.size)
        assertEquals(0.75f, seeks[0], 0.01f)
    }

    @Test
    fun dragSeeksOnceWhereItEnds() {
        val seeks = mutableListOf<Float>()
        rule.setContent { Waveform(seeks) }
        rule.onNodeWithTag("wave").performTouchInput {
            // Expects a single seek at the release point (0.6), not the intermediate positions
            // along the 20%→60% swipe.
            swipe(percentOffset(0.2f, 0.5f), percentOffset(0.6f, 0.5f), durationMillis = 300)
        }
        assertEquals(1, seeks.size)
        assertEquals(0.6f, seeks[0], 0.01f)
    }

    /**
     * progress stays fixed at 0.1 because seeks are only recorded and never fed back, so each test
     * sees the seeks exactly as the component reported them.
     */
    @Composable
    private fun Waveform(seeks: MutableList<Float>) = WaveformProgress(
        progress = 0.1f,
        playing = true,
        durationMs = 60_000,
        onSeek = { seeks += it },
        modifier = Modifier.size(400.dp, 48.dp).testTag("wave"),
        seed = "track",
    )

    @Test
    fun envelopeIsSeededAndBounded() {
        // Same seed and count must give an equal list, a different seed a different one; every
        // value lies in 0.17..1, and a count of 0 gives an empty list.
        val envelope = waveformEnvelope("track-1", 48)
        assertEquals(envelope, waveformEnvelope("track-1", 48))
        assertTrue(envelope != waveformEnvelope("track-2", 48))
        assertEquals(48, envelope.size)
        assertTrue(envelope.all { it in 0.17f..1f })
        assertEquals(emptyList<Float>(), waveformEnvelope("track-1", 0))
    }

    @Test
    fun playerTimeFormats() {
        // 5,999 ms truncates to 0:05; 3,599,000 ms still has no hour field, while 3,607,000 ms
        // gains one with zero-padded minutes.
        assertEquals("0:05", formatPlayerTime(5_999))
        assertEquals("59:59", formatPlayerTime(3_599_000))
        assertEquals("1:00:07", formatPlayerTime(3_607_000))
        assertEquals("-3:35", formatPlayerTime(215_000, remaining = true))
    }

    @Test
    fun pausedIndicatorBarsStandAtFullHeight() {
        rule.setContent {
            // Red bars at four times the height scale make the bar geometry measurable from
            // pixels.
            EchoWaveIndicator(playing = false, Modifier.testTag("bars"), color = Color.Red, heightScale = 4f)
        }
        val pixels = rule.onNodeWithTag("bars").captureToImage().toPixelMap()
        // A pixel counts as drawn when its red channel is above 0.5, at fraction x of the width
        // and at row y.
        fun drawn(x: Float, y: Int) = pixels[(pixels.width * x).toInt(), y].red > 0.5f
        val half = pixels.height / 2
        assertTrue("middle bar reaches the top", drawn(0.5f, 1))
        // The first bar (around 12.5% of the width) is lit just below the middle but not 3 px
        // above it, so its paused height is half the box.
        assertTrue("first bar reaches half way", drawn(0.125f, half + 2))
        assertTrue("first bar stops half way", !drawn(0.125f, half - 3))
    }

    @Test
    fun emptyStateShowsTextAndOnlyAGivenAction() {
        // Kept in snapshot state so that flipping it recomposes the content without calling
        // setContent again.
        var withAction by mutableStateOf(false)
        rule.setContent {
            EchoEmptyState(
                title = "Nothing queued",
                body = "Pick a track",
                action = if (withAction) ({ Text("Start over") }) else null,
            )
        }
        rule.onNodeWithText("Nothing queued").assertExists()
        rule.onNodeWithText("Pick a track").assertExists()
        rule.onNodeWithText("Start over").assertDoesNotExist()
        // The next finder waits for the rule to be idle, so the recomposition has already happened
        // before assertExists runs.
        withAction = true
        rule.onNodeWithText("Start over").assertExists()
    }
}
