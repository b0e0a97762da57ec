package com.bralevo.app.core.designsystem.palette

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

/** The colour a palette is made from, such as one taken from a track's artwork. */
data class EchoPaletteSpec(
    val seed: Color,
)

/** Resolved colours for the roles the components read from the colour scheme. */
data class EchoPalette(
    val primary: Color,
    val background: Color,
    val onSurface: Color,
    val onSurfaceVariant: Color,
    val outlineVariant: Color,
)

object EchoPaletteMapper {
    /** The fixed brand spec, used when no track supplies one. */
    fun brandBaseline(): EchoPaletteSpec = EchoPaletteSpec(seed = Color(0xFF7C5CFF))
}

/** Derives the palette roles from the seed of [spec] for a dark or a light theme. */
fun toEchoPalette(spec: EchoPaletteSpec, isDark: Boolean): EchoPalette {
    val seed = spec.seed
    // Lifts the seed a fifth of the way toward white on dark and toward black on light, so the
    // accent keeps contrast against the matching background.
    val primary = if (isDark) lerp(seed, Color.White, 0.2f) else lerp(seed, Color.Black, 0.2f)
    // Backgrounds stay near-neutral and take only a light tint from the seed: 10% on dark and 6%
    // on light.
    val background = if (isDark) lerp(Color(0xFF101012), seed, 0.1f) else lerp(Color(0xFFF8F8FA), seed, 0.06f)
    val onSurface = if (isDark) lerp(Color.White, seed, 0.06f) else lerp(Color.Black, seed, 0.08f)
    // The two variant roles come from the already-tinted background and onSurface, so they follow
    // the seed too. onSurfaceVariant sits 35% of the way toward the background, and outlineVariant
    // sits 25% of the way toward the text.
    return EchoPalette(
        primary = primary,
        background = background,
        onSurface = onSurface,
        onSurfaceVariant = lerp(onSurface, background, 0.35f),
        outlineVariant = lerp(background, onSurface, 0.25f),
    )
}

/** Blends each role from [from] to [to]; [fraction] 0 gives [from], 1 gives [to]. */
fun lerpEchoPalette(from: EchoPalette, to: EchoPalette, fraction: Float): EchoPalette = EchoPalette(
    primary = lerp(from.primary, to.primary, fraction),
    background = lerp(from.background, to.background, fraction),
    onSurface = lerp(from.onSurface, to.onSurface, fraction),
    onSurfaceVariant = lerp(from.onSurfaceVariant, to.onSurfaceVariant, fraction),
    outlineVariant = lerp(from.outlineVariant, to.outlineVariant, fraction),
)
