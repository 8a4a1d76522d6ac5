/*
 * Forwards a single category item to AMSCategoryComposeView.CategoryItem with the lowest bit of
 * changed set.
 */
package app.tags.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.pages.ui.PageEntry
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

@Composable
fun CategoryItemRenderer(view: AMSCategoryComposeView, item: PageEntry, modifier: Modifier, changed: Int) {
    // `or 1` sets only the lowest bit, so 0 is passed on as 1, 6 as 7, and 1 stays 1.
    AMSCategoryComposeView.CategoryItem(view, item, modifier, changed or 1)
}
