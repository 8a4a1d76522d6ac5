/*
 * Shared helpers for the Robolectric tests and runners in this package: a lazily started local
 * back end, reset() to put the app's process-wide state back to known values, network and
 * served-settings switches, and launching or hosting activities. The view helpers walk both
 * classic TextViews and Compose semantics trees into (node, text) pairs. texts(), tap() and top()
 * all read that list, and tap() and swipeDown() end with settle() so the UI has recomposed before
 * the next check. idleUntil advances the main looper's clock alongside real time.
 */
package app.ixnetia.android

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.ixnetia.android.ui.activities.HomeActivity
import app.locale.LocaleSettings
import app.settings.AppSettingsStore
import app.util.AppConfig
import app.util.AppState
import backend.BackendServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import constants.AppConstants
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import settings.AppSettings
import java.io.File
import java.time.Duration
import java.util.Locale

/* Test helpers: the back end, the app's process-wide state, a launch, and reading and tapping what a window shows. */

val backend: BackendServer by lazy { BackendServer.startLocal() }
/**
 * This ANDROID_ID is written by reset(), and its value reaches the UDID header.
 */
const val DEVICE_ID = "5f2c9a7e01d4b386"
/**
 * Resolved on each access, so it always returns the application of the running test.
 */
val app: MainApplication get() = ApplicationProvider.getApplicationContext()

/** Resets what outlives a test in this host (the app's objects) and points the app at the back end. */
fun reset() {
    // Reading backend here starts the shared back end on first use. The baseUrl property points
    // the app at it.
    System.setProperty("app.baseUrl", backend.baseUrl)
    System.clearProperty("backend.settings")
    System.clearProperty("backend.pages")
    // DEBUG true keeps launch extras, so launch() can set the client. Clearing the ids and tokens
    // makes each launch behave as a first start unless a test stores data.
    AppConstants.run { DEBUG = true; ENVIRONMENT = "live"; ANDROID_ID = ""; AMS_CLIENT_ID = ""; AMS_CLIENT_SECRET = "" }
    AppConstants.run { masterToken = ""; tokenType = ""; accessToken = "" }
    // Dropping the singleton makes the next start load settings again instead of reusing a cached
    // store.
    AppSettingsStore.instance = null
    AppSettings.langLocal = "0"
    AppSettings.defaultLang = "en"
    AppState.notificationHandler = null
    AppState.isNotificationPending = false
    LocaleSettings.isRtl = false
    AppConfig.isSupportedLocales = false
    AppConfig.isDemoMode = false
    Locale.setDefault(Locale.US)
    // Shared preferences are not cleared here, so a value stored in one launch stays for the next
    // launch in the same test.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
}

/**
 * The preferences file the app itself uses for settings, languages, login and searches.
 */
fun prefs() = app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

/** Takes the device offline; the function returned brings it back. */
fun setOffline(): () -> Unit {
    // The current network is saved before being removed, so the returned function restores exactly
    // the one that was active.
    val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
    val network = app.getSystemService(ConnectivityManager::class.java)!!.activeNetworkInfo
    connectivity.setActiveNetworkInfo(null)
    return { connectivity.setActiveNetworkInfo(network) }
}

/** Makes the back end serve its settings with [change] made to them. */
fun serveSettings(change: JsonObject.() -> Unit) {
    // The change applies to a fresh parse of settings.json, so calls do not accumulate. The
    // temporary file is named in backend.settings, which reset() clears.
    val settings = JsonParser.parseString(File("stubs/data/settings.json").readText()).asJsonObject.apply(change)
    val file = File.createTempFile("settings", ".json").apply { writeText(settings.toString()); deleteOnExit() }
    System.setProperty("backend.settings", file.path)
}

/** Starts MainActivity as the launcher does, with the demo client's id and [secret]. */
fun launch(secret: String = "demo-secret", extras: Bundle = Bundle()): ActivityController<MainActivity> {
    val intent = Intent(app, MainActivity::class.java).putExtra("AmsClientID", "demo-client")
        .putExtra("AmsClientSecret", secret).putExtra("AMSEnvironment", "dev").putExtras(extras)
    // setup() runs create, start, postCreate, resume and visible, so the splash is already
    // attached when this returns.
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}

fun shown(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentById(R.id.container)

/** Shows the view [make] builds as an activity's whole content. */
fun <V : View> host(make: (Context) -> V): V {
    // A HomeActivity gives the view a themed context and a window. settle() lets Compose lay it
    // out before use.
    val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    return make(activity).also { activity.setContentView(it); settle() }
}

/** Where the Compose node showing [text] under [view] starts, from the top. */
fun top(view: View, text: String) = (nodes(view).first { it.second == text }.first as SemanticsNode).boundsInRoot.top

/** Runs the main looper, and its clock, until [done] holds. */
fun idleUntil(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
    // The timeout is in wall-clock time. Each round moves the looper clock 20 ms and also sleeps
    // 10 ms of real time.
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        // Pushes pending Compose state writes so recomposition gets scheduled before the looper
        // runs.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return true
        Thread.sleep(10)
    }
    return false
}

/**
 * The condition never holds, so this always runs the full 300 ms. That is at most 30 rounds,
 * moving the looper clock up to about 600 ms.
 */
fun settle() = idleUntil(300) { false }

/** The texts shown under [view]: TextViews' and Compose Text nodes'. */
fun texts(view: View): List<String> = nodes(view).map { it.second }

/** Taps the first view or Compose node under [view] that shows [text]. */
fun tap(view: View, text: String) {
    // first throws NoSuchElementException when no node shows the text. Views are clicked directly.
    when (val node = nodes(view).first { it.second == text }.first) {
        is View -> node.performClick()
        else -> generateSequence(node as SemanticsNode) { it.parent }
            .first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
    }
    settle()
}

/** Drags down across the Compose content under [view], as a pull to refresh. */
fun swipeDown(view: View) {
    // Searches the view tree level by level and takes the first Compose root, the one that
    // receives touch events.
    val root = generateSequence(listOf(view)) { level -> level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } }.orEmpty() } }
        .takeWhile { it.isNotEmpty() }.flatten().first { it is ViewRootForTest }
    val start = SystemClock.uptimeMillis()
    // Each step is 16 ms after the last and 60 px lower. Starting at y=100, ten moves end at
    // y=700, a 600 px drag at x=100.
    fun send(action: Int, step: Int) = root.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16L, action, 100f, 100f + step * 60f, 0))
    send(MotionEvent.ACTION_DOWN, 0)
    for (step in 1..10) {
        send(MotionEvent.ACTION_MOVE, step)
        // Advancing the looper between moves lets the pull gesture see each position before the
        // next one arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }
    send(MotionEvent.ACTION_UP, 10)
    settle()
}

private fun nodes(view: View): List<Pair<Any, String>> {
    // An invisible view and all its children add no texts.
    if (view.visibility != View.VISIBLE) return emptyList()
    val own = when (view) {
        is TextView -> listOf(view to view.text.toString())
        is ViewRootForTest -> view.run { measureAndLayoutForTest(); semantic(semanticsOwner.unmergedRootSemanticsNode) }
        else -> emptyList()
    }
    // A view's own texts come before its children's, depth first, so texts() follows on-screen
    // tree order.
    return own + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { nodes(g.getChildAt(it)) } } ?: emptyList())
}

/**
 * A node can hold several text entries; each becomes its own pair, and the children follow in
 * order.
 */
private fun semantic(node: SemanticsNode): List<Pair<Any, String>> =
    node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { node to it.text } + node.children.flatMap { semantic(it) }
