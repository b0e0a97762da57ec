/*
 * Draws a seekable playback waveform and formats the times shown with it. waveformEnvelope turns a
 * seed string into a fixed list of bar heights, and WaveformProgress draws one rounded bar per
 * entry, colored as played or unplayed at the current fraction. A tap seeks at once, while a drag
 * keeps its own fraction in dragFraction, which overrides progress until the drag ends and is then
 * passed to onSeek. Pointer x becomes a 0..1 fraction through widthPx, which onSizeChanged sets,
 * so no seek fires until the first layout.
 */
package com.bralevo.app.core.designsystem.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralevo.app.core.designsystem.theme.EchoRadius
import com.bralevo.app.core.designsystem.theme.tabularNums
import kotlin.math.abs
import kotlin.math.sin

/** Deterministic per-track bar-height envelope derived from [seed]. */
fun waveformEnvelope(seed: String, bars: Int): List<Float> {
    if (bars <= 0) return emptyList()
    // Folds each character into h with xor then multiply; Long arithmetic wraps on overflow, so
    // the same seed always yields the same h and hence the same envelope.
    var h = 2166136261L
    for (c in seed) h = (h xor c.code.toLong()) * 16777619L
    // a and b each fall in 0.0..0.999, taken from the last three decimal digits of |h| and of |h /
    // 7919|.
    val a = (abs(h) % 1000) / 1000.0
    val b = (abs(h / 7919) % 1000) / 1000.0
    // Sets two wave frequencies across the whole list: fa runs 2 to 5 cycles and fb runs 5 to 11.
    val fa = 2.0 + a * 3
    val fb = 5.0 + b * 6
    return List(bars) { i ->
        val t = i.toDouble() / bars
        // Here t runs from 0 up to just below 1, for example 0.25 at i = 12 of 48, and each phase
        // is offset by the seed values.
        val v = 0.55 + sin(fa * Math.PI * 2 * t + a * 6.28) * 0.3 + sin(fb * Math.PI * 2 * t + b * 6.28) * 0.15
        // The raw sum spans 0.1 to 1.0, so the floor lifts the lowest bars to 0.17 of the height.
        v.toFloat().coerceIn(0.17f, 1.0f)
    }
}

/** "m:ss", or "h:mm:ss" from one hour on. [remaining] prefixes "-". */
fun formatPlayerTime(ms: Long, remaining: Boolean = false): String {
    // Taking abs makes negative input format like positive, and sub-second remainders are dropped;
    // 3,725,000 ms gives "1:02:05" and 65,000 ms gives "1:05".
    val total = abs(ms) / 1000
    val h = total / 3600
    val m = (total % 3600) / 60
    val sec = total % 60
    val t = if (h > 0) "%d:%02d:%02d".format(h, m, sec) else "%d:%02d".format(m, sec)
    return if (remaining) "-$t" else t
}

