/*
 * Draws a small three-bar audio-style indicator on a Canvas, with the bars anchored to the bottom
 * edge. While `playing` is true, one infinite transition drives three phase animations, staggered
 * by a third of the 600 ms cycle, and these make each bar's height pulse. When not playing, every
 * bar rests at its full base height. `heightScale` scales the canvas size, bar width and maximum
 * height together.
 */
package com.bralevo.app.core.designsystem.components

import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.StartOffsetType
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.bralevo.app.core.designsystem.theme.EchoMotion
import kotlin.math.PI
import kotlin.math.cos

@Composable
fun EchoWaveIndicator(
    playing: Boolean,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    heightScale: Float = 1f,
) {
    val transition = rememberInfiniteTransition(label = "waveIndicator")
    // Each bar starts its cycle offset by a fraction of the period.
    val phases = listOf(0f, 1f / 3f, 2f / 3f).map { offset ->
        transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(600, easing = EchoMotion.standard),
                initialStartOffset = StartOffset((600 * offset).toInt(), StartOffsetType.FastForward),
            ),
            label = "wavePhase$offset",
        )
    }
    // Bar heights on a 16-unit scale, so the tallest bar fills the canvas height.
    val base = listOf(8f, 16f, 11f)
    // Reading the animated values here subscribes composition to them, so the indicator recomposes
    // on each animation frame; the draw block uses these snapshot floats.
    val phaseValues = phases.map { it.value }
    Canvas(
        modifier = modifier.size(width = 12.dp * heightScale, height = 16.dp * heightScale),
    ) {
        val barWidth = 3.dp.toPx() * heightScale
        // At scale 1, the canvas is 12dp wide and the three 3dp bars take 9dp, so each of the two
        // gaps is 1.5dp; `coerceAtLeast(1)` keeps a single bar from dividing by zero.
        val gap = (size.width - barWidth * base.size) / (base.size - 1).coerceAtLeast(1)
        val maxHeight = 16.dp.toPx() * heightScale
        base.forEachIndexed { index, baseHeight ->
            val amplitude = if (playing) {
                val phase = phaseValues[index]
                // A raised cosine maps phase 0..1 to 0..1..0, so the amplitude swings from 0.45 up
                // to 1.0 and back; for example, phase 0.25 gives 0.45 + 0.55 × 0.5 = 0.725.
                0.45f + 0.55f * (0.5f - 0.5f * cos(2f * PI.toFloat() * phase))
            } else {
                1f
            }
            // For example, the 11-unit bar at scale 1 and amplitude 0.725 is 11/16 × 16dp × 0.725
            // ≈ 8dp tall.
            val barHeight = baseHeight / 16f * maxHeight * amplitude.coerceIn(0.2f, 1f)
            val x = index * (barWidth + gap)
            // Subtracting the bar height from the canvas height keeps every bar's base on the
            // bottom edge.
            val y = size.height - barHeight
            drawRoundRect(
                color = color,
                topLeft = Offset(x, y),
                size = Size(barWidth, barHeight),
                cornerRadius = CornerRadius(barWidth / 2),
            )
        }
    }
}
