// Name for androidx.core's ViewCompat.setOnApplyWindowInsetsListener.
package u3

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat

class p0_2 {
    object i_2 {
        fun u(view: View, listener: OnApplyWindowInsetsListener?) = ViewCompat.setOnApplyWindowInsetsListener(view, listener)
    }
}
