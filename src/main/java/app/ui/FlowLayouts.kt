/*
 * Wraps Compose's FlowRow behind a fixed parameter list that takes its spacing as plain Dp values.
 * The opt-in is needed because FlowRow is marked ExperimentalLayoutApi.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

object FlowLayouts {
    /**
     * Lays its children out in a row that wraps onto new lines, [horizontalSpacing] apart across and [verticalSpacing]
     * between lines.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun FlowRow(
        modifier: Modifier,
        verticalAlignment: Alignment.Vertical,
        horizontalSpacing: Dp,
        verticalSpacing: Dp,
        content: @Composable () -> Unit
    ) {
        // spacedBy puts gaps only between items and not at the edges, so three items on a line
        // with 8.dp spacing get two gaps, 16.dp in all.
        androidx.compose.foundation.layout.FlowRow(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
            verticalArrangement = Arrangement.spacedBy(verticalSpacing),
            itemVerticalAlignment = verticalAlignment,
        ) { content() }
    }
}
