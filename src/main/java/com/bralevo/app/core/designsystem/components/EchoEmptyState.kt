/*
 * Draws a centred empty-state block: optional artwork, a title, a body text and an optional
 * action, stacked in a Column. The artwork slot defaults to EchoRippleArtwork, a Canvas of a dot
 * and three concentric arcs, and callers can replace it with any composable.
 */
package com.bralevo.app.core.designsystem.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bralevo.app.core.designsystem.theme.EchoSpacing

/**
 * Each arc's alpha is the tint's own alpha times its factor, so with the default 0.24 the outer
 * arc ends near 0.24 × 0.34 ≈ 0.08. The start and sweep lists are read by the same index as the
 * fraction list.
 */
@Composable
fun EchoRippleArtwork(
    modifier: Modifier = Modifier,
    size: Dp = 64.dp,
    tint: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.24f),
) = Canvas(modifier.size(size)) {
    val center = Offset(this.size.width / 2f, this.size.height / 2f)
    // Half the shorter side keeps every arc circular and inside the canvas even when the modifier
    // makes it non-square. For a 128×96 px canvas the radius is 48 and the dot's radius is 4.8.
    val radius = this.size.minDimension / 2f
    drawCircle(tint, radius * 0.10f, center)
    // Concentric arcs around the centre dot, fading as they grow outward.
    listOf(0.32f to 1f, 0.58f to 0.62f, 0.86f to 0.34f).forEachIndexed { index, (fraction, opacity) ->
        drawArc(
            color = tint.copy(alpha = tint.alpha * opacity),
            startAngle = listOf(-90f, -45f, 0f)[index],
            sweepAngle = listOf(260f, 210f, 160f)[index],
            useCenter = false,
            topLeft = Offset(center.x - radius * fraction, center.y - radius * fraction),
            size = Size(radius * fraction * 2f, radius * fraction * 2f),
            style = Stroke(this.size.minDimension * 0.035f, cap = StrokeCap.Round),
        )
    }
}

@Composable
fun EchoEmptyState(
    title: String,
    body: String,
    modifier: Modifier = Modifier,
    artwork: @Composable () -> Unit = { EchoRippleArtwork() },
    action: (@Composable () -> Unit)? = null,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(EchoSpacing.S8),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        artwork()
        // This Spacer is itself a Column child, so spacedBy adds its gap on both sides. Artwork
        // and title end up 3 × S8 apart.
        Spacer(Modifier.height(EchoSpacing.S8))
        Text(
            title,
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
        )
        // The extra side padding makes the body wrap narrower than the title.
        Text(
            body,
            modifier = Modifier.padding(horizontal = EchoSpacing.S32),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        action?.let {
            // This only runs when an action is given, which also gives a 3 × S8 gap before it.
            // With a null action, nothing follows the body.
            Spacer(Modifier.height(EchoSpacing.S8))
            it()
        }
    }
}
