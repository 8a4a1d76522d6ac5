// Stand-in for the maker's categories view (its library can't be had): a ComposeView that shows categories as a
// grid of tiles (CategoryGridBuilder) or as a list (CategoryItem rows), and tells its listeners of taps, arrows and
// timeouts.
package com.appmysite.baselibrary.tagsCat

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ixnetia.android.R
import app.pages.ui.PageEntry
import app.tags.view.CategoryArrowClickAction
import app.tags.view.CategoryClickAction
import app.tags.view.CategoryGridBuilder
import app.tags.view.CategoryItemRenderer
import app.tags.view.CategoryListRenderer
import app.tags.view.CategoryRenderer
import app.tags.view.CategorySelection
import app.tags.view.TimeoutClickHandler

class AMSCategoryComposeView(context: Context) : FrameLayout(context) {
    interface Listener {
        fun onCategoryClick(category: PageEntry)
        fun onArrowClick(category: PageEntry)
    }

    interface TimeoutListener {
        fun onTimeout()
    }

    var listener: Listener? = null
    var timeoutListener: TimeoutListener? = null
    var showImage = true
    var cornerShape: Shape = RoundedCornerShape(8.dp)
    var imageRatio = 1f
    var imageEnabled = true
    var categorySelection: CategorySelection? = null
    var overlayBrush: Brush = Brush.verticalGradient(listOf(Color.Transparent, Color(0x99000000)))
    var textColor = Color.White
    var textStyle = TextStyle(fontSize = 14.sp)
    private val composeView = ComposeView(context).also { addView(it) }

    /** Shows [items] as a grid of tiles, or with [grid] false as a list. */
    fun setCategories(items: List<PageEntry>, grid: Boolean) {
        composeView.setContent {
            if (grid) CategoryListRenderer(this, items, categorySelection, 0) else CategoryRenderer(this, items, categorySelection, 0)
        }
    }

    /** A load that took too long: a message that asks the timeout listener to try again when tapped. */
    fun showTimeout() {
        composeView.setContent {
            Text("Request timed out. Tap to retry.", Modifier.fillMaxWidth().clickable { TimeoutClickHandler(this).onClick() }.padding(24.dp))
        }
    }

    fun onCategoryClick(item: PageEntry) = onCategorySelected(this, item)

    companion object {
        fun onCategorySelected(view: AMSCategoryComposeView, category: PageEntry) {
            view.listener?.onCategoryClick(category)
        }

        /** A list row: the title, and an arrow to the category's children when it has some. */
        @Composable
        fun CategoryItem(view: AMSCategoryComposeView, item: PageEntry, modifier: Modifier, changed: Int) {
            Row(modifier.fillMaxWidth().clickable(onClick = CategoryClickAction(view, item)), verticalAlignment = Alignment.CenterVertically) {
                Text(item.title.orEmpty(), Modifier.weight(1f).padding(16.dp), color = Color(0xFF212121))
                if (!item.children.isNullOrEmpty()) {
                    Text("›", Modifier.clickable(onClick = CategoryArrowClickAction(view, item)).padding(16.dp), fontSize = 24.sp)
                }
            }
        }

        @Composable
        fun CategoryGrid(view: AMSCategoryComposeView, items: List<PageEntry>, selection: CategorySelection?, changed: Int) {
            LazyVerticalGrid(GridCells.Fixed(2), contentPadding = PaddingValues(start = 16.dp, bottom = 16.dp)) {
                CategoryGridBuilder(items, view, R.drawable.placeholder, view.textStyle)
            }
        }

        @Composable
        fun CategoryList(view: AMSCategoryComposeView, items: List<PageEntry>, selection: CategorySelection?, changed: Int) {
            LazyColumn {
                items(items.size) { CategoryItemRenderer(view, items[it], Modifier, 0) }
            }
        }
    }
}
