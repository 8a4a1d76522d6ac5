/*
 * Forwards the items and selection to AMSCategoryComposeView.CategoryGrid with the lowest bit of
 * changed set.
 */
package app.tags.view

import androidx.compose.runtime.Composable
import app.pages.ui.PageEntry
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

@Composable
fun CategoryListRenderer(view: AMSCategoryComposeView, items: List<PageEntry>, selection: CategorySelection?, changed: Int) {
    // For example, changed = 4 is passed on as 5.
    AMSCategoryComposeView.CategoryGrid(view, items, selection, changed or 1)
}
