/*
 * Launches MainActivity with launcher extras under Robolectric, against a local back end, so
 * start-up can be watched outside a device. It prints the shown fragment and its texts before and
 * after start-up, saves a PNG of the window, then tears down the activity and the back end.
 */
package app.ixnetia.android

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.splash.SplashFragment
import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * Not a test: starts the app in its host as Android would. Run with `mvn -q test -Dtest=StartApp`; the settings are
 * the system properties app.clientId, app.clientSecret, app.environment, app.androidId (and app.debug, backend.*).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        // This back end belongs to this run and is stopped at the end.
        val backend = BackendServer.startLocal()
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        // The device id defaults to the same value the tests use as DEVICE_ID.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, System.getProperty("app.androidId", "5f2c9a7e01d4b386"))
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)
            .putExtra("AmsClientID", System.getProperty("app.clientId", "demo-client"))
            .putExtra("AmsClientSecret", System.getProperty("app.clientSecret", "demo-secret"))
            .putExtra("AMSEnvironment", System.getProperty("app.environment", "dev"))
        // Only create and start run here, so the first print shows the activity before it resumes.
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).create().start()
        val activity = controller.get()
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.container)
        println("Started ${activity.javaClass.simpleName}, showing ${shown()?.javaClass?.simpleName}: ${texts(activity.window.decorView)}")
        controller.postCreate(null).resume().visible()
        // Waits up to 15 s for the splash to be replaced. The result is ignored, so the run goes
        // on even if the splash stays.
        idleUntil { shown() !is SplashFragment }
        // The condition never holds, so this always runs the looper for the full 5 s and lets the
        // next screen load its content.
        idleUntil(5_000) { false }
        println("Now showing ${shown()?.javaClass?.simpleName}: ${texts(activity.window.decorView)}")
        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, which the w360dp-h640dp-xhdpi
        // qualifiers fix.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screenshots/start.png").apply { parentFile.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
        // Finishes the activity's lifecycle before the back end stops.
        controller.pause().stop().destroy()
        backend.stop()
    }
}
