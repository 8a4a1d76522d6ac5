package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

object FlowLayouts {
    /** Lays its children out in a row that wraps onto new lines, [spacing1] apart across and [spacing2] between lines. */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun FlowRow(
        modifier: Modifier,
        verticalAlignment: Alignment.Vertical,
        spacing1: Dp,
        spacing2: Dp,
        content: @Composable () -> Unit
    ) {
        androidx.compose.foundation.layout.FlowRow(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(spacing1),
            verticalArrangement = Arrangement.spacedBy(spacing2),
            itemVerticalAlignment = verticalAlignment,
        ) { content() }
    }
}
