/*
 * Builds the content for a tag view: tags appear as wrapping rounded chips in a scrollable area
 * that can be pulled down to refresh, styled with the view's colours and text style. A pull either
 * hides the error view, shows loading and asks the listener to refresh, or shows a no-internet
 * error when the network check runs and fails. The network check is skipped only when a listener
 * exists and its bypassNetworkCheck returns true. The refreshing flag is set and cleared inside
 * the same callback, so it is already false when the callback returns, whatever onRefresh does
 * later.
 */
package app.tags.view

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import logging.DeviceLogger
import app.pages.ui.PageEntry
import app.ui.ErrorStates
import app.ui.FlowLayouts
import app.util.AppState
import com.appmysite.baselibrary.tagsCat.AMSTagComposeView

/**
 * Returns a composable lambda rather than being composable itself, so the caller decides where it
 * is composed; the opt-in covers the experimental pull-refresh APIs.
 */
@OptIn(ExperimentalMaterialApi::class)
fun TagFlowContent(
    view: AMSTagComposeView,
    tags: List<PageEntry>,
): @Composable () -> Unit = {
    DeviceLogger.log("Base Library", "in flow")
    var localRefreshAgain by remember { mutableStateOf(false) }
    val pullRefreshState =
        rememberPullRefreshState(refreshing = localRefreshAgain, onRefresh = {
            localRefreshAgain = true
            AppState.log("refresh")
            // Without a listener that skips the check, refresh only when the network is available
            val listener = view.listener
            if (listener == null || !listener.bypassNetworkCheck()) {
                // viewContext must be non-null here, because the force unwrap throws otherwise.
                if (AppState.isNetworkAvailable(view.viewContext!!)) {
                    view.errorView?.setVisibility(View.GONE)
                    view.showLoading(true)
                    view.listener?.onRefresh()
                } else {
                    // Offline, onRefresh is not called, so the listener gets no refresh request
                    // for this pull.
                    view.showError(ErrorStates.noInternet(), true)
                }
            } else {
                // Same steps as the online branch, but without consulting the network state.
                view.errorView?.setVisibility(View.GONE)
                view.showLoading(true)
                view.listener?.onRefresh()
            }
            localRefreshAgain = false
        })
    Box(
        modifier = Modifier
            .background(view.backgroundBrush)
            .fillMaxWidth()
            .fillMaxHeight()
            .pullRefresh(pullRefreshState)
    ) {
        // The whole flow row sits in one lazy item, so all chips are composed together; the column
        // only supplies vertical scrolling when the chips overflow.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
        ) {
            // Runs each time the LazyColumn content lambda executes, not once per chip.
            DeviceLogger.log("Base Library", "Called inside tag list 222")
            item {
                // The end padding (40dp) is wider than the start padding (16dp).
                FlowLayouts.FlowRow(
                    Modifier.padding(start = 16.dp, top = 20.dp, end = 40.dp, bottom = 16.dp),
                    Alignment.CenterVertically,
                    10.dp,
                    10.dp,
                ) {
                    for (item in tags) {
                        // A null name gives an empty chip that still has its background and
                        // padding and can still be clicked.
                        val title = item.name ?: ""
                        Text(
                            text = title,
                            modifier = Modifier
                                .background(view.tagBackground, RoundedCornerShape(20.dp))
                                .clip(RoundedCornerShape(20.dp))
                                .padding(horizontal = 18.dp, vertical = 7.dp)
                                .clickable(onClick = TagItemClickAction(view, item)),
                            color = view.tagTextColor,
                            overflow = TextOverflow.Ellipsis,
                            style = view.tagTextStyle,
                        )
                    }
                }
            }
        }
        // Placed after the list so it draws above it, centred at the top of the box.
        PullRefreshIndicator(
            refreshing = localRefreshAgain,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}
