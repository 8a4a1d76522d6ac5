/*
 * Holds a root FrameLayout and the page list view inside it; getRoot returns FrameLayout, which is
 * narrower than ViewBinding's View.
 */
package app.databinding

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

/** The views of fragment_page_list_compose. */
class PageListBinding(private val root: FrameLayout, val pageList: AMSPageListComposeView) : ViewBinding {
    override fun getRoot(): FrameLayout = root
}
