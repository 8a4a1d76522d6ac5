/*
 * Adds one grid cell per PageEntry to a lazy grid, and view.showImage picks the layout. When it is
 * true, each cell is an aspect-ratio tile: the image fills it, an overlay brush sits on top, and
 * the title is centred over both. When it is false, each cell is a card with the image above a
 * one-line title. Both layouts load item.imageUrl through Coil, show placeholderRes while loading
 * and on error, and send clicks to view.onCategoryClick. Each title first shows the raw text and
 * is replaced when AppSettings.getTranslation calls back.
 */
package app.tags.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.pages.ui.PageEntry
import coil.compose.rememberAsyncImagePainter
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import logging.DeviceLogger
import modifiers.cardStyle
import settings.AppSettings

/**
 * This is an extension on LazyGridScope, so it only runs inside a lazy grid's content block. Cells
 * have no keys, so any state remembered in a cell belongs to its position in items, not to a
 * particular PageEntry.
 */
fun LazyGridScope.CategoryGridBuilder(
    items: List<PageEntry>,
    view: AMSCategoryComposeView,
    placeholderRes: Int,
    textStyle: TextStyle
) {
    items(items.size) { index ->
        val item = items[index]
        // This logs each time a cell's content is composed, not once per list.
        DeviceLogger.log("Base Library", "Image --- ${item.imageUrl}")
        // showImage and imageEnabled are separate flags. If showImage is true and imageEnabled is
        // false, the tile still has its aspect ratio, overlay and title, but no image.
        if (view.showImage) {
            // Image tile with the title drawn over a gradient overlay
            Box(
                modifier = Modifier
                    .padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                    .cardStyle()
                    .background(Color.White, view.cornerShape)
                    .clip(view.cornerShape)
                    .aspectRatio(view.imageRatio)
                    .clickable { with(view) { onCategoryClick(item) } }
            ) {
                if (view.imageEnabled) {
                    val painter = rememberAsyncImagePainter(
                        model = item.imageUrl,
                        placeholder = painterResource(placeholderRes),
                        error = painterResource(placeholderRes)
                    )
                    val selection = view.categorySelection
                    // Crop is used when there is no selection or when selection.cropImage is true.
                    // Fit is used only when a selection exists and its cropImage is false.
                    val contentScale = if (selection == null || selection.cropImage) ContentScale.Crop else ContentScale.Fit
                    // The image has its own clickable with the same handler as the tile, so a tap
                    // on either one calls onCategoryClick(item).
                    Image(
                        painter = painter,
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White, view.cornerShape)
                            .aspectRatio(view.imageRatio)
                            .clip(view.cornerShape)
                            .clickable { with(view) { onCategoryClick(item) } },
                        contentScale = contentScale
                    )
                }
                // Children of a Box are drawn in order, so this overlay is drawn over the image
                // and the Text below is drawn over the overlay.
                Box(
                    modifier = Modifier
                        .background(view.overlayBrush, view.cornerShape)
                        .clip(view.cornerShape)
                        .aspectRatio(view.imageRatio)
                )
                // The state is seeded once for this cell position, and a null title becomes an
                // empty string. A later title change at the same index does not reseed it; only
                // the translation callback changes it.
                var translatedTitle by remember { mutableStateOf(item.title ?: "") }
                // This call is in the composable body, not in an effect, so it runs again on every
                // recomposition of the cell. Each callback writes the state, and the Text redraws
                // when the value differs.
                AppSettings.getTranslation(item.title ?: "") { translation ->
                    translatedTitle = translation
                }
                // This Text sets no maxLines, so a long title can wrap over several lines inside
                // the tile.
                Text(
                    text = translatedTitle,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 10.dp),
                    color = view.textColor,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    style = textStyle
                )
            }
        } else {
            // Image above a single-line title
            var textPadding = PaddingValues(start = 0.dp, top = 50.dp, end = 10.dp, bottom = 10.dp)
            // Without an image, the 50dp top padding pushes the title down inside the empty card.
            // With an image, the padding becomes a 6dp gap under the image with 3dp on each side.
            if (view.imageEnabled) {
                textPadding = PaddingValues(start = 3.dp, top = 6.dp, end = 3.dp, bottom = 0.dp)
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                    .cardStyle()
                    .clickable { with(view) { onCategoryClick(item) } }
            ) {
                // The Column fills the card's width and is centred in the Box, so the image and
                // title stack from the top of the card.
                Column(modifier = Modifier.fillMaxWidth().align(Alignment.Center)) {
                    if (view.imageEnabled) {
                        val painter = rememberAsyncImagePainter(
                            model = item.imageUrl,
                            placeholder = painterResource(placeholderRes),
                            error = painterResource(placeholderRes)
                        )
                        val selection = view.categorySelection
                        val contentScale = if (selection == null || selection.cropImage) ContentScale.Crop else ContentScale.Fit
                        Image(
                            painter = painter,
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.White, view.cornerShape)
                                .aspectRatio(view.imageRatio)
                                .clickable { with(view) { onCategoryClick(item) } }
                                .clip(view.cornerShape),
                            contentScale = contentScale
                        )
                    }
                    var translatedTitle by remember { mutableStateOf(item.title ?: "") }
                    AppSettings.getTranslation(item.title ?: "") { translation ->
                        translatedTitle = translation
                    }
                    // maxLines = 1 keeps the card title to one line, and a long title is cut short
                    // with an ellipsis.
                    Text(
                        text = translatedTitle,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(textPadding),
                        color = view.textColor,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyle
                    )
                }
            }
        }
    }
}
