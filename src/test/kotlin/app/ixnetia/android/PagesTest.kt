package app.ixnetia.android

import androidx.compose.ui.Modifier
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
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class PagesTest {
    @Before
    fun setUp() = reset()

    private fun home(): MainActivity = launch().get().also { a -> assertTrue(idleUntil { "Contact" in texts(a.window.decorView) }) }

    @Test
    fun homeListsThePublishedTopLevelPagesAndATapOpensThatPage() {
        val screen = home().window.decorView
        assertEquals(listOf("Pages", "About us", "›", "Contact"), texts(screen))
        tap(screen, "Contact")
        assertEquals(listOf("Contact", "Write to hello@example.com."), texts(screen))
    }

    @Test
    fun arrowsOpenTheChildrenLevelByLevelAndTheirPages() {
        val activity = home()
        val screen = activity.window.decorView
        tap(screen, "›")
        assertEquals(listOf("About us", "Our team", "›", "History"), texts(screen))
        tap(screen, "›")
        assertEquals(listOf("Our team", "Leadership"), texts(screen))
        tap(screen, "Leadership")
        assertTrue(shown(activity) is PageDetailFragment)
        assertEquals(listOf("Leadership", "Our founders lead the team."), texts(screen))
    }

    @Test
    fun offlineShowsNoNetworkAndARetryOnlineLoadsButAnInvalidTokenShowsTheError() {
        val token = runBlocking {
            ApiClient.create().getTokens(mapOf("AmsClientID" to "demo-client", "AmsClientSecret" to "demo-secret")).body()!!["token"].asString
        }
        for ((saved, after) in listOf(token to "Contact", "not-a-token" to "Couldn't load the pages. Tap to retry.")) {
            reset()
            app.getEncryptedSharedPrefs().prefs.edit().putString("masterToken", saved).commit()
            prefs().edit().putString("settingsData", "{}").commit()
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
    fun pullToRefreshReloadsOnlineAndShowsNoNetworkOffline() {
        val screen = home().window.decorView
        val pages = File.createTempFile("pages", ".json").apply { deleteOnExit() }
        pages.writeText("""[{"id": "7", "title": "News", "parent": "0", "level": 0, "status": "publish"}]""")
        System.setProperty("backend.pages", pages.path)
        swipeDown(screen)
        assertTrue(idleUntil { texts(screen) == listOf("Pages", "News") })
        setOffline()
        swipeDown(screen)
        assertTrue("No internet connection. Tap to retry." in texts(screen))
    }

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
        val modifier = Ref.ObjectRef<Modifier>().apply { element = Modifier }
        view.composeView!!.setContent { PageListScreenContent(flowOf(data).collectAsLazyPagingItems(), view, modifier, modifier)() }
        settle()
        return view to listener.calls
    }

    @Test
    fun pagedEntriesShowAndRefreshWhileAnEmptyLoadShowsTheEmptyBodyAndAFailedOneTellsTheListener() {
        val entries = listOf("One", "Two").map { t -> PageEntry().apply { title = t } }
        val done = LoadStates(LoadState.NotLoading(true), LoadState.NotLoading(true), LoadState.NotLoading(true))
        val (view, calls) = paged(PagingData.from(entries, done))
        assertEquals(listOf("One", "Two"), texts(view))
        assertTrue("finished" in calls)
        swipeDown(view)
        assertTrue("refresh" in calls)
        assertEquals(listOf("No pages yet"), texts(paged(PagingData.from(emptyList(), done)).first))
        val failed = LoadStates(LoadState.Error(IOException("down")), LoadState.NotLoading(false), LoadState.NotLoading(false))
        assertTrue("error" in paged(PagingData.from(emptyList(), failed)).second)
    }
}
