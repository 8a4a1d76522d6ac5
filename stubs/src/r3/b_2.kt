// Names for androidx.core:core-splashscreen's start-up screen: a() installs it, so the starting theme gives way to
// the app's theme.
package r3

import android.app.Activity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

open class b_2(private val activity: Activity) {
    fun a() {
        activity.installSplashScreen()
    }
}

class a_2(activity: Activity) : b_2(activity)
