/*
 * Shows what the tag and category views display and what reaches their listeners as each is used.
 * One object implements all three listener interfaces and prints every call, so the output
 * interleaves what is shown with the resulting callbacks. The tag view is tapped and pulled online
 * and then offline. The category view is shown as rows, then as a grid, and then in its timeout
 * state.
 */
package app.ixnetia.android

import app.pages.ui.PageEntry
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import com.appmysite.baselibrary.tagsCat.AMSTagComposeView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Not a test: the README's example of the tags and categories views, which no screen of the app opens yet. It hosts
 * each view in an activity with a few entries, prints what shows, and taps, pulls and times out, printing what reaches
 * the listeners. Run with `mvn -q test -Dtest=TagsExample`.
 */
@RunWith(RobolectricTestRunner::class)
class TagsExample {
    /**
     * bypassNetworkCheck is not overridden here, so the offline pull goes through the view's own
     * network check.
     */
    private val listener = object : AMSTagComposeView.Listener, AMSCategoryComposeView.Listener, AMSCategoryComposeView.TimeoutListener {
        override fun onTagClick(tag: PageEntry) = println("  -> listener.onTagClick(${tag.name})")
        override fun onRefresh() = println("  -> listener.onRefresh()")
        override fun onCategoryClick(category: PageEntry) = println("  -> listener.onCategoryClick(${category.title})")
        override fun onArrowClick(category: PageEntry) = println("  -> listener.onArrowClick(${category.title})")
        override fun onTimeout() = println("  -> timeoutListener.onTimeout()")
    }

    private fun entries(vararg names: String) = names.map { n -> PageEntry().apply { name = n; title = n } }

    @Test
    fun run() {
        reset()
        // true lays the tags out flowing across lines.
        val tags = host { AMSTagComposeView(it) }.apply { listener = this@TagsExample.listener; setTags(entries("kotlin", "android", "compose"), true) }
        settle()
        println("Tags show: ${texts(tags)}\nTap \"android\":")
        tap(tags, "android")
        println("Pull to refresh online:")
        swipeDown(tags)
        // setOffline returns the function that brings the network back, called after the offline
        // pull.
        val online = setOffline()
        println("Pull to refresh offline:")
        swipeDown(tags)
        // The last text after an offline pull is the message the view shows.
        println("  shows: ${texts(tags).last()}")
        online()

        // Shoes has a child, so its row shows the "›" arrow that is tapped below.
        val shoes = entries("Shoes").single().apply { children = entries("Boots") }
        val categories = host { AMSCategoryComposeView(it) }.apply { listener = this@TagsExample.listener; timeoutListener = this@TagsExample.listener }
        categories.setCategories(listOf(shoes) + entries("Hats"), false)
        settle()
        println("Categories show: ${texts(categories)}\nTap \"Hats\":")
        tap(categories, "Hats")
        println("Tap the arrow of \"Shoes\":")
        tap(categories, "›")
        // Setting categories again replaces the rows with tiles.
        categories.setCategories(entries("Shoes", "Hats"), true)
        settle()
        println("As a grid of tiles: ${texts(categories)}\nTap \"Shoes\":")
        tap(categories, "Shoes")
        categories.showTimeout()
        settle()
        println("A timeout shows: ${texts(categories)}; tap it:")
        // A timeout leaves a single text. Tapping it reaches timeoutListener.onTimeout().
        tap(categories, texts(categories).single())
    }
}
