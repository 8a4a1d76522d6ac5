/*
 * Checks how AppSettingsStore reads and keeps the settings JSON, builds URLs and the listing style
 * from it, and stores the token, login, profile and search values in plain or encrypted
 * preferences. It also checks how applyAppearance fills ThemeConfig, how a stored PageEntity maps
 * to the page response, what the LIKE filters produce, and the messages of the fragment state
 * exceptions. Each test starts from reset(), so values held process-wide in AppConstants,
 * AppSettingsStore.instance and the language settings do not carry over between tests. The
 * settings come from settings.json, parsed with Gson.
 */
package app.ixnetia.android

import androidx.fragment.app.Fragment
import app.ixnetia.android.network.response.AttributesData
import app.ixnetia.android.network.response.AuthorData
import app.ixnetia.android.network.response.Categories
import app.ixnetia.android.network.response.Content
import app.ixnetia.android.network.response.GetAllPagesResponseList
import app.ixnetia.android.network.response.Tags
import app.ixnetia.android.network.response.settingsResponse.SettingsResponse
import app.settings.ApiClient
import app.settings.AppSettingsStore
import com.google.gson.Gson
import constants.AppConstants
import entity.PageEntity
import fragment.state.FragmentReuseException
import fragment.state.RetainInstanceException
import fragment.state.SetTargetFragmentException
import fragment.state.TargetRequestCodeException
import fragment.state.UserVisibleHintException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.AttributesLikeFilter
import repository.CategoriesLikeFilter
import repository.SplashRepository
import theme.ThemeConfig
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {
    /**
     * The path is relative to the working directory. JUnit 4 makes a new instance of the class for
     * each test, so every test reads the file again.
     */
    private val json = File("stubs/data/settings.json").readText()
    /**
     * Gson fills only the fields present in the text. Parsing "{}" therefore gives a
     * SettingsResponse with no appearance or other sections set.
     */
    private fun settings(text: String) = Gson().fromJson(text, SettingsResponse::class.java)

    /**
     * Runs before every test so the process-wide state is back to its starting values.
     */
    @Before
    fun setUp() = reset()

    @Test
    fun loadSettingsReadsTheStoredSettingsOnceWithTheToken() {
        val store = AppSettingsStore()
        // With nothing stored under settingsData, loadSettings returns null.
        assertNull(store.loadSettings(app))
        AppConstants.masterToken = "token-1"
        // commit() writes synchronously, so the loadSettings call that follows sees the new value.
        prefs().edit().putString("settingsData", json).commit()
        val loaded = store.loadSettings(app)!!
        // The loaded settings carry app_id "9" from the file. The store also records the
        // masterToken that was current when it loaded.
        assertEquals("9", loaded.app_id)
        assertEquals("token-1", store.token)
        // The stored text changes to app_id 10, yet the same object comes back. Settings are read
        // from the preferences once and then kept in the store.
        prefs().edit().putString("settingsData", "{\"app_id\":\"10\"}").commit()
        assertSame(loaded, store.loadSettings(app))
        // clearSettings is a static call and removes the settingsData key itself.
        AppSettingsStore.clearSettings(app)
        assertFalse(prefs().contains("settingsData"))
    }

    @Test
    fun urlsAndListingStyleComeFromTheSettings() {
        // The settings are assigned directly, so no preferences are involved.
        val store = AppSettingsStore().apply { settings = settings(json) }
        // An icon URL joins the CDN base, the two ids 5 and 9 from the settings, a folder and the
        // file name: "a.png" becomes .../5/9/icons/a.png. CMS files use the cms folder.
        assertEquals("https://cdn.example.com/5/9/icons/a.png", store.getIconUrl("a.png"))
        assertEquals("https://cdn.example.com/5/9/cms/x.png", store.getCustomCmsUrl("x.png"))
        // A profile image path uses the user id given: "7" and "me.png" give
        // .../7/profiles/me.png. A name that is already a full http URL is returned unchanged.
        assertEquals("https://cdn.example.com/7/profiles/me.png", store.getProfileImageUrl("7", "me.png"))
        assertEquals("http://img.example.com/me.png", store.getProfileImageUrl("7", "http://img.example.com/me.png"))
        // A null name gives "", and so does a store with no settings.
        assertEquals("", store.getIconUrl(null))
        assertEquals("", store.getProfileImageUrl("7", null))
        assertEquals("", AppSettingsStore().getCustomCmsUrl("x.png"))
        // The file turns on center cropping and a 16:9 ratio. A store with no settings falls back
        // to 1:1.
        assertTrue(store.getPostListingSettings().centerCropImages)
        assertEquals("16:9", store.getPostListingSettings().imageRatio)
        assertEquals("1:1", AppSettingsStore().getPostListingSettings().imageRatio)
    }

    @Test
    fun tokenLoginProfileAndSearchesAreStoredAndRead() {
        // loadToken returns "" when nothing is saved. Otherwise it reads masterToken from the
        // encrypted preferences, but a non-empty AppConstants.masterToken wins ("current" over
        // "saved").
        assertEquals("", AppSettingsStore.loadToken(app))
        app.getEncryptedSharedPrefs().prefs.edit().putString("masterToken", "saved").commit()
        assertEquals("saved", AppSettingsStore.loadToken(app))
        AppConstants.masterToken = "current"
        assertEquals("current", AppSettingsStore.loadToken(app))
        assertNull(AppSettingsStore.loadLoginData(app))
        // The login data is parsed from the JSON saved under login_data, and its token field is
        // read back.
        prefs().edit().putString("login_data", "{\"user_id\":\"3\",\"token\":\"user-token\"}").commit()
        assertEquals("user-token", AppSettingsStore.loadLoginData(app)!!.token)
        assertNull(AppSettingsStore.loadProfileData(app))
        // Profile data is stored as JSON text. Saving null makes loadProfileData return null
        // again.
        AppSettingsStore.saveProfileData(app, "{\"first_name\":\"Ana\"}")
        assertEquals("Ana", AppSettingsStore.loadProfileData(app)!!.first_name)
        AppSettingsStore.saveProfileData(app, null)
        assertNull(AppSettingsStore.loadProfileData(app))
        // Each search list is saved as JSON array text under its own key: "CategorySearch"
        // (capital C), "postSearch" and "tagsSearch". An empty list is saved as "[]".
        AppSettingsStore.saveCategorySearch(app, arrayListOf("news"))
        AppSettingsStore.savePostSearch(app, arrayListOf("apps", "shop"))
        AppSettingsStore.saveTagsSearch(app, arrayListOf<String>())
        assertEquals(listOf("[\"news\"]", "[\"apps\",\"shop\"]", "[]"), listOf("CategorySearch", "postSearch", "tagsSearch").map { prefs().getString(it, "") })
    }

    @Test
    fun appearanceTakesEachIconFromItsOwnFieldAndNeedsABaseStyle() {
        // applyAppearance writes into the global ThemeConfig. Each icon URL is built from its own
        // field with the same icon path as getIconUrl, and the listing sort icon stays "".
        AppSettingsStore.applyAppearance(settings(json))
        assertTrue(ThemeConfig.areAllHeaderIconBlack)
        assertEquals("#E0E0E0", ThemeConfig.headerSeparatorColor)
        assertEquals("round", ThemeConfig.buttonShape)
        assertEquals("https://cdn.example.com/5/9/icons/menu.png", ThemeConfig.headerHamburgerIcon)
        assertEquals("https://cdn.example.com/5/9/icons/logout.png", ThemeConfig.profileLogoutIcon)
        assertEquals("https://cdn.example.com/5/9/icons/language.png", ThemeConfig.settingLanguageIcon)
        assertEquals("", ThemeConfig.listingSortIcon)
        // Settings with no appearance leave ThemeConfig as it was, so the shape from the previous
        // call stays "round".
        AppSettingsStore.applyAppearance(settings("{}"))
        assertEquals("round", ThemeConfig.buttonShape)
        // A base style whose header icon colors are not all black clears the flag. With no shape
        // given, the button shape becomes "midround".
        AppSettingsStore.applyAppearance(settings("{\"appearance\":{\"base_style\":{\"header_icon_colors\":[\"#000000\",\"#FFFFFF\"]}}}"))
        assertFalse(ThemeConfig.areAllHeaderIconBlack)
        assertEquals("midround", ThemeConfig.buttonShape)
    }

    @Test
    fun aStoredPageMapsToTheResponseFieldByFieldAndNeedsArrayLists() {
        // The entity is built positionally. The expected response has nulls where the entity has
        // no matching field. The author id 8 and the two name fields are gathered into AuthorData,
        // with the id turned into the string "8".
        val page = PageEntity(
            "T", "1", "0", 2, "d", "m", "s", "publish", arrayListOf(Content("c")), "l", "f", "e", "t", "open", "g", 4,
            arrayListOf("k"), "closed", "dg", 8, "mg", 11, 12, 13, 14, 15, "An", "ai", 1, "page", arrayListOf(Categories("c1", "C")),
            true, false, "std", arrayListOf(Tags("t1", "T")), arrayListOf("x"), arrayListOf(AttributesData("a")),
        )
        val expected = GetAllPagesResponseList(
            "T", "1", "0", 2, "d", "m", "s", "publish", arrayListOf(Content("c")), "l", null, "f", "e", "t", "open", "g", 4,
            arrayListOf("k"), "closed", "dg", null, null, 8, "mg", 11, 12, 13, 14, 15, AuthorData("8", "An", "ai"), 1, "page",
            arrayListOf(Categories("c1", "C")), true, false, "std", arrayListOf(Tags("t1", "T")), arrayListOf("x"), arrayListOf(AttributesData("a")),
        )
        // toPagesResponseList is a member extension of SplashRepository, so it is only reachable
        // inside with(). Here the repository gets a real ApiClient and null for its other two
        // arguments.
        with(SplashRepository(ApiClient.create(), null, null)) {
            assertEquals(expected, page.toPagesResponseList())
            // meta given as a plain List instead of an ArrayList makes the mapping throw
            // ClassCastException, so stored lists must be ArrayLists.
            assertThrows(ClassCastException::class.java) { page.copy(meta = listOf("k")).toPagesResponseList() }
        }
    }

    @Test
    fun likeFiltersKeepAQuotedValueInsideTheLiteral() {
        // Each filter is called like a function and wraps its value in %…% inside a LIKE literal.
        // A single quote is doubled, so O'Brien becomes O''Brien and the literal stays closed.
        assertEquals("categories LIKE '%news%'", CategoriesLikeFilter()("news"))
        assertEquals("attributes_data LIKE '%O''Brien%'", AttributesLikeFilter()("O'Brien"))
    }

    @Test
    fun fragmentStateExceptionsCarryTheirFragmentAndMessage() {
        val fragment = Fragment()
        val target = Fragment()
        // Each exception keeps the fragment it was given and builds its message from its
        // arguments, including the fragments' toString() and, where given, the ID, request code or
        // hint value.
        mapOf(
            FragmentReuseException(fragment, "7") to "Attempting to reuse fragment $fragment with previous ID 7",
            RetainInstanceException(fragment) to "Attempting to get retain instance for fragment $fragment",
            SetTargetFragmentException(fragment, target, 3) to "Attempting to set target fragment $target with request code 3 for fragment $fragment",
            TargetRequestCodeException(fragment) to "Attempting to get target request code from fragment $fragment",
            UserVisibleHintException(fragment, true) to "Attempting to set user visible hint to true for fragment $fragment",
        ).forEach { (exception, message) ->
            assertSame(fragment, exception.fragment)
            assertEquals(message, exception.message)
        }
    }
}
