package app.ixnetia.android.ui.activities

import androidx.fragment.app.FragmentActivity

/** The home screen's activity when pages open from a bottom bar. */
class HomeActivity : FragmentActivity() {
    /** The app has no side menu. */
    fun isSideMenuEnabled(): Boolean = false
}
