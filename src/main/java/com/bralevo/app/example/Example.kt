/*
 * Opens a desktop window that shows the design-system components together under a MaterialTheme
 * whose colours come from rememberEchoPalette for the selected tab's spec. Four remembered values
 * drive everything. The tab index picks the spec, and picking a new tab recomposes with a new
 * palette. The progress fraction is read by the waveform and the two time labels, and is written
 * by seeking and by the "Start over" action. The playing flag is toggled by the button and read by
 * the waveform and the wave indicator. The nav index only marks the selected navigation item.
 */
package com.bralevo.app.example

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import com.bralevo.app.core.designsystem.components.EchoEmptyState
import com.bralevo.app.core.designsystem.components.EchoTabs
import com.bralevo.app.core.designsystem.components.EchoWaveIndicator
import com.bralevo.app.core.designsystem.components.NavItem
import com.bralevo.app.core.designsystem.components.WaveformProgress
import com.bralevo.app.core.designsystem.components.formatPlayerTime
import com.bralevo.app.core.designsystem.palette.EchoPaletteSpec
import com.bralevo.app.core.designsystem.palette.rememberEchoPalette

/**
 * Track length in milliseconds (3:35); the progress fraction times this gives elapsed time, e.g.
 * 0.3 gives 64,500 ms.
 */
private const val DURATION_MS = 215_000L

/** Each tab's palette spec; null is the brand baseline. */
private val tabSpecs = listOf(
    "Brand" to null,
    "Ember" to EchoPaletteSpec(Color(0xFFFF7A45)),
    "Ocean" to EchoPaletteSpec(Color(0xFF2FB5C8)),
)
/**
 * Titles stay in the same order as tabSpecs, so the index EchoTabs reports can be used directly as
 * an index into tabSpecs.
 */
private val tabTitles = tabSpecs.map { it.first }

/**
 * The selected item is held only in the nav state below; choosing one does not change any other
 * content.
 */
private val navItems = listOf(
    NavItem("Home", Icons.Filled.Home),
    NavItem("Search", Icons.Filled.Search),
    NavItem("Liked", Icons.Filled.Favorite),
)

/** One window that shows every component; each tab picks the palette the colours animate to. */
fun main() = application {
    // Closing the window ends the whole application.
    Window(
        onCloseRequest = ::exitApplication,
        title = "Echo design system",
        state = rememberWindowState(width = 480.dp, height = 640.dp),
    ) {
        // Index into tabSpecs; it starts at 0, the "Brand" entry, whose null spec stands for the
        // brand baseline.
        var tab by remember { mutableIntStateOf(0) }
        var nav by remember { mutableIntStateOf(0) }
        // Starts at 0.3, so the labels first read 1:04 elapsed (64,500 ms) and -2:30 remaining
        // (about 150,500 ms).
        var progress by remember { mutableFloatStateOf(0.3f) }
        var playing by remember { mutableStateOf(false) }
        // Recomputed whenever tab changes; the palette test shows a new spec is approached
        // gradually rather than switched at once.
        val palette = rememberEchoPalette(tabSpecs[tab].second, isDark = true)

        // surface takes the background colour so that Surface-based components blend with the
        // page; roles that are not set here keep darkColorScheme's defaults.
        MaterialTheme(
            colorScheme = darkColorScheme(
                primary = palette.primary,
                background = palette.background,
                surface = palette.background,
                onSurface = palette.onSurface,
                onSurfaceVariant = palette.onSurfaceVariant,
                outlineVariant = palette.outlineVariant,
            ),
        ) {
            Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    // Writing tab recomposes the window and hands rememberEchoPalette the newly
                    // chosen spec.
                    EchoTabs(tabTitles, tab, onSelect = { tab = it })
                    Column(Modifier.padding(horizontal = 22.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        // State is hoisted: the waveform only reports seeks through onSeek, and
                        // writing progress back is what moves it and the time labels.
                        WaveformProgress(
                            progress = progress,
                            playing = playing,
                            durationMs = DURATION_MS,
                            onSeek = { progress = it },
                            modifier = Modifier.fillMaxWidth().height(56.dp),
                            seed = "example-track",
                        )
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            // toLong truncates the fractional milliseconds, and formatPlayerTime
                            // drops the sub-second part, as 5,999 ms showing "0:05" in the tests
                            // shows.
                            Text(formatPlayerTime((progress * DURATION_MS).toLong()))
                            // With remaining = true the text gets a leading minus, e.g. progress 0
                            // gives "-3:35".
                            Text(formatPlayerTime(((1f - progress) * DURATION_MS).toLong(), remaining = true))
                        }
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                            // Flipping playing updates both the waveform and the indicator beside
                            // this button.
                            Button(onClick = { playing = !playing }) { Text(if (playing) "Pause" else "Play") }
                            EchoWaveIndicator(playing)
                        }
                    }
                    // weight(1f) gives this block the height the other children leave over, which
                    // keeps the navigation bar at the bottom of the window; its action resets
                    // progress to 0.
                    EchoEmptyState(
                        title = "Nothing queued",
                        body = "Seek the waveform or start the track over.",
                        modifier = Modifier.weight(1f),
                        action = { TextButton(onClick = { progress = 0f }) { Text("Start over") } },
                    )
                    NavigationBar {
                        navItems.forEachIndexed { i, item ->
                            NavigationBarItem(
                                selected = i == nav,
                                onClick = { nav = i },
                                icon = { Icon(item.icon, contentDescription = null) },
                                label = { Text(item.label) },
                            )
                        }
                    }
                }
            }
        }
    }
}
