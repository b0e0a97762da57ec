package com.bralevo.app.core.designsystem.palette

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * Resolves the “current” palette: maps [spec] (or the fixed brand baseline when `null`) and
 * animates to changes over 800 ms. Pass `spec = null` to animate back to the brand baseline.
 * The initial value is applied instantly.
 */
@Composable
fun rememberEchoPalette(
    spec: EchoPaletteSpec?,
    isDark: Boolean,
): EchoPalette {
    // Keyed on spec and isDark so the palette is only remapped when either changes, not on every
    // recomposition.
    val target = remember(spec, isDark) {
        toEchoPalette(spec ?: EchoPaletteMapper.brandBaseline(), isDark)
    }

    // Animate toward each new target over 800 ms. `from` is the previously shown target; each
    // new target restarts the transition from it.
    var shown by remember { mutableStateOf(target) }
    var from by remember { mutableStateOf(target) }
    val frac = remember { Animatable(1f) }

    LaunchedEffect(target) {
        // Skips the first launch, where shown already equals target.
        if (target == shown) return@LaunchedEffect
        // Starts from the last shown target, not the mid-animation blend, so an interrupted
        // transition jumps visually.
        from = shown
        shown = target
        frac.snapTo(0f)
        frac.animateTo(1f, tween(800, easing = LinearEasing))
    }

    // Before the first change frac is 1, so the initial target shows without interpolation. Until
    // the effect takes a new target, shown still holds the previous one, so it doesn't flash.
    return if (frac.value >= 1f) shown else lerpEchoPalette(from, shown, frac.value)
}
