/*
 * Draws one page as a padded card filled with a brush. Clicking it passes [pageItem] to the detail
 * view's listener, if one is set. The title starts as the raw page title. It is replaced by
 * whatever text the translation lookup passes to a remembered setter, and because that setter
 * writes into composition state, the text recomposes.
 */
package app.pages.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.appmysite.baselibrary.custompages.AMSPageDetailView

import kotlin.jvm.internal.Ref

import settings.AppSettings
import theme.PageShapes

/**
 * Clickable box showing the title of [pageItem].
 * The text color is read each time the content is composed.
 */
internal class PageDetailContent(
    private val detailView: AMSPageDetailView,
    private val backgroundBrush: Brush,
    private val pageItem: PageDetailRequest,
    private val pageTitle: String,
    private val textColor: Ref.LongRef
) {

    @Composable
    operator fun invoke() {
        // The outer padding comes before the background, so the fill and card shape are inset by
        // the detail view's padding rather than reaching the box edge.
        Box(
            modifier = Modifier
                .padding(
                    start = detailView.paddingStart,
                    top = detailView.paddingTop,
                    end = detailView.paddingEnd,
                    bottom = detailView.paddingBottom
                )
                .background(brush = backgroundBrush, shape = PageShapes.cardShape())
                .clickable {
                    detailView.listener?.onPageClick(pageItem)
                }
        ) {
            // Remembered without a key, so the title is seeded from pageTitle only on first
            // composition and later keeps the last text the setter wrote.
            val pageTitleState = remember { mutableStateOf(pageTitle) }
            // Keyed on the state instance, so the same setter is reused across recompositions and
            // always writes into this box's title state.
            val titleSetter = remember(pageTitleState) { PageTitleStateSetter(pageTitleState) }
            // The resolved title is delivered through the setter into the title state.
            AppSettings.getTranslation(pageTitle, titleSetter)
            // The long is taken as Compose's packed ULong color value, so the holder must contain
            // a value in that encoding; a new value is picked up on the next composition.
            Text(
                text = pageTitleState.value,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(
                        start = detailView.paddingStart,
                        top = 11.dp,
                        end = detailView.paddingEnd,
                        bottom = 11.dp
                    ),
                color = Color(textColor.element.toULong()),
                style = detailView.textStyle
            )
        }
    }
}
