package com.bralevo.app.core.designsystem.theme

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/** Spacing steps. */
object EchoSpacing {
    val S8 = 8.dp
    val S32 = 32.dp
}

/** Corner radii; [full] is large enough that a rounded shape becomes a circle or a pill. */
object EchoRadius {
    val xs = 4.dp
    val full = 999.dp
}

/** Shared motion: one spring for any animated value, and the standard easing curve. */
object EchoMotion {
    /**
     * Control points (0.2, 0) and (0, 1) give a quick rise and a long, gentle settle into the end
     * value.
     */
    val standard: Easing = CubicBezierEasing(0.2f, 0f, 0f, 1f)

    /**
     * Generic, so the same spring can animate colours, floats or sizes. The low-bouncy damping
     * lets a value overshoot slightly before it settles.
     */
    fun <T> echoSpring(): SpringSpec<T> = spring(
        dampingRatio = Spring.DampingRatioLowBouncy,
        stiffness = Spring.StiffnessMediumLow,
    )
}

/** [style] with tabular (fixed-width) figures, so changing digits do not shift the text. */
fun tabularNums(style: TextStyle): TextStyle = style.copy(fontFeatureSettings = "tnum")