@Composable
fun WaveformProgress(
    progress: Float,
    playing: Boolean,
    durationMs: Long,
    onSeek: (Float) -> Unit,
    modifier: Modifier = Modifier,
    seed: String = "",
    barCount: Int = 48,
) {
    val accent = MaterialTheme.colorScheme.primary
    val rest = MaterialTheme.colorScheme.outlineVariant
    val ink = MaterialTheme.colorScheme.onSurface
    val paper = MaterialTheme.colorScheme.background

    // Dim the whole waveform while paused; full opacity while playing.
    val playAlpha = if (playing) 1f else 0.6f

    // Drag-to-seek. While dragging, the local fraction drives the filled bars and
    // seek feedback; width is captured so pointer x maps to 0..1. The bar heights
    // stay put — only the colored "played" split moves and the time pill appears.
    var widthPx by remember { mutableFloatStateOf(0f) }
    // A null value means no drag is in progress, so the bars follow the progress parameter.
    var dragFraction by remember { mutableStateOf<Float?>(null) }
    // The drag value wins over progress, and both are clamped so out-of-range input never
    // overfills the bars.
    val shown = (dragFraction ?: progress).coerceIn(0f, 1f)
    // Recomputed only when seed or barCount changes.
    val env = remember(seed, barCount) { waveformEnvelope(seed, barCount) }
    val density = LocalDensity.current

    Box(
        modifier = modifier.onSizeChanged { widthPx = it.width.toFloat() },
    ) {
    Canvas(
        modifier = Modifier
            .matchParentSize()
            .alpha(playAlpha)
            // Tap anywhere on the waveform seeks instantly. One tap = one seek.
            .pointerInput(barCount) {
                // The tap x divided by the measured width gives the seek fraction, for example 150
                // px of 300 px gives 0.5.
                detectTapGestures { off ->
                    if (widthPx > 0f) onSeek((off.x / widthPx).coerceIn(0f, 1f))
                }
            }
            // Drag to seek; the seek is committed when the drag ends. Keyed on bar count only.
            .pointerInput(barCount) {
                // Moves only the local fraction while dragging; onDragEnd sends a single seek and
                // clears it, and a cancel clears it without seeking.
                detectHorizontalDragGestures(
                    onDragStart = { offset ->
                        if (widthPx > 0f) dragFraction = (offset.x / widthPx).coerceIn(0f, 1f)
                    },
                    onHorizontalDrag = { change, _ ->
                        if (widthPx > 0f) dragFraction = (change.position.x / widthPx).coerceIn(0f, 1f)
                    },
                    onDragEnd = { dragFraction?.let(onSeek); dragFraction = null },
                    onDragCancel = { dragFraction = null },
                )
            },
    ) {
        val gap = 3.dp.toPx()
        // Splits the width left after gaps evenly; 300 px across 48 bars with 3 px gaps gives (300
        // - 141) / 48, about 3.31 px per bar.
        val w = (size.width - gap * (barCount - 1)) / barCount
        val h = size.height
        // Gives the number of bars to color, including a fractional part; shown 0.51 with 48 bars
        // gives 24.48.
        val filled = shown * barCount

        env.forEachIndexed { i, e ->
            val barH = h * e.coerceIn(0.17f, 1f)
            val x = i * (w + gap)
            val y = (h - barH) / 2f
            // The share of this bar that is played: with filled 24.48, bars 0 to 23 get 1, bar 24
            // gets 0.48, and later bars get 0.
            val f = (filled - i).coerceIn(0f, 1f)
            if (f > 0f) {
                drawRoundRect(
                    color = accent,
                    topLeft = Offset(x, y),
                    size = Size(w * f, barH),
                    cornerRadius = CornerRadius(w / 2f),
                )
            }
            // The rest-colored part starts where the accent part stops, so one bar can show both
            // colors.
            if (f < 1f) {
                drawRoundRect(
                    color = rest,
                    topLeft = Offset(x + w * f, y),
                    size = Size(w * (1f - f), barH),
                    cornerRadius = CornerRadius(w / 2f),
                )
            }
        }
    }

    // The thumb and time pill are drawn only during a drag, placed at the same fraction that
    // colors the bars.
    if (dragFraction != null && widthPx > 0f) {
        // Thumb on the progress boundary: a faint accent-tinted 32dp halo and a
        // 12dp center dot straddling the filled/unfilled split.
        val xDp = with(density) { (widthPx * shown).toDp() }
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .offset(x = xDp - 16.dp)
                .size(32.dp)
                .alpha(0.12f)
                .background(accent, RoundedCornerShape(EchoRadius.full)),
        )
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .offset(x = xDp - 6.dp)
                .size(12.dp)
                .background(accent, RoundedCornerShape(EchoRadius.full)),
        )
        // Floating time pill above the waveform at the current drag x.
        val pill = 64.dp
        val widthDp = with(density) { widthPx.toDp() }
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .offset(x = (xDp - pill / 2).coerceIn(0.dp, widthDp - pill), y = (-24).dp)
                .width(pill)
                .background(ink.copy(alpha = 0.9f), RoundedCornerShape(EchoRadius.xs)),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = formatPlayerTime((shown * durationMs).toLong()),
                color = paper,
                style = tabularNums(
                    TextStyle(
                        fontSize = 11.sp,
                        fontWeight = FontWeight(640),
                        lineHeight = 14.sp,
                    )
                ),
                modifier = Modifier.padding(vertical = 3.dp),
            )
        }
    }
    }
}
