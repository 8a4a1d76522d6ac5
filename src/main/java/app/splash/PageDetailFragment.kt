/*
 * Builds a detail view for one cached page and returns its compose view as the fragment's view.
 */
package app.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.pages.ui.PageDetailRequest
import app.settings.AppSettingsStore
import com.appmysite.baselibrary.custompages.AMSPageDetailView

/** Shows the page that the "pageId" argument names, from the pages cache. */
class PageDetailFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val pageId = requireArguments().getString("pageId")
        // A page that is not in the cache gives null here, and the view then shows an empty title
        // and body.
        val page = AppSettingsStore.getInstance().pagesCache[pageId]
        val detailView = AMSPageDetailView(requireContext())
        // Content blocks are joined with a blank line: blocks "A" and "B" give "A\n\nB", and a
        // null rendered adds an empty block.
        detailView.showPage(
            PageDetailRequest(pageId), page?.title ?: "",
            page?.content.orEmpty().joinToString("\n\n") { it.rendered.orEmpty() }
        )
        return detailView.composeView
    }
}
