/*
 * Checks the tag and category Compose views from the base library, each hosted as an activity's
 * content by host(). A recording Listener stands in for all three listener interfaces and collects
 * each call as a string, so a test compares the whole sequence of taps, arrows, refreshes and
 * timeouts at once. texts(), tap() and swipeDown() read and drive the Compose semantics tree.
 * setOffline switches the network for the pull-to-refresh check.
 */
package app.ixnetia.android

import androidx.compose.runtime.mutableStateOf
import app.pages.ui.PageEntry
import app.pages.ui.PageTextStateSetter
import app.tags.view.CategoryRetryAction
import app.tags.view.TagClickAction
import app.tags.view.TranslationSetter
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import com.appmysite.baselibrary.tagsCat.AMSTagComposeView
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TagsCategoriesTest {
    /**
     * Every entry uses its name as id, name and title, so tags (which report name) and categories
     * (which report title) print the same string.
     */
    private fun entries(vararg names: String) = names.map { n -> PageEntry().apply { id = n; name = n; title = n } }

    /**
     * bypass is what bypassNetworkCheck reports. When true, the tag view asks for a refresh even
     * offline.
     */
    private class Listener(private val bypass: Boolean = false) : AMSTagComposeView.Listener, AMSCategoryComposeView.Listener, AMSCategoryComposeView.TimeoutListener {
        val calls = mutableListOf<String>()
        override fun onTagClick(tag: PageEntry) { calls += "tag ${tag.name}" }
        override fun bypassNetworkCheck() = bypass
        override fun onRefresh() { calls += "refresh" }
        override fun onCategoryClick(category: PageEntry) { calls += "category ${category.title}" }
        override fun onArrowClick(category: PageEntry) { calls += "arrow ${category.title}" }
        override fun onTimeout() { calls += "timeout" }
    }

    /**
     * Builds a tag view, wires the listener, sets the tags with flow as the second argument, and
     * settles so they are composed before reading.
     */
    private fun tags(flow: Boolean, listener: Listener, vararg names: String) =
        host { AMSTagComposeView(it) }.apply { this.listener = listener; setTags(entries(*names), flow); settle() }

    @Before
    fun setUp() = reset()

    @Test
    fun tagChipsShowTheirNamesWrapOntoNewLinesAndATapReachesTheListener() {
        val listener = Listener()
        // Eight long names are too wide for one 360 dp line, so a flowing layout must wrap them:
        // the first starts higher than the last.
        val names = (1..8).map { "a rather long tag $it" }.toTypedArray()
        val view = tags(true, listener, *names)
        assertEquals(names.toList(), texts(view))
        assertTrue(top(view, names.first()) < top(view, names.last()))
        tap(view, names[1])
        // TagClickAction invoked directly with index 2 reports the third tag, after the tap on the
        // second.
        TagClickAction(view, entries(*names), 2)()
        assertEquals(listOf("tag ${names[1]}", "tag ${names[2]}"), listener.calls)
    }

    @Test
    fun aPullAsksTheListenerOnlineOrWhenItBypassesTheCheckElseShowsNoInternet() {
        // Runs once without bypass and once with it. Online, a pull always calls onRefresh and
        // leaves the view loading.
        for (bypass in listOf(false, true)) {
            val listener = Listener(bypass)
            val view = tags(true, listener, "kotlin", "compose")
            swipeDown(view)
            assertEquals(listOf("refresh"), listener.calls)
            assertTrue(view.isLoading)
            val online = setOffline()
            // Offline, a pull without bypass adds no call and shows the error view with "No
            // internet connection". With bypass it calls onRefresh again and the error view stays
            // GONE.
            swipeDown(view)
            assertEquals(if (bypass) listOf("refresh", "refresh") else listOf("refresh"), listener.calls)
            assertEquals(if (bypass) View.GONE else View.VISIBLE, view.errorView!!.visibility)
            if (!bypass) assertEquals(listOf("No internet connection"), texts(view).filter { it.startsWith("No") })
            online()
        }
    }

    @Test
    fun theTagListHasOneRowATagAndLogsThroughTheView() {
        val listener = Listener()
        // With flow off the tags go in a single list, one row per tag, and the view logs "Normal
        // view" under the tag "Base Library".
        val view = tags(false, listener, "kotlin", "android", "compose")
        assertEquals(listOf("kotlin", "android", "compose"), texts(view))
        assertTrue(ShadowLog.getLogsForTag("Base Library").any { it.msg == "Normal view" })
        tap(view, "compose")
        assertEquals(listOf("tag compose"), listener.calls)
    }

    @Test
    fun categoryTilesAndCardsShowTranslatedTitlesAndATapSelectsTheCategory() {
        for (showImage in listOf(true, false)) {
            val listener = Listener()
            // The same titles and tap handling hold whether tiles show images or not.
            val view = host { AMSCategoryComposeView(it) }.apply { this.listener = listener; this.showImage = showImage }
            view.setCategories(entries("Shoes", "Hats"), grid = true)
            settle()
            assertEquals(listOf("Shoes", "Hats"), texts(view))
            tap(view, "Hats")
            assertEquals(listOf("category Hats"), listener.calls)
        }
    }

    @Test
    fun categoryRowsSelectTheirArrowsOpenChildrenAndATimeoutAsksAgain() {
        val listener = Listener()
        // Shoes has a child, so its row gets a "›" arrow after the title. Hats has none, so it
        // shows no arrow.
        val shoes = entries("Shoes").single().apply { children = entries("Boots") }
        val view = host { AMSCategoryComposeView(it) }.apply { this.listener = listener; timeoutListener = listener }
        view.setCategories(listOf(shoes) + entries("Hats"), grid = false)
        settle()
        assertEquals(listOf("Shoes", "›", "Hats"), texts(view))
        tap(view, "Shoes")
        tap(view, "›")
        // Calling CategoryRetryAction directly reports the category again, as a category click.
        CategoryRetryAction(view, shoes)()
        // After showTimeout the view shows only the retry text. Tapping it calls onTimeout on the
        // timeoutListener.
        view.showTimeout()
        settle()
        tap(view, "Request timed out. Tap to retry.")
        assertEquals(listOf("category Shoes", "arrow Shoes", "category Shoes", "timeout"), listener.calls)
    }

    @Test
    fun stateSettersSetTheirState() {
        // Both setters write the value they are called with into the same MutableState.
        val state = mutableStateOf("")
        TranslationSetter(state)("hola")
        assertEquals("hola", state.value)
        PageTextStateSetter(state)("hello")
        assertEquals("hello", state.value)
    }
}
