/*
 * Inflates the splash layout and holds only its root; no child views are exposed.
 */
package app.ixnetia.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ixnetia.android.R

/** The views of fragment_splash (written by hand: no binding generator runs in this build). */
class FragmentSplashBinding(private val root: View) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentSplashBinding(inflater.inflate(R.layout.fragment_splash, parent, attachToParent))
    }
}
