/*
 * Starts the app's single activity. It sets up Sentry with an environment name, applies the
 * Android 12+ splash theme, records the language choice and the device ANDROID_ID, and in debug
 * builds may take client credentials from the launch extras. It then either blocks startup with a
 * bottom sheet that has no close button when isRooted finds a root indicator, or adds
 * SplashFragment on a fresh start. Notification fields from the launch extras are copied into
 * AppState for later handling. onResume draws the window edge to edge, and callers reach the
 * progress overlay and image group through setProgressVisible and getGroup.
 */
package app.ixnetia.android

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.commit

import app.ixnetia.android.base.BaseActivity
import app.ixnetia.android.network.models.NotificationHandler

import bottomsheet.BottomSheetFragment
import bottomsheet.BottomSheetParams

import constants.AppConstants

import app.util.AppState

import io.sentry.Sentry
import io.sentry.android.core.AndroidLogger
import io.sentry.android.core.SentryAndroid

import java.io.File

import settings.AppSettings

import app.splash.SplashFragment

import logging.DeviceLogger

class MainActivity : BaseActivity() {

    lateinit var clParent: ConstraintLayout
    lateinit var progressbar: RelativeLayout
    private lateinit var group: Group
    /**
     * Fixed when the activity is constructed, so root checks run only in non-debug builds, and a
     * debug flag set later in onCreate does not change it for this instance.
     */
    private val rootCheckEnabled = !AppConstants.DEBUG

    @SuppressLint("HardwareIds")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Only "live" is renamed, to "production"; the other known names and any unknown value
        // pass through unchanged, so "qa" would be reported as "qa".
        val environment = when (AppConstants.ENVIRONMENT) {
            "live" -> {
                "production"
            }
            "dev" -> {
                "dev"
            }
            "test" -> {
                "test"
            }
            "stage" -> {
                "stage"
            }
            else -> {
                AppConstants.ENVIRONMENT
            }
        }
        // Initialised before super.onCreate so that failures during the rest of startup can be
        // reported under the chosen environment.
        SentryAndroid.init(this, AndroidLogger()) { options ->
            options.environment = environment
        }

