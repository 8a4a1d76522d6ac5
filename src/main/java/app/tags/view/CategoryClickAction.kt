/*
 * Zero-argument callback that passes its captured view and category to
 * AMSCategoryComposeView.onCategorySelected when invoked.
 */
package app.tags.view

import app.pages.ui.PageEntry
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

class CategoryClickAction(
    val view: AMSCategoryComposeView,
    val category: PageEntry,
) : () -> Unit {
    override fun invoke() {
        AMSCategoryComposeView.onCategorySelected(view, category)
    }
}
