// Stand-in for the maker's page-detail view (its library can't be had): a ComposeView that shows a page's title
// card through PageDetailContent, and its text below.
package com.appmysite.baselibrary.custompages

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.pages.ui.PageDetailContent
import app.pages.ui.PageDetailRequest
import kotlin.jvm.internal.Ref

class AMSPageDetailView(context: Context) {
    interface Listener {
        fun onPageClick(page: PageDetailRequest)
    }

    var paddingStart = 16.dp
    var paddingTop = 16.dp
    var paddingEnd = 16.dp
    var paddingBottom = 8.dp
    var listener: Listener? = null
    var textStyle = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold)
    val composeView = ComposeView(context)

    fun showPage(page: PageDetailRequest, title: String, text: String) {
        val titleColor = Ref.LongRef().apply { element = Color.White.value.toLong() }
        val card = PageDetailContent(this, Brush.horizontalGradient(listOf(Color(0xFF3F51B5), Color(0xFF5C6BC0))), page, title, titleColor)
        composeView.setContent {
            Column(Modifier.fillMaxSize().background(Color.White).verticalScroll(rememberScrollState())) {
                card()
                Text(text, Modifier.padding(16.dp), color = Color(0xFF212121), fontSize = 16.sp)
            }
        }
    }
}
