/*
 * Shows paged entries in a pull-to-refresh lazy column and turns paging load states into listener
 * calls and view updates. A pull checks the network first. With a connection it reloads pages,
 * then refreshes the paging items and notifies the listener if one is set; without a connection it
 * only reports that there is no network. While the column content is built, a settled load state
 * is sorted into error, finished with rows, or finished empty. The empty case replaces the whole
 * compose view with the empty body.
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
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.appmysite.baselibrary.custompages.AMSPageListComposeView

import kotlin.jvm.internal.Ref

import logging.DeviceLogger
import app.util.AppState

/**
 * Pull-to-refresh list of paged entries.
 * Also reacts to the paging load state when the list content is built.
 */
internal class PageListScreenContent(
    private val pagingItems: LazyPagingItems<PageEntry>,
    private val listView: AMSPageListComposeView,
    private val headerModifier: Ref.ObjectRef<Modifier>,
    private val footerModifier: Ref.ObjectRef<Modifier>
) {

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke() {
        val isRefreshing = remember { mutableStateOf(false) }

        val state = rememberPullRefreshState(
            refreshing = isRefreshing.value,
            onRefresh = {
                if (listView.isRefreshEnabled) {
                    AppState.log("refresh1")
                    isRefreshing.value = true
                    // viewContext must be non-null when refresh is enabled, or the assertion
                    // throws.
                    if (AppState.isNetworkAvailable(listView.viewContext!!)) {
                        listView.loadPages()
                        // Unlike the plain list, paging refresh and the listener call happen only
                        // on the connected path.
                        if (listView.listener != null) {
                            pagingItems.refresh()
                            listView.listener!!.onRefresh()
                        }
                    } else {
                        listView.handleNoNetwork()
                    }
                    // Cleared before the callback returns, so the indicator flag is true only
                    // while the calls above run.
                    isRefreshing.value = false
                }
            }
        )

        val screenModifier = Modifier
            .background(listView.backgroundColor)
            .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 10.dp)
            .wrapContentHeight()
            .pullRefresh(state)

        Box(modifier = screenModifier) {
            LazyColumn(
                contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 30.dp)
            ) {
                // Null entries, such as placeholders not loaded yet, become a default PageEntry so
                // every row can be drawn. Indexing also tells paging which item was accessed,
                // which can trigger the next page load.
                items(count = pagingItems.itemCount) { index ->
                    val item = pagingItems[index] ?: PageEntry()
                    listView.PageItem(item, headerModifier.element, footerModifier.element)
                }

                // Evaluated each time the LazyColumn content is rebuilt rather than once per load,
                // so the callbacks below follow every rebuild while the state stays settled.
                val loadState = pagingItems.loadState
                // Acts only when neither stage is in progress; for example, refresh NotLoading
                // with append Loading does nothing yet.
                if (loadState.refresh !is LoadState.Loading && loadState.append !is LoadState.Loading) {
                    // An error in either stage takes priority; for example, refresh NotLoading
                    // with append Error reports onLoadError and never reaches the finished branch.
                    if (loadState.refresh is LoadState.Error || loadState.append is LoadState.Error) {
                        listView.listener?.onLoadError()
                        DeviceLogger.log("Base Library", "Inside Load State Error")
                    } else if (loadState.refresh is LoadState.NotLoading) {
                        // Once Loading and Error are excluded, NotLoading is the only LoadState
                        // left for refresh, so this branch is always reached when there is no
                        // error.
                        DeviceLogger.log("Base Library", "Inside Load State loading")
                        listView.listener?.onLoadFinished()
                        // Both branches finish loading on the view. An empty result also replaces
                        // the compose view's content with the empty body, so this list stops being
                        // shown; composeView must be non-null here.
                        if (pagingItems.itemCount > 0) {
                            listView.handleLoadFinished()
                        } else {
                            listView.handleLoadFinished()
                            listView.composeView!!.setContent {
                                PageListEmptyBody(listView)
                            }
                        }
                    }
                }
            }
            // Same as the plain list: the indicator is drawn only while refresh is enabled,
            // aligned to the top center of the box.
            if (listView.isRefreshEnabled) {
                PullRefreshIndicator(isRefreshing.value, state, Modifier.align(Alignment.TopCenter))
            }
        }
    }
}
