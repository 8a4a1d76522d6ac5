/*
 * The callback contract between a page list view and its screen. Eight methods must be
 * implemented, while refresh reuses retryLoad and the two load-end hooks default to doing nothing.
 */
package app.pages.ui

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** What a page list tells its screen: taps on its bar and entries, retries, and the ends of its loads. */
interface PageListListener {
    fun onTitleClick()
    fun retryLoad()
    fun onLeftButtonClick(button: AMSTitleBar.LeftButtonType)
    fun onRightButtonClick()
    fun onNetworkReconnected()
    fun onTimeout()
    fun onPageClicked(item: PageEntry)
    fun onArrowClicked(positionItem: PageEntry)

    /** A pull to refresh: loads the list again. */
    fun onRefresh() = retryLoad()
    fun onLoadError() {}
    fun onLoadFinished() {}
}
