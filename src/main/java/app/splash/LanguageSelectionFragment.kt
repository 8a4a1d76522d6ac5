/*
 * Builds a language picker in code from the language_codes array, and saves the choice both to
 * preferences and to AppSettings. The fromSplash argument decides the next step: either getting
 * started, or back to the screen that opened the picker.
 */
package app.splash

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ixnetia.android.R
import settings.AppSettings
import java.util.Locale

/** Lets the user pick the app's language; from the splash it goes on to getting started. */
class LanguageSelectionFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(0xFFFFFFFF.toInt())
            addView(TextView(context).apply { setText(R.string.choose_language); textSize = 20f; setTextColor(0xFF212121.toInt()) })
            for (code in resources.getStringArray(R.array.language_codes)) {
                addView(Button(context).apply {
                    // Each name shows in its own language: for "fr",
                    // Locale("fr").getDisplayLanguage(Locale("fr")) gives "français".
                    text = Locale(code).getDisplayLanguage(Locale(code))
                    setOnClickListener { choose(code) }
                })
            }
        }

    private fun choose(code: String) {
        // apply writes the preference in the background; setting AppSettings as well lets this run
        // see the choice without reading it back.
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("langLocal", code).apply()
        AppSettings.langLocal = code
        // requireArguments throws when no arguments were set; a missing key reads as false, which
        // pops back.
        if (requireArguments().getBoolean("fromSplash")) {
            parentFragmentManager.beginTransaction().replace(R.id.container, GettingStartedFragment()).addToBackStack(null).commit()
        } else {
            parentFragmentManager.popBackStack()
        }
    }
}
