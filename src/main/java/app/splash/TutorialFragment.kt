/*
 * Shows the tutorial text and a Done button in a layout built in code, with no layout file.
 */
package app.splash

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

/** How to use the app; Done goes home. */
class TutorialFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(0xFFFFFFFF.toInt())
            addView(TextView(context).apply { setText(R.string.tutorial_text); textSize = 18f; setTextColor(0xFF212121.toInt()) })
            addView(Button(context).apply {
                setText(R.string.done)
                setOnClickListener {
                    // Because this replaces R.id.container and adds to the back stack, back from
                    // home returns to this tutorial; the activity's layout must hold that
                    // container id.
                    parentFragmentManager.beginTransaction().replace(R.id.container, HomeFragment()).addToBackStack(null).commit()
                }
            })
        }
}
