// Stand-in for the banner ad service (ads are not rebuilt here): no banner is served, so it is never enabled.
package app.util

import androidx.fragment.app.FragmentActivity

class AdBannerHelper(private val activity: FragmentActivity) {
    fun isEnabled(): Boolean = false
}
