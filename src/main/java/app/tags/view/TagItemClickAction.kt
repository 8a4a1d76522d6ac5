/*
 * A no-argument function that hands its entry to the view's listener, if one is set.
 */
package app.tags.view

import app.pages.ui.PageEntry
import com.appmysite.baselibrary.tagsCat.AMSTagComposeView

class TagItemClickAction(
    val view: AMSTagComposeView,
    val item: PageEntry,
) : () -> Unit {
    override fun invoke() {
        view.listener?.onTagClick(item)
    }
}
