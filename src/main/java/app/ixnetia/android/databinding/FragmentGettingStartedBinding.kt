/*
 * Inflates the getting-started layout and holds its root together with its continue button and
 * skip text.
 */
package app.ixnetia.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.ixnetia.android.R

/** The views of fragment_getting_started (written by hand: no binding generator runs in this build). */
class FragmentGettingStartedBinding(private val root: View, val btnContinue: Button, val txtSkip: TextView) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentGettingStartedBinding {
            // With attachToParent true, LayoutInflater.inflate returns the parent rather than the
            // layout's root, and the lookups below then search the parent.
            val root = inflater.inflate(R.layout.fragment_getting_started, parent, attachToParent)
            // requireViewById throws IllegalArgumentException when an id is missing, so a layout
            // change shows up at inflation and not as a null later.
            return FragmentGettingStartedBinding(root, root.requireViewById(R.id.btn_continue), root.requireViewById(R.id.txt_skip))
        }
    }
}
