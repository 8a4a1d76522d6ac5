// Stand-in for the maker's tags view (its library can't be had): a ComposeView that shows tags as chips
// (TagFlowContent) or as a list (TagListContent), an error view and a loading bar, and tells its listener of taps
// and refreshes.
package com.appmysite.baselibrary.tagsCat

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.pages.ui.PageEntry
import app.tags.view.TagFlowContent
import app.tags.view.TagItemClickAction
import app.tags.view.TagListContent
import logging.DeviceLogger

class AMSTagComposeView(context: Context) : FrameLayout(context) {
    interface Listener {
        fun onTagClick(tag: PageEntry)
        fun bypassNetworkCheck(): Boolean = false
        fun onRefresh()
    }

    var listener: Listener? = null
    var viewContext: Context? = context
    var errorView: View? = TextView(context).apply { visibility = GONE; setPadding(32, 32, 32, 32) }
    var backgroundBrush: Brush = SolidColor(Color.White)
    var tagBackground = Color(0xFFE8EAF6)
    var tagTextColor = Color(0xFF1A237E)
    var tagTextStyle = TextStyle(fontSize = 14.sp)
    var isLoading by mutableStateOf(false)
        private set
    private val composeView = ComposeView(context)

    init {
        addView(composeView)
        addView(errorView)
    }

    /** Shows [tags] as wrapping chips, or with [flow] false as a list. */
    fun setTags(tags: List<PageEntry>, flow: Boolean) {
        composeView.setContent {
            Column {
                if (isLoading) Text("Loading…", Modifier.fillMaxWidth().padding(8.dp), color = Color.Gray)
                if (flow) TagFlowContent(this@AMSTagComposeView, tags)() else TagListContent(this@AMSTagComposeView, tags)
            }
        }
    }

    fun showLoading(show: Boolean) {
        isLoading = show
    }

    fun showError(message: String, show: Boolean) {
        (errorView as? TextView)?.text = message
        errorView?.visibility = if (show) VISIBLE else GONE
        isLoading = false
    }

    fun logMessage(message: String) = DeviceLogger.log("Base Library", message)

    /** One row a tag, tapped as a chip is. */
    @Composable
    fun TagListItems(items: List<PageEntry>) {
        for (item in items) {
            Text(item.name.orEmpty(), Modifier.fillMaxWidth().clickable(onClick = TagItemClickAction(this, item)).padding(vertical = 12.dp), color = tagTextColor, style = tagTextStyle)
        }
    }
}
