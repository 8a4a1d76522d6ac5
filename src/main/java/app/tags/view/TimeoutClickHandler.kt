/*
 * Passes a timeout click to the view's timeoutListener, if one is set.
 */
package app.tags.view

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import logging.DeviceLogger

class TimeoutClickHandler(private val view: AMSCategoryComposeView) {

    fun onClick() {
        // The property is read once into a local variable, so the null check and the call use the
        // same listener. If there is no listener, the click does nothing and nothing is logged.
        val listener = view.timeoutListener
        if (listener != null) {
            DeviceLogger.log("Base Library", "On Time Out clicked")
            listener.onTimeout()
        }
    }
}
