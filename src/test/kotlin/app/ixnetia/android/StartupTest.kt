/*
 * Drives the app's start-up, from MainApplication.onCreate and MainActivity's launch through the
 * splash, the intro screens and app-open ads to HomeFragment. Every test runs against the local
 * back end that reset() points the app at. Tests change what it serves with serveSettings or cut
 * the network with setOffline. They then run the main looper with idleUntil until the fragment in
 * R.id.container changes, and check process-wide values in AppConstants, AppSettings,
 * LocaleSettings and AppConfig, plus stored preferences, AdHelper logs, toasts and the views
 * shown.
 */
package app.ixnetia.android

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import app.locale.LocaleSettings
import app.splash.GettingStartedFragment
import app.splash.HomeFragment
import app.splash.LanguageSelectionFragment
import app.splash.SplashFragment
import app.splash.SplashFragment.Companion.applyLanguageAndCheckAds
import app.splash.TutorialFragment
import app.util.AppConfig
import app.util.AppState
import app.viewmodel.PageListViewModel
import bottomsheet.BottomSheetFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import constants.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import repository.SplashRepository
import settings.AppSettings
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    @Before
    fun setUp() = reset()

    @Test
    fun applicationLoadsTheSavedLanguages() {
        // onCreate copies langLocal and defaultLang from the shared preferences into AppSettings.
        prefs().edit().putString("langLocal", "es").putString("defaultLang", "fr").commit()
        app.onCreate()
        assertEquals("es", AppSettings.langLocal)
        assertEquals("fr", AppSettings.defaultLang)
    }

    @Test
    fun mainActivityKeepsTheLaunchExtrasForTheHeadersAndShowsTheSplash() {
        // Offline, the launch stays on the splash, so only the launch-time effects are checked.
        setOffline()
        prefs().edit().putString("langLocal", "ar").commit()
        // reset() leaves DEBUG true, so the launch extras are kept. The environment becomes dev
        // and the client id goes into the default headers. The item_id extra becomes a pending
        // notification.
        val activity = launch(extras = bundleOf("item_id" to "42")).get()
        assertTrue(shown(activity) is SplashFragment)
        assertEquals("dev", AppConstants.ENVIRONMENT)
        val headers = SplashRepository.getDefaultHeaders()
        assertEquals(DEVICE_ID, headers["UDID"])
        assertEquals("demo-client", headers["AmsClientID"])
        // The saved language "ar" gives a right-to-left layout from the first screen.
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.resources.configuration.layoutDirection)
        assertEquals("42", AppState.notificationHandler!!.item_id)
        assertTrue(AppState.isNotificationPending)
        assertTrue(activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0)
        // setProgressVisible switches the progress bar between VISIBLE and GONE.
        activity.setProgressVisible(true)
        assertEquals(View.VISIBLE, activity.progressbar.visibility)
        activity.setProgressVisible(false)
        assertEquals(View.GONE, activity.progressbar.visibility)
    }

    @Test
    fun aReleaseBuildIgnoresTheLaunchExtrasAndARootedDeviceGetsTheRootSheetAndNoSplash() {
        // With DEBUG false the extras are ignored: the client id stays "" and the environment
        // stays "live" rather than the extra's "dev".
        AppConstants.DEBUG = false
        // Installing this package makes the app treat the device as rooted.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "eu.chainfire.supersu" })
        val activity = launch().get()
        assertEquals("", AppConstants.AMS_CLIENT_ID)
        assertEquals("live", AppConstants.ENVIRONMENT)
        assertFalse(AppConstants.DEBUG)
        // The only fragment is the root warning sheet. It cannot be dismissed, and nothing is
        // placed in the container, so start-up stops there.
        val sheet = activity.supportFragmentManager.fragments.single() as BottomSheetFragment
        assertEquals(listOf(app.getString(R.string.rooted_device_popup_title), app.getString(R.string.rooted_device_found)), texts(sheet.requireView()))
        assertFalse(sheet.isCancelable)
        assertNull(shown(activity))
    }

    @Test
    fun firstStartGetsTokenAndSettingsThenShowsEachActiveAppOpenAdInOrderAndGoesHomeWhichARecreationKeeps() {
        val controller = launch()
        val activity = controller.get()
        assertTrue(idleUntil { shown(activity) is HomeFragment })
        // The token fetched on first start is saved in the encrypted preferences under masterToken
        // and matches AppConstants.
        assertEquals(AppConstants.masterToken, app.getEncryptedSharedPrefs().prefs.getString("masterToken", ""))
        assertTrue(prefs().getString("settingsData", "")!!.contains("cms_settings"))
        // The monetization entries are stored as a JSON array, in the order of their ad_position
        // values 1, 2, 9, 10.
        val stored = JsonParser.parseString(prefs().getString("app_monetization_data", "")).asJsonArray
        assertEquals(listOf("1", "2", "9", "10"), stored.map { it.asJsonObject["ad_position"].asString })
        // Only the two active app-open ads are shown, in order: a, then b.
        val ads = ShadowLog.getLogsForTag("AdHelper").map { it.msg }
        assertEquals(listOf("App-open ad shown: app-open-a", "App-open ad shown: app-open-b"), ads)
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        // After a recreation the back stack stays at one entry for a whole second, so no second
        // HomeFragment is added.
        val again = controller.recreate().get()
        assertFalse(idleUntil(1_000) { again.supportFragmentManager.backStackEntryCount != 1 })
        assertTrue(shown(again) is HomeFragment)
    }

    @Test
    fun anAppOpenAdWithoutAnAndroidUnitIsSkipped() {
        // Removing androidAdUnitId from the first monetization entry skips that ad, so only b is
        // shown.
        serveSettings { getAsJsonArray("appMonetizationData")[0].asJsonObject.remove("androidAdUnitId") }
        val activity = launch().get()
        assertTrue(idleUntil { shown(activity) is HomeFragment })
        assertEquals(listOf("App-open ad shown: app-open-b"), ShadowLog.getLogsForTag("AdHelper").map { it.msg })
    }

    @Test
    fun storedSettingsGoHomeOnlineWithANewTokenAndOfflineWithoutOne() {
        // Stored settings let both launches go home. Online, a new token is also fetched. reset()
        // leaves the shared preferences as they are, so the offline launch still finds the stored
        // settings and goes home with an empty token.
        prefs().edit().putString("settingsData", "{\"general1\":{}}").commit()
        val online = launch().get()
        assertTrue(idleUntil { shown(online) is HomeFragment })
        assertTrue(AppConstants.masterToken.isNotEmpty())
        reset()
        setOffline()
        val offline = launch().get()
        assertTrue(idleUntil { shown(offline) is HomeFragment })
        assertEquals("", AppConstants.masterToken)
    }

    @Test
    fun aWrongClientSecretStaysOnTheSplashWithTheServersError() {
        // With a wrong secret the server's error message reaches the splash's PageListViewModel.
        // After settling, the splash is still shown.
        val activity = launch(secret = "wrong").get()
        val splash = shown(activity) as SplashFragment
        val error = (splash.viewModel as PageListViewModel).error
        assertTrue(idleUntil { error.value != null })
        assertEquals("Invalid client id or secret", error.value!!.message)
        settle()
        assertTrue(shown(activity) is SplashFragment)
    }

    @Test
    fun offlineWithNothingStoredOnlyToastsAfterThreeSeconds() {
        setOffline()
        val activity = launch().get()
        // Offline with nothing stored, no toast shows right away. One appears within 3.5 s of
        // looper time, and the splash stays.
        assertNull(ShadowToast.getTextOfLatestToast())
        idleUntil(3_500) { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please make sure your Internet Connection"))
        assertTrue(shown(activity) is SplashFragment)
    }

    @Test
    fun aSplashLeftBeforeItsToastOrItsLanguageModelComesDoesNotCrash() {
        // The launch happens offline. online() then restores the network before the language is
        // applied.
        val online = setOffline()
        val controller = launch()
        val splash = shown(controller.get()) as SplashFragment
        online()
        prefs().edit().putString("settingsData", "{\"general1\":{\"enable_language_selection\":1}}").commit()
        var downloaded: Boolean? = null
        // The callback receives whether the language model was downloaded.
        splash.applyLanguageAndCheckAds("es") { downloaded = it }
        // The activity is destroyed before the callback and the toast are due. The looper then
        // runs 4 s: the callback still gets true, and no toast is shown for the splash that was
        // left.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(true, downloaded)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutADeviceIdTheInitialDataStillLeadsHome() {
        // An ANDROID_ID of "0" is still sent unchanged as the UDID header, and start-up still goes
        // home.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "0")
        val activity = launch().get()
        assertTrue(idleUntil { shown(activity) is HomeFragment })
        assertEquals("0", SplashRepository.getDefaultHeaders()["UDID"])
    }

    @Test
    fun theAppIntroLeadsThroughLanguageAndGettingStartedToTheTutorialAndHome() {
        // With the app intro on, language selection comes first. Choosing "español" saves "es" and
        // moves to GettingStarted.
        serveSettings { getAsJsonObject("general1").addProperty("enable_app_intro", 1) }
        val activity = launch().get()
        assertTrue(idleUntil { shown(activity) is LanguageSelectionFragment })
        tap(activity.window.decorView, "español")
        assertEquals("es", prefs().getString("langLocal", ""))
        assertTrue(shown(activity) is GettingStartedFragment)
        tap(activity.window.decorView, app.getString(R.string.skip))
        // Skip starts MainActivity again with CLEAR_TOP and SINGLE_TOP. Robolectric only records
        // that intent, so the same activity stays and the flow goes on through Get started and
        // Done to home.
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, restart.flags)
        tap(activity.window.decorView, app.getString(R.string.get_started))
        assertTrue(shown(activity) is TutorialFragment)
        tap(activity.window.decorView, app.getString(R.string.done))
        assertTrue(shown(activity) is HomeFragment)
    }

    @Test
    fun gettingStartedAlsoLeadsToLanguageSelection() {
        // Enabling only the getting-started screen also opens language selection first.
        serveSettings { getAsJsonObject("general1").addProperty("enable_getting_started", 1) }
        val activity = launch().get()
        assertTrue(idleUntil { shown(activity) is LanguageSelectionFragment })
    }

    @Test
    fun aSavedRightToLeftLanguageIsAppliedOnceBeforeHomeAndAFailedForcedUpdateGoesOn() {
        // Forced update is turned on, yet start-up still ends at home. The saved "ar" is applied
        // once: right-to-left, supported locales on, progress hidden and a single back-stack
        // entry.
        serveSettings { getAsJsonObject("general1").addProperty("force_app_to_update_latest_version", 1) }
        AppSettings.langLocal = "ar"
        val activity = launch().get()
        assertTrue(idleUntil { shown(activity) is HomeFragment })
        assertTrue(LocaleSettings.isRtl)
        assertTrue(AppConfig.isSupportedLocales)
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.resources.configuration.layoutDirection)
        assertEquals(View.GONE, activity.progressbar.visibility)
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun aLanguageAppliedWhileOfflineHidesTheProgressBeforeHome() {
        AppSettings.langLocal = "es"
        val activity = launch().get()
        // Going offline after launch means the saved "es" is applied without network, and the
        // progress bar must still end up hidden at home.
        setOffline()
        assertTrue(idleUntil { shown(activity) is HomeFragment })
        assertEquals(View.GONE, activity.progressbar.visibility)
    }

    @Test
    fun aLeftToRightLanguageOrLanguageSelectionOffKeepsLeftToRight() {
        // "en" leaves the layout left-to-right. With language selection off in the settings, a
        // saved "ar" leaves supported locales off.
        AppSettings.langLocal = "en"
        val english = launch().get()
        assertTrue(idleUntil { shown(english) is HomeFragment })
        assertFalse(LocaleSettings.isRtl)
        reset()
        serveSettings { getAsJsonObject("general1").addProperty("enable_language_selection", 0) }
        AppSettings.langLocal = "ar"
        val off = launch().get()
        assertTrue(idleUntil { shown(off) is HomeFragment })
        assertFalse(AppConfig.isSupportedLocales)
    }
}
