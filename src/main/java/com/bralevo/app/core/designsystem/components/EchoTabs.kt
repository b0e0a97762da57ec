/*
 * Draws a row of clickable text labels above a full-width 1dp track, with a bar that springs under
 * the selected label. Each label reports its own placement, but only the selected one writes its
 * left edge and width into two remembered Dp states. Those states feed spring animations that
 * place the bar. Clicking a label only calls onSelect, so the caller must pass the new index back
 * as selected before the color and bar move.
 */
package com.bralevo.app.core.designsystem.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralevo.app.core.designsystem.theme.EchoMotion

/** Tab row with a sliding indicator. */
@Composable
fun EchoTabs(
    tabs: List<String>,
    selected: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 22.dp,
) {
    // Both states start as Unspecified, whose value is NaN, meaning no label has been measured
    // yet.
    var indicatorLeft by remember { mutableStateOf(Dp.Unspecified) }
    var indicatorWidth by remember { mutableStateOf(Dp.Unspecified) }
    val density = LocalDensity.current
    // While nothing is measured the target falls back to 0.dp, so the animation starts at 0 and
    // the bar grows out from the left edge once the selected label reports its placement.
    val animLeft by animateDpAsState(
        targetValue = if (indicatorLeft.value.isNaN()) 0.dp else indicatorLeft,
        animationSpec = EchoMotion.echoSpring(), label = "tabIndicatorLeft"
    )
    val animWidth by animateDpAsState(
        targetValue = if (indicatorWidth.value.isNaN()) 0.dp else indicatorWidth,
        animationSpec = EchoMotion.echoSpring(), label = "tabIndicatorWidth"
    )

    // The track and bar sit in this outer Box rather than the padded Row, so their x offsets count
    // from the Box's left edge.
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Row(modifier = Modifier.padding(horizontal = horizontalPadding)) {
            // An empty list draws no labels and measures nothing, so the bar keeps zero width. A
            // selected index outside the list matches no label, so the bar stays where it was last
            // measured.
            tabs.forEachIndexed { i, title ->
                val color by animateColorAsState(
                    targetValue = if (i == selected) MaterialTheme.colorScheme.onSurface
                    else MaterialTheme.colorScheme.onSurfaceVariant,
                    animationSpec = EchoMotion.echoSpring(), label = "tabColor$i"
                )
                Text(
                    text = title,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight(600),
                        lineHeight = 20.sp,
                    ),
                    color = color,
                    modifier = Modifier
                        .padding(top = 10.dp, bottom = 11.dp)
                        .padding(horizontal = 2.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) {
                            // Indication is null, so no ripple is shown, and the selection is not
                            // changed here.
                            onSelect(i)
                        }
                        .onGloballyPositioned { coords ->
                            if (i == selected) {
                                // positionInParent counts from the Row's content, which begins
                                // after horizontalPadding, so that padding is added back. For
                                // example, with the default 22dp the first label sits 2dp inside
                                // the Row, giving a left of 24dp.
                                indicatorLeft = with(density) {
                                    coords.positionInParent().x.toDp()
                                } + horizontalPadding
                                // Measured inside the 2dp horizontal padding, so the indicator
                                // spans the text itself.
                                indicatorWidth = with(density) { coords.size.width.toDp() }
                            }
                        },
                )
                // The 24dp gaps go only between labels, never after the last one.
                if (i != tabs.lastIndex) Spacer(Modifier.width(24.dp))
            }
        }
        // underline track
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .height(1.dp)
                .background(MaterialTheme.colorScheme.outlineVariant)
        )
        // sliding indicator
        if (!animWidth.value.isNaN()) {
            // This bar is drawn after the 1dp track, so at the bottom edge the 2.5dp bar paints
            // over it.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .offset(x = animLeft)
                    .width(animWidth)
                    .height(2.5.dp)
                    .background(MaterialTheme.colorScheme.primary)
            )
        }
    }
}
