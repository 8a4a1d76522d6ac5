/*
 * Robolectric UI tests that launch MainActivity and wait for the home fragment's page list. They
 * then check the texts shown and tap them, covering the CMS layout settings, moving between page
 * levels, back navigation, offline and retry, pull-to-refresh and the load timeout. The last test
 * skips the activity: it renders PageListScreenContent from a fixed PagingData and checks what the
 * listener hears.
 */
package app.ixnetia.android

import android.os.Looper
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import app.pages.ui.PageEntry
import app.pages.ui.PageListListener
import app.pages.ui.PageListScreenContent
import app.settings.ApiClient
import app.splash.HomeFragment
import app.splash.PageDetailFragment
import app.splash.PageListFragment
import app.viewmodel.PageListViewModel
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.IOException
import java.time.Duration
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class PagesTest {
    @Before
    fun setUp() = reset()

    /**
     * Home counts as ready once "Contact" is shown, that is, once the pages have loaded.
     */
    private fun home(): MainActivity = launch().get().also { a -> assertTrue(idleUntil { "Contact" in texts(a.window.decorView) }) }

    /**
     * single() fails the test unless the home fragment holds exactly one child fragment, so each
     * call also checks that no second list was added.
     */
    private fun pageList(activity: MainActivity) = (shown(activity) as HomeFragment).childFragmentManager.fragments.single() as PageListFragment

    @Test
    fun homeListsThePublishedTopLevelPagesInTheCmsColoursOnceAfterEachBackAndATapOpensThatPage() {
        val activity = home()
        val screen = activity.window.decorView
        // The arrow after a page opens that page's children as the next level, as the second test
        // shows.
        assertEquals(listOf("Pages", "About us", "›", "Contact"), texts(screen))
        val look = pageList(activity).viewSettings
        assertEquals("1", look.layoutType)
        assertEquals(Color(0xFFFAFAFA), look.backgroundColor)
        assertEquals("#212121", look.textColor.hex)
        // Kept so the test can notice that going back posts a fresh load.
        val state = (pageList(activity).viewModel as PageListViewModel).state
        tap(screen, "Contact")
        assertEquals(listOf("Contact", "Write to hello@example.com."), texts(screen))
        // Going back must post a new state object, then show the same top-level list again with a
        // single list fragment.
        val backHome = {
            val loaded = state.value
            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(idleUntil { state.value !== loaded })
            settle()
            assertEquals(listOf("Pages", "About us", "›", "Contact"), texts(screen))
            pageList(activity)
            settle()
        }
        backHome()
        // The first pass returns from a page's detail; this second pass returns from a child level
        // opened by the arrow.
        tap(screen, "›")
        backHome()
    }

    @Test
    fun arrowsOpenTheChildrenLevelByLevelOnTilesAndTheirPages() {
        // The served settings ask for layout-1, which the list reports as layout type 2 with tile
        // colours.
        serveSettings { getAsJsonObject("cms_settings").addProperty("layout", "layout-1") }
        val activity = home()
        val screen = activity.window.decorView
        assertEquals("2", pageList(activity).viewSettings.layoutType)
        assertEquals(Color(0xFFE8EAF6), pageList(activity).viewSettings.tileBackgroundColor)
        tap(screen, "›")
        assertEquals(listOf("About us", "Our team", "›", "History"), texts(screen))
        swipeDown(screen)
        // A pull-to-refresh on the child level must not leave the loading text behind.
        assertTrue("Loading…" !in texts(screen))
        tap(screen, "›")
        assertEquals(listOf("Our team", "Leadership"), texts(screen))
        tap(screen, "Leadership")
        // A page without children opens its detail instead of another level.
        assertTrue(shown(activity) is PageDetailFragment)
        assertEquals(listOf("Leadership", "Our founders lead the team."), texts(screen))
    }

    @Test
    fun offlineShowsNoNetworkAndARetryOnlineLoadsButAnInvalidTokenShowsTheError() {
        val token = runBlocking {
            ApiClient.create().getTokens(mapOf("AmsClientID" to "demo-client", "AmsClientSecret" to "demo-secret")).body()!!["token"].asString
        }
        // Each pair is the token saved before launch and the text expected after going online. A
        // valid token loads the pages; an invalid one shows the load error.
        for ((saved, after) in listOf(token to "Contact", "not-a-token" to "Couldn't load the pages. Tap to retry.")) {
            reset()
            // commit writes synchronously, so the values are in place before the activity
            // launches.
            app.getEncryptedSharedPrefs().prefs.edit().putString("masterToken", saved).commit()
            // An empty settings object is cached before launch.
            prefs().edit().putString("settingsData", "{}").commit()
            // setOffline gives back a function that restores the connection.
            val online = setOffline()
            val activity = launch().get()
            assertTrue(idleUntil { shown(activity) is HomeFragment })
            settle()
            val screen = activity.window.decorView
            assertTrue("No internet connection. Tap to retry." in texts(screen))
            online()
            tap(screen, "No internet connection. Tap to retry.")
            assertTrue(idleUntil { after in texts(screen) })
        }
    }

    @Test
    fun pullToRefreshAfterAnErrorARetryOrATimeoutReloadsOnlineAndShowsNoNetworkOffline() {
        val activity = home()
        val screen = activity.window.decorView
        val pages = File.createTempFile("pages", ".json").apply { deleteOnExit() }
        // While backend.pages names a file that doesn't exist, the refresh is expected to fail
        // with the retry text.
        System.setProperty("backend.pages", pages.path + ".missing")
        swipeDown(screen)
        assertTrue(idleUntil { "Couldn't load the pages. Tap to retry." in texts(screen) })
        // The second entry has no parent or level and must not be listed, as the next check shows.
        pages.writeText("""[{"id": "7", "title": "News", "parent": "0", "level": 0, "status": "publish"}, {"id": "9", "title": "Unplaced", "status": "publish"}]""")
        System.setProperty("backend.pages", pages.path)
        tap(screen, "Couldn't load the pages. Tap to retry.")
        assertTrue(idleUntil { texts(screen) == listOf("Pages", "News") })
        pages.writeText("""[{"id": "8", "title": "Events", "parent": "0", "level": 0, "status": "publish"}]""")
        // Showing loading and then advancing the main looper by TIMEOUT_MS lets the timeout fire.
        // The timeout must reload the list and show the new file's page.
        pageList(activity).binding.pageList.showLoading()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AMSPageListComposeView.TIMEOUT_MS))
        assertTrue(idleUntil { texts(screen) == listOf("Pages", "Events") })
        setOffline()
        swipeDown(screen)
        // Offline, the refresh shows the no-network text instead of loading.
        assertTrue("No internet connection. Tap to retry." in texts(screen))
    }

    /**
     * Only refresh, load error and load finished are recorded; the other callbacks do nothing.
     */
    private class Listener : PageListListener {
        val calls = mutableListOf<String>()
        override fun onTitleClick() {}
        override fun retryLoad() {}
        override fun onLeftButtonClick(button: AMSTitleBar.LeftButtonType) {}
        override fun onRightButtonClick() {}
        override fun onNetworkReconnected() {}
        override fun onTimeout() {}
        override fun onPageClicked(item: PageEntry) {}
        override fun onArrowClicked(positionItem: PageEntry) {}
        override fun onRefresh() { calls += "refresh" }
        override fun onLoadError() { calls += "error" }
        override fun onLoadFinished() { calls += "finished" }
    }

    /** Shows [data] through PageListScreenContent in a page-list view; gives the view and its listener's calls. */
    private fun paged(data: PagingData<PageEntry>): Pair<AMSPageListComposeView, MutableList<String>> {
        val view = host { AMSPageListComposeView(it) }
        val listener = Listener().also { view.listener = it }
        // The same Modifier holder is passed for both modifier parameters.
        val modifier = Ref.ObjectRef<Modifier>().apply { element = Modifier }
        // flowOf emits a single PagingData, so the list shows exactly the given entries and load
        // states.
        view.composeView!!.setContent { PageListScreenContent(flowOf(data).collectAsLazyPagingItems(), view, modifier, modifier)() }
        settle()
        return view to listener.calls
    }

    @Test
    fun pagedEntriesShowAndRefreshWhileAnEmptyLoadShowsTheEmptyBodyAndAFailedOneTellsTheListener() {
        val entries = listOf("One", "Two").map { t -> PageEntry().apply { title = t } }
        // All three load states are NotLoading with the end of pagination reached, so nothing more
        // is requested.
        val done = LoadStates(LoadState.NotLoading(true), LoadState.NotLoading(true), LoadState.NotLoading(true))
        val (view, calls) = paged(PagingData.from(entries, done))
        assertEquals(listOf("One", "Two"), texts(view))
        assertTrue("finished" in calls)
        swipeDown(view)
        assertTrue("refresh" in calls)
        // With no entries and loading done, the empty body text appears.
        assertEquals(listOf("No pages yet"), texts(paged(PagingData.from(emptyList(), done)).first))
        // A refresh Error with empty data must call onLoadError.
        val failed = LoadStates(LoadState.Error(IOException("down")), LoadState.NotLoading(false), LoadState.NotLoading(false))
        assertTrue("error" in paged(PagingData.from(emptyList(), failed)).second)
    }
}
