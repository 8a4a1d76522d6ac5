/*
 * Draws the empty state of a page list, taking the background colour from the list view so the two
 * match.
 */
package app.pages.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

/** What a page list shows when a load ends with no pages. */
@Composable
fun PageListEmptyBody(view: AMSPageListComposeView) {
    Box(Modifier.fillMaxSize().background(view.backgroundColor), contentAlignment = Alignment.Center) {
        // The message is fixed text, not a string resource, so it is not translated.
        Text("No pages yet")
    }
}