        Sentry.configureScope { }
        Sentry.configureScope { }
        // The starting theme and installSplashScreen are applied before super.onCreate, as the
        // splash screen library requires, and only on API 31 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setTheme(R.style.Theme_App_Starting)
            installSplashScreen()
        }

        super.onCreate(savedInstanceState)
        AppState.isAppLaunched = true
        val sharedPreferences = getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
        // Yields "0" when no language has been stored.
        val langLocal = sharedPreferences.getString("langLocal","0").toString()
        change_font_for_language(langLocal)
        val androidId: String = Settings.Secure.getString(
            this.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // Kept in AppConstants so that other code can read the device identifier from there.
        AppConstants.ANDROID_ID = androidId
        try {
            // Only a debug build takes the client and environment from the launch extras.
            if (AppConstants.DEBUG && intent != null && intent.extras != null && intent.extras!!.containsKey("AmsClientID")) {
                // If any of the three extras is missing, the !! throws, the empty catch below
                // absorbs it, and no credentials or environment are changed.
                val amsClientId = intent.getStringExtra("AmsClientID")!!
                val amsClientSecret = intent.getStringExtra("AmsClientSecret")!!
                val amsEnvironment = intent.getStringExtra("AMSEnvironment")!!

                // Both the ID and the secret must be non-empty before they are saved, and the
                // supplied environment then replaces AppConstants.ENVIRONMENT.
                if (amsClientId.length > 0 && amsClientSecret.length > 0) {
                    AppState.saveCredentials(this, amsClientId, amsClientSecret)
                    AppConstants.ENVIRONMENT = amsEnvironment
                    AppConstants.DEBUG = true
                }
            }
        } catch (ex: Exception) {

        }

        // Inflate the layout and set the content view
        setContentView(R.layout.activity_main)

        // Find views by their IDs
        clParent = findViewById(R.id.root_main_activity)
        progressbar = findViewById(R.id.progress_bar)
        group = findViewById(R.id.images_group)

        /** If rooted device found then dont allow to continue and dont provide the button */
        if (rootCheckEnabled && isRooted()) {
            // Each text starts as the bundled resource string and is replaced by the translation
            // whenever getTranslation invokes its callback with one.
            var message = getString(R.string.rooted_device_found)
            AppSettings.getTranslation(getString(R.string.rooted_device_found)) {
                message = it
            }
            var buttonMessage = getString(R.string.close)
            AppSettings.getTranslation(getString(R.string.close)) {
                buttonMessage = it
            }
            var titleMessage = getString(R.string.rooted_device_popup_title)
            AppSettings.getTranslation(getString(R.string.rooted_device_popup_title)) {
                titleMessage = it
            }
            val bottomSheetFragment = BottomSheetFragment()
            val args = Bundle()
            args.putString("bottom_sheet", "root")
            bottomSheetFragment.arguments = args
            val params = BottomSheetParams()
            params.title = titleMessage
            params.message = message
            params.closeButtonText = buttonMessage
            params.showCloseButton = false
            bottomSheetFragment.params = params
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
            bottomSheetFragment.dismissCallback = {}
        } else if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(R.id.container, SplashFragment())
            }
        }

        // Absent keys become the text "null" through toString, so each field always holds a
        // non-null string.
        val bundle = intent.extras
        if (bundle != null) {
            val notificationHandler = NotificationHandler()
            notificationHandler.item_title = bundle.getString("item_title").toString()
            notificationHandler.item_id = bundle.getString("item_id").toString()
            notificationHandler.slug = bundle.getString("slug").toString()
            notificationHandler.item_type = bundle.getString("item_type").toString()
            notificationHandler.web_view_url = bundle.getString("web_view_url").toString()
            notificationHandler.post_type = bundle.getString("post_type").toString()
            notificationHandler.rest_base = bundle.getString("rest_base").toString()

            // The non-short-circuit or evaluates all seven checks; any one present key is enough
            // to mark the notification as pending.
            val bundleExist = bundle.containsKey("item_title") or bundle.containsKey("item_id") or
                    bundle.containsKey("slug") or bundle.containsKey("item_type") or
                    bundle.containsKey("web_view_url") or bundle.containsKey("post_type") or
                    bundle.containsKey("rest_base")

            if (bundleExist) {
                AppState.notificationHandler = notificationHandler
                AppState.isNotificationPending = true
            }
        } else if (AppState.isFromNotification) {
            AppState.log("Inside Notification")
        } else {
            AppState.isNotificationPending = false
        }


    }

    /**
     *
     * Function to check if device is rooted
     * @return true if rooted
     */
    private fun isRooted(): Boolean {
        // Checks run from cheapest to costliest and return true at the first indicator; false is
        // returned only when every check finds nothing.
        val paths = arrayOf(
            "/system/bin/su",
            "/system/xbin/su",
            "/system/app/Superuser.apk",
            "/data/local/bin/su",
            "/data/local/xbin/su"
        )
        // Check for known paths
        for (path in paths) {
            if (File(path).exists()) {
                return true
            }
        }

        // 1. Check if the Chainfire Superuser app is installed
        run {
            val suPackages = arrayOf("eu.chainfire.supersu", "com.topjohnwu.magisk")
            for (suPackage in suPackages) {
                // show in logcat that trying to find package name
                DeviceLogger.log("Base Library", "-----------trying to find package name: $suPackage --------------------")
                try {
                    // getApplicationInfo throws NameNotFoundException for a package that is not
                    // installed, so reaching the return means the package exists.
                    packageManager.getApplicationInfo(suPackage, 0)
                    return true
                } catch (e: PackageManager.NameNotFoundException) {
                    // Package not found, continue checking other packages
                    DeviceLogger.log("Base Library", "-----------unable to find package name: $suPackage --------------------")
                }
            }
        }

        // 2. Check for root-related permissions and whether the 'su' command can be run
        run {
            val permissionsToCheck = arrayOf(
                "android.permission.ACCESS_SUPERUSER",
                "android.permission.MOUNT_UNMOUNT_FILESYSTEMS"
            )
            // Either permission being granted to this app counts as a root indicator.
            if (permissionsToCheck.any { it ->
                    ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
                }) {
                return true
            }

            try {
                // Starting su succeeds only if an su binary can be launched; the process is
                // destroyed at once, and an exception means none was found.
                Runtime.getRuntime().exec("su").destroy()
                return true
            } catch (e: Exception) {
            }
        }

        // 3. Check for the presence of any superuser-related files or directories
        run {
            val superuserPaths = arrayOf(
                "/system/app/Superuser.apk",
                "/data/data/com.superuser",
                "/data/local/bin/su"
            )
            for (path in superuserPaths) {
                if (File(path).exists()) {
                    return true
                }
            }
        }


        // 4. Check for the presence of any magisk-related files or directories
        run {
            val superuserPaths = arrayOf(
                "/system/xbin/magisk",
                "/data/adb/magisk",
                "/sbin/.magisk/",
                "/data/adb/modules/"
            )
            for (path in superuserPaths) {
                if (File(path).exists()) {
                    return true
                }
            }
        }

        // 5. Check for the presence of any magisk-related properties
        if (DeviceLogger.getSystemProperty("ro.magisk.version").isNotEmpty()) {
            return true
        }

        // 6. Check for the presence of any Xposed-related files or directories
        run {
            val superuserPaths =
                arrayOf(
                    "/data/data/de.robv.android.xposed.installer/",
                    "/system/framework/XposedBridge.jar",
                    "/system/xposed/"
                )
            for (path in superuserPaths) {
                if (File(path).exists()) {
                    return true
                }
            }
        }

        // 7. Check for the presence of any Xposed-related properties
        if (DeviceLogger.getSystemProperty("ro.xposed.version.sdk").isNotEmpty()) {
            return true
        }

        // 8. Check build.prop for test keys or a debug system image
        run {
            val buildTags =
                DeviceLogger.getSystemProperty("ro.build.tags")
            val debuggable =
                DeviceLogger.getSystemProperty("ro.debuggable")
            val secure = DeviceLogger.getSystemProperty("ro.secure")
            // For example, ro.build.tags of "release-keys,test-keys" matches, as does
            // ro.debuggable "1" or ro.secure "0"; a typical release image with "release-keys", "0"
            // and "1" passes.
            if (buildTags.contains("test-keys") || "1" == debuggable || "0" == secure) {
                return true
            }
        }

        return false
    }

    /**
     * Reapplied on every resume: the layout extends under a transparent status bar with dark
     * icons, and the decor no longer pads content for the system bars.
     */
    override fun onResume() {
        super.onResume()
        window.decorView.apply {
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val rect = Rect()
        val rootView = window.decorView

        rootView.getWindowVisibleDisplayFrame(rect)

        // The listener returns the insets unchanged and applies no padding to clParent.
        ViewCompat.setOnApplyWindowInsetsListener(clParent) { _, windowInsets -> windowInsets }
    }

    /**
     * Exposes images_group so that callers can show or hide its member views together.
     */
    fun getGroup(): Group {
        return group
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
     */
    fun setProgressVisible(isVisible: Boolean) {
        if (isVisible) {
            progressbar.visibility = View.VISIBLE
        } else {
            progressbar.visibility = View.GONE
        }
    }
}
