/*
 * Pairs a text label with a vector icon for one navigation entry.
 */
package com.bralevo.app.core.designsystem.components

import androidx.compose.ui.graphics.vector.ImageVector

data class NavItem(
    val label: String,
    val icon: ImageVector,
)
