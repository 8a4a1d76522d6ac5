/*
 * Base for activities that host fragments, with a view lookup that fails fast and a way to switch
 * the resources' locale and layout direction.
 */
package app.ixnetia.android.base

import android.view.View
import androidx.fragment.app.FragmentActivity
import java.util.Locale

/** The app's activities: fragments, and the saved language's locale and text direction. */
open class BaseActivity : FragmentActivity() {
    /** The view with [id]; the activity looks up only ids its layout holds. */
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!

    /** Lays the texts out for [lang], right to left where it is written so; "0" (none saved) keeps the device's. */
    @Suppress("DEPRECATION")
    fun change_font_for_language(lang: String) {
        // An empty code also returns early and leaves the configuration untouched.
        if (lang.isEmpty() || lang == "0") return
        val configuration = resources.configuration
        configuration.setLocale(Locale(lang))
        configuration.setLayoutDirection(Locale(lang))
        // The new locale and direction apply to resources read after this call.
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
