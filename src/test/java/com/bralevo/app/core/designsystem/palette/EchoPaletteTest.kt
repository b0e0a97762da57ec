/*
 * Checks how rememberEchoPalette picks and animates a palette under a paused test clock, and that
 * toEchoPalette gives dark and light results that differ. Every composed palette is recorded, so
 * the test can check the first frame after a spec change as well as the frames in between and at
 * the end.
 */
package com.bralevo.app.core.designsystem.palette

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createComposeRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test

class EchoPaletteTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun showsTheBaselineAtOnceThenAnimatesToANewSpec() {
        // With auto-advance off, time moves only through advanceTimeBy, so the frames in the
        // middle of the animation can be observed.
        rule.mainClock.autoAdvance = false
        var spec by mutableStateOf<EchoPaletteSpec?>(null)
        lateinit var shown: EchoPalette
        val composed = mutableListOf<EchoPalette>()
        rule.setContent { shown = rememberEchoPalette(spec, isDark = true).also { composed += it } }
        val baseline = toEchoPalette(EchoPaletteMapper.brandBaseline(), true)
        assertEquals(baseline, shown)

        spec = EchoPaletteSpec(Color(0xFF2FB5C8))
        val target = toEchoPalette(spec!!, true)
        // The index the first composition after the spec change will take in composed.
        val changedAt = composed.size
        // Partway through, the shown palette must be neither the baseline nor the target.
        rule.mainClock.advanceTimeBy(400)
        // The first composition after the change still shows the old palette, with no flash.
        assertEquals(baseline, composed[changedAt])
        assertNotEquals(baseline, shown)
        assertNotEquals(target, shown)
        // 900 ms in total, by which point the animation is expected to have settled exactly on the
        // target.
        rule.mainClock.advanceTimeBy(500)
        assertEquals(target, shown)
    }

    @Test
    fun darkAndLightDiffer() {
        val spec = EchoPaletteSpec(Color(0xFFFF7A45))
        assertNotEquals(toEchoPalette(spec, true), toEchoPalette(spec, false))
    }
}
