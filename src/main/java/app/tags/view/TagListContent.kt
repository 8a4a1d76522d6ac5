/*
 * Shows tags in a vertical lazy list with 16dp side padding and 100dp of empty space after the
 * last row. Each row passes a one-element list to TagListItems, with view in scope as the
 * receiver.
 */
package app.tags.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.pages.ui.PageEntry
import com.appmysite.baselibrary.tagsCat.AMSTagComposeView
import logging.DeviceLogger

@Composable
fun TagListContent(view: AMSTagComposeView, items: List<PageEntry>) {
    LazyColumn(
        modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp).fillMaxWidth(),
        contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 100.dp)
    ) {
        // Each row wraps its single PageEntry in a new list, so TagListItems only ever sees one
        // item per call.
        items(items.size) { index ->
                with(view) { TagListItems(listOf(items[index])) }

        }
        // These log calls sit in the list's content block, not in a row, so they run each time the
        // list content is built, not once per tag.
        DeviceLogger.log("Base Library", "In Normal View")
        view.logMessage("Normal view")
    }

}

@Composable
fun TagListItems(items: List<PageEntry>) {
}
