/*
 * Shows the list view's pages in a lazy column that supports pull-to-refresh. A pull reloads pages
 * when the network is available and reports no network otherwise. When a listener is set, it then
 * refreshes the view's paging items and notifies the listener. Each row is drawn by the view's own
 * item composable, using the current header and footer modifiers.
 */
package app.pages.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.appmysite.baselibrary.custompages.AMSPageListComposeView

import kotlin.jvm.internal.Ref

import app.util.AppState

/**
 * Pull-to-refresh list of the pages held by [listView].
 * The header and footer modifiers are read each time an item is composed.
 */
internal class PageListContent(
    private val listView: AMSPageListComposeView,
    private val headerModifier: Ref.ObjectRef<Modifier>,
    private val footerModifier: Ref.ObjectRef<Modifier>
) {

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke() {
        // Local flag that drives the indicator; remembered so its value survives recomposition.
        val isRefreshing = remember { mutableStateOf(false) }

        val state = rememberPullRefreshState(
            refreshing = isRefreshing.value,
            onRefresh = {
                if (listView.isRefreshEnabled) {
                    AppState.log("refresh")
                    isRefreshing.value = true
                    // viewContext must be non-null whenever refresh is enabled, otherwise the
                    // assertion throws.
                    if (AppState.isNetworkAvailable(listView.viewContext!!)) {
                        listView.loadPages()
                    } else {
                        listView.handleNoNetwork()
                    }
                    // Runs whether or not the network check passed; if pagingItems is null, only
                    // the listener is notified.
                    if (listView.listener != null) {
                        listView.pagingItems?.refresh()
                        listView.listener!!.onRefresh()
                    }
                    // Cleared before the callback returns, so the flag is true only while the
                    // calls above run on this thread.
                    isRefreshing.value = false
                }
            }
        )

        // Background comes before padding, so the 10dp top and bottom gap is filled with the list
        // color; pullRefresh is last and wraps the whole padded area.
        val screenModifier = Modifier
            .background(listView.backgroundColor)
            .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 10.dp)
            .wrapContentHeight()
            .pullRefresh(state)

        Box(modifier = screenModifier) {
            LazyColumn(
                contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 30.dp)
            ) {
                // The row count comes from the current list size. Each row reads the holders'
                // elements when it composes, so a modifier swapped into a holder shows up on the
                // next recomposition of that row.
                items(count = listView.list.size) { index ->
                    listView.PageItem(listView.list[index], headerModifier.element, footerModifier.element)
                }
            }
            // The indicator appears only when refresh is enabled; a pull when it is disabled still
            // reaches the callback, which then does nothing.
            if (listView.isRefreshEnabled) {
                PullRefreshIndicator(isRefreshing.value, state, Modifier.align(Alignment.TopCenter))
            }
        }
    }
}
