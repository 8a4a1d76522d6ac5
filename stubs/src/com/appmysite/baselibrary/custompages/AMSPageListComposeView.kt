// Stand-in for the maker's page-list view (its library can't be had): a title bar, ad slots, and a ComposeView
// that shows the pages through PageListContent, or the loading, error and no-network states, and tells its
// PageListListener of taps, retries and timeouts.
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import app.pages.ui.PageEntry
import app.pages.ui.PageListContent
import app.pages.ui.PageListListener
import app.pages.ui.PageViewSettings
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import kotlin.jvm.internal.Ref

class AMSPageListComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class Status { CONTENT, ERROR, NO_NETWORK }

    var isRefreshEnabled = true
    var viewContext: Context? = context
    var listener: PageListListener? = null
    var pagingItems: LazyPagingItems<PageEntry>? = null
    var list: List<PageEntry> by mutableStateOf(emptyList())
    var status by mutableStateOf(Status.CONTENT)
        private set
    var isLoading by mutableStateOf(false)
        private set
    var composeView: ComposeView? = ComposeView(context)
    private var title by mutableStateOf("")
    private var leftButtonType by mutableStateOf(AMSTitleBar.LeftButtonType.NONE)
    private var settings by mutableStateOf(PageViewSettings())
    val backgroundColor: Color get() = settings.backgroundColor
    private val topAdView = LinearLayout(context)
    private val bottomAdView = LinearLayout(context)
    private val header = Ref.ObjectRef<Modifier>().apply { element = Modifier }
    private val footer = Ref.ObjectRef<Modifier>().apply { element = Modifier.fillMaxWidth().height(1.dp).background(Color(0xFFE0E0E0)) }
    private val timeout = Runnable { if (isLoading) listener?.onTimeout() }

    init {
        orientation = VERTICAL
        addView(topAdView)
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView)
        composeView!!.setContent { Screen() }
    }

    fun setItems(items: MutableList<PageEntry>, settings: PageViewSettings, refreshEnabled: Boolean) {
        list = items.toList()
        isRefreshEnabled = refreshEnabled
        showContent(settings)
    }

    fun showContent(settings: PageViewSettings) {
        this.settings = settings
        status = Status.CONTENT
    }

    /** Shows loading; a load still running after [TIMEOUT_MS] tells the listener it timed out. */
    fun showLoading() {
        isLoading = true
        removeCallbacks(timeout)
        postDelayed(timeout, TIMEOUT_MS)
    }

    fun hideLoading() {
        isLoading = false
        removeCallbacks(timeout)
    }

    fun loadPages() = showLoading()
    fun handleLoadFinished() = hideLoading()
    fun handleNoNetwork() = showNoNetwork()

    fun showError() {
        status = Status.ERROR
    }

    fun showNoNetwork() {
        status = Status.NO_NETWORK
    }

    fun setTitleHeading(title: String) {
        this.title = title
    }

    fun setLeftButton(type: AMSTitleBar.LeftButtonType) {
        leftButtonType = type
    }

    fun setPageListener(listener: PageListListener) {
        this.listener = listener
    }

    fun getTopAdView(): LinearLayout = topAdView
    fun getBottomAdView(): LinearLayout = bottomAdView

    /** One page: its title, and an arrow to its children when it has some. */
    @Composable
    fun PageItem(item: PageEntry, header: Modifier, footer: Modifier) {
        val tile = if (settings.layoutType == "2") Modifier.padding(8.dp).background(settings.tileBackgroundColor) else Modifier
        Row(header.fillMaxWidth().then(tile).clickable { listener?.onPageClicked(item) }, verticalAlignment = Alignment.CenterVertically) {
            Text(item.title.orEmpty(), Modifier.weight(1f).padding(16.dp), color = settings.textColor.toColor(), fontSize = 16.sp)
            if (!item.children.isNullOrEmpty()) {
                Text("›", Modifier.clickable { listener?.onArrowClicked(item) }.padding(16.dp), fontSize = 24.sp)
            }
        }
        Box(footer)
    }

    @Composable
    private fun Screen() {
        Column(Modifier.fillMaxSize().background(backgroundColor)) {
            Row(Modifier.fillMaxWidth().background(Color(0xFF3F51B5)).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                if (leftButtonType != AMSTitleBar.LeftButtonType.NONE) {
                    Text(if (leftButtonType == AMSTitleBar.LeftButtonType.MENU) "☰" else "‹", Modifier.clickable { listener?.onLeftButtonClick(leftButtonType) }.padding(end = 16.dp), color = Color.White, fontSize = 20.sp)
                }
                Text(title, Modifier.clickable { listener?.onTitleClick() }, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
            if (isLoading) Text("Loading…", Modifier.fillMaxWidth().padding(8.dp), color = Color.Gray)
            when (status) {
                Status.ERROR -> Message("Couldn't load the pages. Tap to retry.") { listener?.retryLoad() }
                Status.NO_NETWORK -> Message("No internet connection. Tap to retry.") { listener?.onNetworkReconnected() }
                Status.CONTENT -> PageListContent(this@AMSPageListComposeView, header, footer)()
            }
        }
    }

    @Composable
    private fun Message(text: String, onClick: () -> Unit) {
        Text(text, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(24.dp), color = Color(0xFF212121))
    }

    companion object {
        const val TIMEOUT_MS = 30_000L
    }
}
