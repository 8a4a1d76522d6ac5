/*
 * Zero-argument callback that logs an arrow click and, if the view has a listener, passes it the
 * captured category.
 */
package app.tags.view

import logging.DeviceLogger
import app.pages.ui.PageEntry
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

class CategoryArrowClickAction(
    val view: AMSCategoryComposeView,
    val category: PageEntry,
) : () -> Unit {
    override fun invoke() {
        DeviceLogger.log("Base Library", "On Arrow Click")
        view.listener?.onArrowClick(category)
    }
}
