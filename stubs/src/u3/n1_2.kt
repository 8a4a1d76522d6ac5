// Name for androidx.core's WindowCompat.setDecorFitsSystemWindows.
package u3

import android.view.Window
import androidx.core.view.WindowCompat

object n1_2 {
    fun a(window: Window, decorFitsSystemWindows: Boolean) = WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
}
