/*
 * Click callback that sends tags[index] to the view listener's onTagClick; index must lie within
 * tags.
 */
package app.tags.view

import app.pages.ui.PageEntry
import com.appmysite.baselibrary.tagsCat.AMSTagComposeView

class TagClickAction(
    val view: AMSTagComposeView,
    val tags: List<PageEntry>,
    val index: Int,
) : () -> Unit {
    override fun invoke() {
        view.listener?.onTagClick(tags[index])
    }
}
