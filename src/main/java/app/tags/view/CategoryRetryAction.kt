/*
 * Retry callback that reruns category selection by passing its captured view and category to
 * onCategorySelected.
 */
package app.tags.view

import app.pages.ui.PageEntry
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

class CategoryRetryAction(
    val view: AMSCategoryComposeView,
    val category: PageEntry,
) : () -> Unit {
    override fun invoke() {
        AMSCategoryComposeView.onCategorySelected(view, category)
    }
}
